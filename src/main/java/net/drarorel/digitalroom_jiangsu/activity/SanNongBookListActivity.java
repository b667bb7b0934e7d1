/*
 * Shows a paged list of books for one category, named by the totalModelName and qListText extras,
 * with pull-to-refresh and load-more. The protocol created in loadData fetches the pages, and both
 * its error and response callbacks feed handleResult. handleResult fills the adapter or shows the
 * empty view, then ends the refresh and clears the protocol's running flag. Pulling down or
 * tapping the empty view reloads from the first page, and reaching the last row requests the next
 * page. Tapping a book opens its detail page in X5WebViewActivity.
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
import net.drarorel.digitalroom_jiangsu.adapter.SanNongBookAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.SannongTushuBean;
import net.drarorel.digitalroom_jiangsu.protocol.SanNong_GetDataFromTuShuListProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

import okhttp3.Call;

public class SanNongBookListActivity extends AppBaseActivity implements View.OnClickListener {
    private TextView tv_title;
    private PullToRefreshListView lv_post;
    private SanNongBookAdapter nczl_rdssAdapter;
    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    String qListText = "";
    String totalModelName = "";
    private SanNong_GetDataFromTuShuListProtocol sanNong_getDataFromTuShuListProtocol;
/**
 * qList is shown as the screen title; both values are passed unchanged to every protocol load.
 */
public static  void startActivity(Context context,String totalName,String qList){
    Intent it = new Intent(context, SanNongBookListActivity.class);
    it.putExtra("totalModelName",totalName);
    it.putExtra("qListText",qList);
    context.startActivity(it);
}
    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {
        // The protocol holds the paging state (first page, last page, running flag) that every
        // load call below relies on. It is created here even when offline, so later refreshes have
        // an instance to use.
        sanNong_getDataFromTuShuListProtocol= new SanNong_GetDataFromTuShuListProtocol(this, 0, new Page.NetWorkCallBack<SannongTushuBean>() {
            @Override
            public void onError(Call call, Exception e) {
                // An error is treated like an empty result, so a failed first load shows the
                // no-data view.
                handleResult(null);
            }

            @Override
            public void onResponse(List<SannongTushuBean> item) {
                handleResult(item);
            }
        });
        if (NetUtils.isNetworkConnected()) {
            // In every call here the first argument is true for a fresh load from the first page
            // and false for the next page; the other arguments never change.
            sanNong_getDataFromTuShuListProtocol.load(true,totalModelName,qListText,"true","cacb");
        } else {
            ToastUtil.showMessage("没网了，请检查后重试");
        }
    }
    /**
     * Relies on the adapter and empty-view fields from initView. Empty or null results only change
     * the screen on the first page, where the list is cleared and the no-data message replaces the
     * spinner; an empty later page leaves the loaded rows in place.
     */
    private void handleResult(List<SannongTushuBean> items) {
        if (items == null || items.size() == 0) {
            if (sanNong_getDataFromTuShuListProtocol.isFirstPage()) {
                nczl_rdssAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            // Items are copied into a fresh list so the adapter never holds the callback's own
            // list, and that copy is passed along with the first-page flag.
            List<SannongTushuBean> myItems = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                myItems.add(items.get(i));
            }
            nczl_rdssAdapter.addData(myItems, sanNong_getDataFromTuShuListProtocol.isFirstPage());
        }
        // These steps run for every result, so the spinner always stops, the list returns to
        // pull-from-start after a load-more, and the protocol's running flag is cleared.
        lv_post.onRefreshComplete();
        lv_post.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        sanNong_getDataFromTuShuListProtocol.setRunning(false);
    }
    @Override
    protected void initView() {
        setContentView(R.layout.activity_sannongbooklist);
        tv_title = findViewById(R.id.tv_title);
        qListText=getIntent().getStringExtra("qListText");
        totalModelName=getIntent().getStringExtra("totalModelName");
        tv_title.setText(qListText);
        lv_post = findViewById(R.id.lv_post);
        View emptyView = View.inflate(this, R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = emptyView.findViewById(R.id.iv_sign);
        lv_post.setEmptyView(emptyView);
         nczl_rdssAdapter = new SanNongBookAdapter(this);
        lv_post.setAdapter(nczl_rdssAdapter);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        lv_post.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_post.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!NetUtils.isNetworkConnected()) {
                    lv_post.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, SanNongBookListActivity.this);
                } else {
                    String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                    // 更新显示的label
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                    sanNong_getDataFromTuShuListProtocol.load(true,totalModelName,qListText,"true","cacb");
                }
            }
        });
        lv_post.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, SanNongBookListActivity.this);
                } else {
                    // On the last page pulling is re-enabled and no request is sent; otherwise
                    // pulling is disabled and the list shows its refreshing state until
                    // handleResult completes it.
                    if (sanNong_getDataFromTuShuListProtocol.isLastPage()) {
                        lv_post.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        lv_post.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                        lv_post.setRefreshing(false);
                        sanNong_getDataFromTuShuListProtocol.load(false,totalModelName,qListText,"true","cacb");
                    }
                }
            }
        });
        lv_post.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list places its header row before the items, so position is
                // one past the adapter index: tapping the first book gives position 1 and reads
                // item 0.
                SannongTushuBean newsBean = (SannongTushuBean) nczl_rdssAdapter.getItem(position - 1);
                String url = "http://books.example/wap_neimenggu/KPTS_Detail?tsId=" + newsBean.getBookId();
                X5WebViewActivity.startActivity(SanNongBookListActivity.this, url, "show");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_data:
                // Tapping the no-data view retries the load from the first page.
                sanNong_getDataFromTuShuListProtocol.load(true,totalModelName,qListText,"true","cacb");
                break;
        }
    }
}
