/*
 * Shows newspaper items in a pull-to-refresh grid for one of two levels, fetched page by page
 * through DigitalRoomBZListProtocol. initView builds the grid, its empty view and the adapter.
 * setListener wires the level tabs, pull refresh, next-page loading and item taps. loadData
 * creates the protocol and requests the first page, and handleResult receives every success or
 * error from it. The listeners call the protocol that only loadData assigns, and every request
 * sends the shared level field.
 */
package net.drarorel.digitalroom_jiangsu.fragment;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.activity.DigitalBZQiListActivity;
import net.drarorel.digitalroom_jiangsu.adapter.DigitalBZAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseFragment;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.DigitalBZBean;
import net.drarorel.digitalroom_jiangsu.protocol.DigitalRoomBZListProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

import okhttp3.Call;

/**
 * description ：报纸
 */

public class BaoZhiFragment extends AppBaseFragment implements View.OnClickListener {

    private PullToRefreshGridView pulltogridview;
    private DigitalBZAdapter digitalBZAdapter;
    private TextView tv_guojia;
    private TextView tv_difang;
    /**
     * Level string sent with every load request; starts at the central level and changes only when
     * a tab is tapped in onClick.
     */
    private String level="中央级";
    /**
     * Null until loadData runs; the refresh, scroll and click handlers all depend on it.
     */
    private DigitalRoomBZListProtocol digitalRoomBZListProtocol;
    /**
     * The progress and no-data views belong to the empty view that the grid shows only while the
     * adapter holds no items.
     */
    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
private View mView;
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_baozhi, container, false);
        pulltogridview = (PullToRefreshGridView) mView.findViewById(R.id.pulltogridview);
        // Inflated without a parent because setEmptyView attaches it, so the grid shows it in
        // place of the items when the list is empty.
        View view = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = view.findViewById(R.id.rl_progress);
        mNoDataView = view.findViewById(R.id.ll_data);
        // Tapping the no-data area retries the first page through onClick.
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) view.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) view.findViewById(R.id.iv_sign);
        pulltogridview.setEmptyView(view);

        tv_difang = (TextView)mView.findViewById(R.id.tv_difang);
        tv_guojia = (TextView)mView.findViewById(R.id.tv_guojia);

        digitalBZAdapter = new DigitalBZAdapter(getActivity());
        pulltogridview.setAdapter(digitalBZAdapter);
        return mView;
    }

    @Override
    protected void setListener() {
        tv_difang.setOnClickListener(this);
        tv_guojia.setOnClickListener(this);

        // Only pulling from the top refreshes; further pages are loaded by the last-item listener
        // instead of a pull from the end.
        pulltogridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pulltogridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                // When offline the refresh is completed at once so the pull indicator does not
                // keep spinning.
                if (!NetUtils.isNetworkConnected()) {
                    pulltogridview.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // The header shows an abbreviated date and time of this refresh attempt.
                String label = DateUtils.formatDateTime(getActivity(), System
                        .currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(label);
                    // true asks for the first page again for the current level.
                    digitalRoomBZListProtocol.load(true,level, "");
            }

        });



        // 上拉加载更多
        pulltogridview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    // 网络不可用提示
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // On the last page nothing is loaded and the grid simply keeps pull-from-start
                // mode.
                if (digitalRoomBZListProtocol.isLastPage()) {
                    // 最后一页不需要再加载数据
                    pulltogridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    // While the next page loads, the grid is switched to manual-refresh mode and
                    // shown as refreshing; handleResult restores pull-from-start when the result
                    // arrives.
                    pulltogridview.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    pulltogridview.setRefreshing(false);
                        // 获取下一页的数据
                        digitalRoomBZListProtocol.load(false, level, "");
                }
            }
        });
        pulltogridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The tapped position is used as the adapter index and the item is handed to
                    // the issue-list activity.
                    DigitalBZBean data = (DigitalBZBean) digitalBZAdapter.getItem(position);
                    DigitalBZQiListActivity.startActivity(getActivity(),data);

            }
        });



    }


    @Override
    protected void loadData() {
        digitalRoomBZListProtocol = new DigitalRoomBZListProtocol(getActivity(), 0,
                new Page.NetWorkCallBack<DigitalBZBean>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Errors are passed on as null so that failures and empty results take the
                        // same path through handleResult.
                        handleResult(null);
                    }

                    @Override
                    public void onResponse(List<DigitalBZBean> data) {
                        handleResult(data);
                    }
                });
        // When offline at start only a message is shown, and the grid stays empty until the user
        // pulls to refresh.
        if (NetUtils.isNetworkConnected()) {
            digitalRoomBZListProtocol.load(true,level, "");
        } else {
            ToastUtil.showMessage("未检测到网络，请重试");
        }
    }



    /**
     * A null or empty result clears the list and shows the no-data view only for the first page.
     * If a later page returns zero items, the items already shown stay unchanged and only the
     * refresh state is reset.
     */
    private void handleResult(List<DigitalBZBean> data) {
        if (data == null || data.size() == 0 ) {
            if (digitalRoomBZListProtocol.isFirstPage()) {
                digitalBZAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {

            // The page's items are copied into a new list before being handed to the adapter.
            List<DigitalBZBean> alldata = new ArrayList<DigitalBZBean>();
            for (int i = 0; i < data.size(); i++) {
                alldata.add(data.get(i));
            }
            // isFirstPage lets the adapter tell a freshly loaded first page from a following page.
            digitalBZAdapter.addData(alldata, digitalRoomBZListProtocol.isFirstPage());
        }

        // Runs after every result, error included, so the indicator stops and the mode set for
        // next-page loading is undone.
        pulltogridview.onRefreshComplete();
        pulltogridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Clears the protocol's running flag after each result.
        digitalRoomBZListProtocol.setRunning(false);
    }

    @Override
    protected void init() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_data:
                digitalRoomBZListProtocol.load(true,level, "");
                break;
            // Tapping a tab highlights it, stores its level and reloads the first page. For
            // example, after the local tab is tapped, later pulls and next-page loads also request
            // the local level.
            case R.id.tv_guojia:
                tv_guojia.setBackgroundResource(R.drawable.btn_greenwhiteborder);
                tv_difang.setBackgroundResource(R.drawable.btn_greywhiteborder);
                level = "中央级";
                digitalRoomBZListProtocol.load(true,"中央级", "");
                break;

            case R.id.tv_difang:
                tv_guojia.setBackgroundResource(R.drawable.btn_greywhiteborder);
                tv_difang.setBackgroundResource(R.drawable.btn_greenwhiteborder);
                level = "地方级";
                digitalRoomBZListProtocol.load(true,"地方级", "");

                break;
        }

    }

}
