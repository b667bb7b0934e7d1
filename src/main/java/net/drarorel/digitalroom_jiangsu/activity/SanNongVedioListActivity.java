/*
 * Shows a paged video list for one module and category taken from the intent. One protocol, built
 * in loadData, serves both pull-to-refresh reloads and next-page loads at the end of the list.
 * Every response or error passes through handleResult. It fills or clears the adapter, shows the
 * no-data view for an empty first page, and resets the list mode and the protocol's running flag.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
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
import net.drarorel.digitalroom_jiangsu.adapter.SanNongVedioAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.SannongShiPinBean;
import net.drarorel.digitalroom_jiangsu.protocol.SanNong_GetDataFromShiPinListProtocol;

import okhttp3.Call;

/**
 * 三农视频的全部列表：下拉刷新，滑到底加载下一页，点一项进入视频详情
 */
public class SanNongVedioListActivity extends AppBaseActivity implements View.OnClickListener {
    private PullToRefreshListView lv_post;
    private SanNongVedioAdapter mAdapter;
    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    /**
     * Both start empty and are replaced from the intent in initView; load sends them as the module
     * and the category.
     */
    private String qListText = "";
    private String totalModelName = "";
    private SanNong_GetDataFromShiPinListProtocol mProtocol;

    public static void startActivity(Context context, String totalName, String qList) {
        Intent it = new Intent(context, SanNongVedioListActivity.class);
        it.putExtra("totalModelName", totalName);
        it.putExtra("qListText", qList);
        context.startActivity(it);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_sannongbooklist);
        qListText = getIntent().getStringExtra("qListText");
        totalModelName = getIntent().getStringExtra("totalModelName");
        ((TextView) findViewById(R.id.tv_title)).setText(qListText);
        lv_post = (PullToRefreshListView) findViewById(R.id.lv_post);
        // The empty view holds both a progress part and a no-data part; handleResult swaps them
        // when the first page comes back empty.
        View emptyView = View.inflate(this, R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        // Tapping the no-data view reloads the first page.
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        lv_post.setEmptyView(emptyView);
        mAdapter = new SanNongVedioAdapter(this);
        lv_post.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        // Only pulling from the top is enabled; paging is driven by the last-item listener
        // instead.
        lv_post.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_post.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // When offline, the spinner is stopped at once and nothing is requested.
                if (!NetUtils.isNetworkConnected()) {
                    lv_post.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, SanNongVedioListActivity.this);
                } else {
                    load(true);
                }
            }
        });
        lv_post.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // On the last page nothing is loaded. Otherwise pulling is switched off and the
                // refreshing state is shown while the next page loads, and handleResult switches
                // pulling back on.
                if (!mProtocol.isLastPage()) {
                    lv_post.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    lv_post.setRefreshing(false);
                    load(false);
                }
            }
        });
        lv_post.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 第 0 行是下拉头
                SanNongVideoDetailActivity.startActivity(SanNongVedioListActivity.this,
                        (SannongShiPinBean) mAdapter.getItem(position - 1));
            }
        });
    }

    @Override
    protected void loadData() {
        mProtocol = new SanNong_GetDataFromShiPinListProtocol(this, 0, new Page.NetWorkCallBack<SannongShiPinBean>() {
            @Override
            public void onResponse(List<SannongShiPinBean> items) {
                handleResult(items);
            }

            @Override
            public void onError(Call call, Exception e) {
                // Errors are handled exactly like an empty result.
                handleResult(null);
            }
        });
        load(true);
    }

    private void load(boolean isFirstPage) {
        // Only the first-page flag varies; the module, the category and the last two arguments are
        // the same on every call.
        mProtocol.load(isFirstPage, totalModelName, qListText, "true", "cacv");
    }

    private void handleResult(List<SannongShiPinBean> items) {
        if (items != null && items.size() != 0) {
            // Any non-empty result goes to the adapter together with whether it was the first
            // page.
            mAdapter.addData(items, mProtocol.isFirstPage());
        } else if (mProtocol.isFirstPage()) {
            mAdapter.clear();
            mProgressView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            mNoDataTextView.setText(R.string.no_data);
            mNoDataImageView.setImageResource(R.drawable.ic_no_data);
        }
        // These lines run for every outcome, so the spinner stops, pulling from the top works
        // again and the protocol is no longer marked as running.
        lv_post.onRefreshComplete();
        lv_post.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mProtocol.setRunning(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_data:
                load(true);
                break;
        }
    }
}
