/*
 * Shows a pull-to-refresh list filled page by page through SanNong_GetDataFromSpiderListProtocol,
 * using the TotalModelName and title arguments as the query. loadData builds the protocol and
 * starts the first load. Pulling down reloads, reaching the last row fetches the next page, and
 * tapping the no-data panel retries. Every response and error ends in handleResult, which fills or
 * appends rows, shows the no-data panel for an empty first page, and resets the list and the
 * protocol's running flag. Every listener uses the protocol, so loadData must have created it
 * before any listener fires.
 */
package net.drarorel.digitalroom_jiangsu.fragment;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import net.drarorel.digitalroom_jiangsu.activity.SanNongSpiderDetailActivity;
import net.drarorel.digitalroom_jiangsu.adapter.Nczl_rdssAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseFragment;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.SannongSpiderBean;
import net.drarorel.digitalroom_jiangsu.protocol.SanNong_GetDataFromSpiderListProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

import okhttp3.Call;

public class Dangzheng_buwangchuxinFragment extends AppBaseFragment implements View.OnClickListener {
    private View mView;
    private PullToRefreshListView lv_post;
    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    private Nczl_rdssAdapter nczl_rdssAdapter;
    private SanNong_GetDataFromSpiderListProtocol sanNong_getDataFromSpiderListProtocol;

    /**
     * Query values taken from the fragment arguments. The fragment must be created with a bundle,
     * because a null bundle fails at getString.
     */
    String qListText = "";
    String totalModelName = "";



    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        mView = inflater.inflate(R.layout.fragment_dangzheng_buwangchuxin, container, false);
        Bundle bundle = getArguments();
        totalModelName = bundle.getString("TotalModelName");
        qListText = bundle.getString("title");

        lv_post = (PullToRefreshListView) mView.findViewById(R.id.lv_post);
        // A separately inflated empty view with a progress area and a no-data panel. The list
        // shows it while the adapter has no rows.
        View view = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = view.findViewById(R.id.rl_progress);
        mNoDataView = view.findViewById(R.id.ll_data);
        // Tapping the no-data panel goes to onClick, which retries the first load.
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) view.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) view.findViewById(R.id.iv_sign);
        lv_post.setEmptyView(view);
        nczl_rdssAdapter = new Nczl_rdssAdapter(getActivity());
        lv_post.setAdapter(nczl_rdssAdapter);
        return mView;
    }

    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {
        sanNong_getDataFromSpiderListProtocol = new SanNong_GetDataFromSpiderListProtocol(getActivity(), 0, new Page.NetWorkCallBack<SannongSpiderBean>() {

            @Override
            public void onError(Call call, Exception e) {
                // An error is treated like an empty result, so the list still leaves its
                // refreshing state.
                handleResult(null);
            }

            @Override
            public void onResponse(List<SannongSpiderBean> chapterList) {
                handleResult(chapterList);

            }
        });

        // Offline, the protocol is still built so the refresh and retry listeners have an object,
        // but no request is sent.
        if (NetUtils.isNetworkConnected()) {
            // The first argument is true for fresh loads and false for next-page loads, matching
            // how the listeners below call it.
            sanNong_getDataFromSpiderListProtocol.load(true, totalModelName, qListText, "true", "spider");
        } else {
            ToastUtil.showMessage("没网了，请检查后重试");
        }
    }

    @Override
    protected void setListener() {
        lv_post.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_post.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // The refresh spinner must be stopped here, because no load runs and handleResult
                // will not be called.
                if (!NetUtils.isNetworkConnected()) {
                    lv_post.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // Stamps the pull header with the current date and time as the last update.
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(), DateUtils
                        .FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                listViewPullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                sanNong_getDataFromSpiderListProtocol.load(true, totalModelName, qListText, "true", "spider");
            }
        });

        lv_post.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // Once the last page has loaded, the pull-down mode is kept and no further request
                // is made.
                if (sanNong_getDataFromSpiderListProtocol.isLastPage()) {
                    lv_post.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    return;
                }

                // Switches to manual-only mode so the pull gesture is off while the next page
                // loads. handleResult restores PULL_FROM_START.
                lv_post.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                lv_post.setRefreshing(false);
                sanNong_getDataFromSpiderListProtocol.load(false, totalModelName, qListText, "true", "spider");
            }
        });
        lv_post.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list adds a header row, so list positions are one ahead of
                // adapter indexes. Example: tapping the first item gives position 1, which reads
                // adapter item 0.
                SannongSpiderBean bean = (SannongSpiderBean) nczl_rdssAdapter.getItem(position - 1);
                SanNongSpiderDetailActivity.startActivity(getActivity(), bean.getId());
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_data:
                if (NetUtils.isNetworkConnected()) {
                    sanNong_getDataFromSpiderListProtocol.load(true, totalModelName, qListText, "true", "spider");
                } else {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                }
                break;
            default:
                break;
        }
    }

    private void handleResult(java.util.List<SannongSpiderBean> citiesList) {
        // Null or empty results change the display only on the first page, where the adapter is
        // cleared and the no-data panel shown. An empty later page leaves the existing rows as
        // they are.
        if (citiesList == null || citiesList.size() == 0) {
            if (sanNong_getDataFromSpiderListProtocol.isFirstPage()) {
                nczl_rdssAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            // Copies the rows into a new list, then hands the copy and the protocol's first-page
            // flag to the adapter.
            List<SannongSpiderBean> cityList = new ArrayList<SannongSpiderBean>();
            for (int i = 0; i < citiesList.size(); i++) {
                cityList.add(citiesList.get(i));
            }
            nczl_rdssAdapter.addData(cityList, sanNong_getDataFromSpiderListProtocol.isFirstPage());
        }
        // Runs on every path (rows, empty or error): the spinner stops, pull-down is re-enabled
        // and the protocol's running flag is cleared.
        lv_post.onRefreshComplete();
        lv_post.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        sanNong_getDataFromSpiderListProtocol.setRunning(false);

    }
}
