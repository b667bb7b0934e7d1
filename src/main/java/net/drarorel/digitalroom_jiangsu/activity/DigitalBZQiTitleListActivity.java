/*
 * Lists the titles of one issue of a named item, chosen by the name and issue number passed in the
 * Intent. DigitalRoomBZTitleListProtocol fetches pages: load(true, ...) is used for the first
 * load, pull-to-refresh and the empty-view retry, and load(false, ...) when the last row scrolls
 * into view. Both success and error end in handleResult, which fills the adapter or shows the
 * empty view. It then ends the refresh state, returns the list to pull-from-start mode and clears
 * the protocol's running flag. Tapping a row opens the detail screen for that title's id.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.adapter.DigitalBZTitleAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.DigitalBZTitleBean;
import net.drarorel.digitalroom_jiangsu.protocol.DigitalRoomBZTitleListProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

import okhttp3.Call;

public class DigitalBZQiTitleListActivity extends AppBaseActivity implements View.OnClickListener {
    private TextView tv_title;
    private PullToRefreshListView mListView;
    private View mProgressView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    private View mNoDataView;
    private DigitalBZTitleAdapter digitalBZQiAdapter;
    private DigitalRoomBZTitleListProtocol digitalRoomBZQiListProtocol;
    private String digitalName;
    private String digitalBZqi;

    /**
     * initView reads the two extras back under these keys; digitalBZqi is the issue number shown
     * in the title.
     */
    public static void startActivity(Context context, String digitalBZName,String digitalBZqi) {
        Intent intent = new Intent(context, DigitalBZQiTitleListActivity.class);
        intent.putExtra("digitalBZName", digitalBZName);
        intent.putExtra("digitalBZqi", digitalBZqi);
        context.startActivity(intent);
    }


    @Override
    protected void initView() {
        setContentView(R.layout.activity_digitalbztitlelist);
        tv_title = (TextView) findViewById(R.id.tv_title);
        digitalName = getIntent().getStringExtra("digitalBZName");
        digitalBZqi=getIntent().getStringExtra("digitalBZqi");
        // For an issue value of "12" the title reads "第 12 期"; a missing extra gives "第 null 期".
        tv_title.setText("第 "+ digitalBZqi +" 期");
        mListView = (PullToRefreshListView) findViewById(R.id.lv_post);
        // The empty view holds a progress part and a no-data part; the no-data part is clickable
        // and retries the first page from onClick.
        View emptyView = View.inflate(this, R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        mListView.setEmptyView(emptyView);
        digitalBZQiAdapter = new DigitalBZTitleAdapter(this);
        mListView.setAdapter(digitalBZQiAdapter);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        // Only the top pull refreshes; further pages are loaded by the last-item listener below
        // rather than by a bottom pull.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!NetUtils.isNetworkConnected()) {
                    // Ends the refresh at once when offline; otherwise the header would keep
                    // spinning, since no request runs that could reach handleResult.
                    mListView.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, DigitalBZQiTitleListActivity.this);
                } else {
                    String label = DateUtils.formatDateTime(
                            DigitalBZQiTitleListActivity.this,
                            System.currentTimeMillis(),
                            DateUtils.FORMAT_SHOW_TIME
                                    | DateUtils.FORMAT_SHOW_DATE
                                    | DateUtils.FORMAT_ABBREV_ALL);
                    // Update the LastUpdatedLabel
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                    digitalRoomBZQiListProtocol.load(true,digitalName,digitalBZqi);
                }
            }
        });
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, DigitalBZQiTitleListActivity.this);
                } else if (digitalRoomBZQiListProtocol.isLastPage()) {
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    // Switches to manual mode and shows the refreshing state while the next page
                    // loads; handleResult sets the mode back to pull-from-start whether the page
                    // arrives or fails.
                    mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    mListView.setRefreshing(false);
                    digitalRoomBZQiListProtocol.load(false,digitalName,digitalBZqi);
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions here count the header row that PullToRefreshListView places above the
                // data, so the adapter index is one less: a tap on position 1 opens item 0.
                DigitalBZTitleBean titleBean = (DigitalBZTitleBean) digitalBZQiAdapter.getItem(position - 1);
                DigitalBZSpiderDetailActivity.startActivity(DigitalBZQiTitleListActivity.this,titleBean.getId());
            }
        });
    }

    @Override
    protected void loadData() {
        // An error is passed on as null, so it takes the same empty-data path as an empty reply.
        digitalRoomBZQiListProtocol = new DigitalRoomBZTitleListProtocol(this,0, new Page.NetWorkCallBack<DigitalBZTitleBean>() {
            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }

            @Override
            public void onResponse(List<DigitalBZTitleBean> data) {
                handleResult(data);
            }
        });

        if (NetUtils.isNetworkConnected()) {
            digitalRoomBZQiListProtocol.load(true,digitalName,digitalBZqi);
        } else {
            ToastUtil.showMessage("未检测到网络，请重试");
        }
    }

    private void handleResult(List<DigitalBZTitleBean> data) {
        // Empty or failed results only change the screen on the first page, where the adapter is
        // cleared and the no-data view shown; on a later page the rows already loaded stay.
        if (data == null || data.size() == 0) {
            if (digitalRoomBZQiListProtocol.isFirstPage()) {
                digitalBZQiAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            List<DigitalBZTitleBean> list = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                DigitalBZTitleBean bean = data.get(i);
                list.add(bean);
            }
            // The copied rows go to the adapter together with the protocol's first-page flag.
            digitalBZQiAdapter.addData(list, digitalRoomBZQiListProtocol.isFirstPage());
        }
        // These three steps run on every outcome, so the refresh indicator stops, the temporary
        // manual mode set by the last-item listener is undone, and the protocol is marked as not
        // running.
        mListView.onRefreshComplete();
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        digitalRoomBZQiListProtocol.setRunning(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_data:
                // Retrying from the no-data view needs a network, just like pull-to-refresh.
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, DigitalBZQiTitleListActivity.this);
                } else {
                    digitalRoomBZQiListProtocol.load(true,digitalName,digitalBZqi);
                }
                break;
        }
    }

    @Override
    protected void init() {
    }
}
