/*
 * Shows a pull-to-refresh list of periodical entries fetched page by page through
 * SanNong_GetDataDZTuShuListProtocol, reusing the same list layout as the other list page.
 * loadData builds the protocol and starts the first load. Pulling down reloads, reaching the last
 * row requests the next page, and tapping the no-data panel retries. All responses and errors go
 * to handleResult, which fills or appends rows, shows the no-data panel for an empty first page,
 * and resets refresh state. Tapping a row opens a detail page built from the item's title and PYKM
 * value.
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
import net.drarorel.digitalroom_jiangsu.activity.NewsInformationDetailActivity;
import net.drarorel.digitalroom_jiangsu.adapter.SanNongQiKanAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseFragment;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.DZQikanBean;
import net.drarorel.digitalroom_jiangsu.protocol.SanNong_GetDataDZTuShuListProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

import okhttp3.Call;

public class Dangzheng_qikanFragment extends AppBaseFragment implements View.OnClickListener {
    private View mView;
    private PullToRefreshListView lv_post;
    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    private SanNongQiKanAdapter nczl_rdssAdapter;
    private SanNong_GetDataDZTuShuListProtocol sanNongGetDataDZTuShuListProtocol;

    /**
     * Filled from the fragment arguments in initView. A null argument bundle fails at getString.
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
        // The empty view holds a progress area and a no-data panel, and the list shows it whenever
        // the adapter is empty.
        View view = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = view.findViewById(R.id.rl_progress);
        mNoDataView = view.findViewById(R.id.ll_data);
        // Tapping the no-data panel goes to onClick, which retries the first load when online.
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) view.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) view.findViewById(R.id.iv_sign);
        lv_post.setEmptyView(view);
        nczl_rdssAdapter = new SanNongQiKanAdapter(getActivity());
        lv_post.setAdapter(nczl_rdssAdapter);
        return mView;
    }

    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {
        sanNongGetDataDZTuShuListProtocol = new SanNong_GetDataDZTuShuListProtocol(getActivity(), 0, new Page.NetWorkCallBack<DZQikanBean>() {

            @Override
            public void onError(Call call, Exception e) {
                // Errors go through the same path as an empty result, so refresh state is always
                // reset.
                handleResult(null);
            }

            @Override
            public void onResponse(List<DZQikanBean> chapterList) {
                handleResult(chapterList);

            }
        });

        // Offline, the protocol still exists for later refresh and retry, but only a toast is
        // shown.
        if (NetUtils.isNetworkConnected()) {
            // true is used for fresh loads here and in the pull and retry paths, and false only
            // for next-page loads.
            sanNongGetDataDZTuShuListProtocol.load(true);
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
                // Without a network, no load runs and handleResult is never reached, so the
                // spinner is stopped here.
                if (!NetUtils.isNetworkConnected()) {
                    lv_post.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // Labels the pull header with the current date and time.
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(), DateUtils
                        .FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                listViewPullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                sanNongGetDataDZTuShuListProtocol.load(true);
            }
        });

        lv_post.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // After the last page, pull-down is kept and nothing more is requested.
                if (sanNongGetDataDZTuShuListProtocol.isLastPage()) {
                    lv_post.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    return;
                }

                // Turns off the pull gesture while the next page loads. handleResult switches back
                // to PULL_FROM_START.
                lv_post.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                lv_post.setRefreshing(false);
                sanNongGetDataDZTuShuListProtocol.load(false);
            }
        });
        lv_post.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are offset by the list's header row, so position 1 maps to adapter
                // item 0.
                DZQikanBean bean = (DZQikanBean) nczl_rdssAdapter.getItem(position - 1);
                // Passes an empty first argument and the item's title, plus an address whose query
                // carries the item's PYKM value.
                NewsInformationDetailActivity.startActivity(getActivity(),"",bean.getTitle(),"http://shuwu.example/QHWXBook/TransferIndex?pykm="+bean.getPYKM()+"&shuwutype=");

            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_data:
                if (NetUtils.isNetworkConnected()) {
                    sanNongGetDataDZTuShuListProtocol.load(true);
                } else {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                }
                break;
            default:
                break;
        }
    }

    private void handleResult(java.util.List<DZQikanBean> citiesList) {
        // For null or empty results, only the first page clears the adapter and shows the no-data
        // panel. Later empty pages leave current rows in place.
        if (citiesList == null || citiesList.size() == 0) {
            if (sanNongGetDataDZTuShuListProtocol.isFirstPage()) {
                nczl_rdssAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            // The rows are copied into a new list, which is passed to the adapter with the
            // first-page flag.
            List<DZQikanBean> cityList = new ArrayList<DZQikanBean>();
            for (int i = 0; i < citiesList.size(); i++) {
                cityList.add(citiesList.get(i));
            }
            nczl_rdssAdapter.addData(cityList, sanNongGetDataDZTuShuListProtocol.isFirstPage());
        }
        // Runs after every result, error or empty reply: it ends the spinner, restores pull-down
        // and clears the protocol's running flag.
        lv_post.onRefreshComplete();
        lv_post.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        sanNongGetDataDZTuShuListProtocol.setRunning(false);

    }
}
