/*
 * Shows the user's check-in records ("打卡记录") as a pull-to-refresh list loaded page by page through
 * GetDakaListProtocol. loadData builds the protocol with a callback that sends both success and
 * failure into handleResult, then asks for the first page. Later loads use the shared username and
 * resType fields and come from pulling down, tapping the empty view or reaching the last row.
 * handleResult alone fills or clears the adapter, swaps the empty view from progress to no-data,
 * ends the refresh, restores pull-down mode and clears the protocol's running flag. Every listener
 * dereferences getDakaListProtocol, so loadData must run before any of them fires.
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

import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.adapter.ShuWuDaKaLogAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.ShuWuDaKaLogBean;
import net.drarorel.digitalroom_jiangsu.protocol.GetDakaListProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

import okhttp3.Call;

public class ShuWuDaKaLogActivity extends AppBaseActivity implements View.OnClickListener {

    private PullToRefreshListView lv_pulltorefresh;
    private View emptyView;
    private View mProgressView;
    private ImageView mNoDataImageView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ShuWuDaKaLogAdapter shuWuDaKaLogAdapter;
    private GetDakaListProtocol getDakaListProtocol;

    /**
     * Puts no extras on the Intent, so the screen always opens on the first page for the stored
     * user.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ShuWuDaKaLogActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_shuwudakalog);
        ((TextView) findViewById(R.id.tv_title)).setText("打卡记录");
        lv_pulltorefresh = (PullToRefreshListView) findViewById(R.id.lv_pulltorefresh);

        // The empty view is inflated with no parent and handed to the list through setEmptyView,
        // so it shows while the adapter has no rows; handleResult toggles its progress part and
        // its no-data part.
        emptyView = View.inflate(this, R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        // Tapping the no-data panel retries the load; see onClick.
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);

        lv_pulltorefresh.setEmptyView(emptyView);
        shuWuDaKaLogAdapter = new ShuWuDaKaLogAdapter(this);
        lv_pulltorefresh.setAdapter(shuWuDaKaLogAdapter);
        // The name is read once and reused by every load call. The field initializer below runs at
        // construction, before initView, so it does not overwrite this value.
        username = UserDao.getInstance().getHeNanUser().getUserName();
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);

        // Only pull-down is enabled; paging comes from the last-item listener, not a pull-up
        // gesture.
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Without a network the refresh is ended at once, so the header does not stay in
                // its loading state.
                if (!NetUtils.isNetworkConnected()) {
                    lv_pulltorefresh.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check,ShuWuDaKaLogActivity.this);
                } else {
                    // Stamps the header with the current date and time in abbreviated form before
                    // reloading page one.
                    String label = DateUtils.formatDateTime(ShuWuDaKaLogActivity.this, System.currentTimeMillis(),
                            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                    // Update the LastUpdatedLabel
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                    // true asks for the first page again; handleResult then passes isFirstPage to
                    // the adapter so it can tell a reload from a later page.
                    getDakaListProtocol.load(true, username, resType);
                }
            }
        });
        lv_pulltorefresh.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check,ShuWuDaKaLogActivity.this);
                } else {
                    // At the end of the data no request is sent and pull-down mode is simply set
                    // again.
                    if (getDakaListProtocol.isLastPage()) {
                        //已经是最后一页了
                        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        // While the next page loads, the mode leaves PULL_FROM_START; handleResult
                        // sets it back once a result or an error arrives.
                        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                        lv_pulltorefresh.setRefreshing(false);
                        // false requests the following page, which the adapter receives with
                        // isFirstPage false.
                        getDakaListProtocol.load(false, username, resType);
                    }
                }
            }
        });
        lv_pulltorefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    /**
     * Passed to every load call; nothing here assigns resType, so it always goes out as an empty
     * string.
     */
    private String username="";
    private String resType="";

    @Override
    protected void loadData() {
        // Both callbacks end in handleResult, so an error is treated like an empty page: on page
        // one the no-data view appears, and on a later page the rows already shown stay.
        getDakaListProtocol = new GetDakaListProtocol(new Page.NetWorkCallBack<ShuWuDaKaLogBean>() {
            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }

            @Override
            public void onResponse(List<ShuWuDaKaLogBean> shuwuList) {
                handleResult(shuwuList);
            }
        });
        if (NetUtils.isNetworkConnected()) {
            getDakaListProtocol.load(true, username, resType);
        } else {
            ToastUtil.showMessage("网络未连接，请重试");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // A retry from the no-data panel reloads the first page, whichever page failed.
            case R.id.ll_data:
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, ShuWuDaKaLogActivity.this);
                } else {
                    getDakaListProtocol.load(true, username, resType);
                }
                break;
        }
    }

    private void handleResult(List<ShuWuDaKaLogBean> nodeList) {
        // Null (from onError) and an empty list take the same branch. On a later page nothing is
        // changed, so existing rows are kept and only the refresh state is reset below.
        if (nodeList == null || nodeList.size() == 0) {
            //没有更多数据了
            if (getDakaListProtocol.isFirstPage()) {
                //第一页，清除数据，显示无数据
                shuWuDaKaLogAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_bookstore_no_data);
            }
        } else {
            // The second argument marks the batch as first page or not. A pull-down reload passes
            // true here; a last-item load passes false.
            shuWuDaKaLogAdapter.addData(nodeList, getDakaListProtocol.isFirstPage());
        }
        // These three steps run on every outcome: the spinner stops, pull-down works again after a
        // MANUAL_REFRESH_ONLY load, and the protocol's running flag is cleared.
        lv_pulltorefresh.onRefreshComplete();
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        getDakaListProtocol.setRunning(false);
    }
}
