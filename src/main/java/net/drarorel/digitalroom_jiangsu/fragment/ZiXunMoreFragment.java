/*
 * Shows a paged news category in a pull-to-refresh list, with an optional more link that opens the
 * full category screen. onCreateView reads the newInstance arguments, builds the adapter and empty
 * view, and calls loadData, which creates the ZiXunMoreListProtocol and requests page one through
 * initViewById. It then installs the refresh, paging and click listeners. Pull-down reloads page
 * one with the same type, type2, keyWord and zCode, and reaching the last row requests the next
 * page unless the protocol reports the last page. Every response passes through handleResult,
 * which updates the adapter or the no-data state, stops the spinner and restores pull-down mode.
 */
package net.drarorel.digitalroom_jiangsu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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

import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.activity.ZiXunDetailActivity;
import net.drarorel.digitalroom_jiangsu.activity.ZiXunMoreActivity;
import net.drarorel.digitalroom_jiangsu.adapter.ZiXunMoreAdapter;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.ZiXunListBean;
import net.drarorel.digitalroom_jiangsu.protocol.ZiXunMoreListProtocol;

import okhttp3.Call;

public class ZiXunMoreFragment extends Fragment implements View.OnClickListener {

    private List<ZiXunListBean> touTiaos;
    private ZiXunMoreAdapter touTiaoAdapter;
    private ZiXunMoreListProtocol getZiXunMoreListProtocol;
    private PullToRefreshListView lv_toutiao;
    private String[] titles = new String[]{"头条新闻", "热点聚焦", "农业补贴", "扶贫政策", "致富经验", "农事指导", "产业扶贫", "扶贫典型"};
    private String type = "";
    private String type2 = "";
    private String keyWord = "";
    private String zCode = "";
    private String param1 = "";
    private TextView tv_more;

    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    private TextView toutiao_warn;

    public static ZiXunMoreFragment newInstance(String type, String param1, int curfragment) {
        ZiXunMoreFragment fragment = new ZiXunMoreFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("param1", param1);
        args.putInt("curfragment", curfragment);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_nytt_more, container, false);
        lv_toutiao = (PullToRefreshListView) rootView.findViewById(R.id.lv_toutiao);
        tv_more = (TextView) rootView.findViewById(R.id.tv_more);
        Bundle bundle = getArguments();
        int curfragment = bundle.getInt("curfragment");
        param1 = bundle.getString("param1");
        type = bundle.getString("type");
        // Only a param1 of show makes the more link visible, and the same value later sets keyWord
        // in initViewById. param1 must not be null.
        if (param1.equals("show")) {
            tv_more.setVisibility(View.VISIBLE);
        }
        touTiaoAdapter = new ZiXunMoreAdapter(getActivity());
        lv_toutiao.setAdapter(touTiaoAdapter);
        toutiao_warn = (TextView) rootView.findViewById(R.id.toutiao_warn);
        lv_toutiao.setFocusable(false);
        lv_toutiao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions from the pull-to-refresh list include its header row, so a tap on row
                // 1 reads adapter item 0. Every item opens the in-app detail; there is no branch
                // for links.
                ZiXunListBean bean = (ZiXunListBean) touTiaoAdapter.getItem(position - 1);
                ZiXunDetailActivity.startActivity(getActivity(), bean);
            }
        });

        View emptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        lv_toutiao.setEmptyView(emptyView);
        // Runs before the listeners below are installed, so getZiXunMoreListProtocol exists before
        // any refresh, paging or retry callback uses it.
        loadData(curfragment);

        // Pull-down only; handleResult sets this mode again after every response, including
        // responses to next-page loads that switch to manual mode.
        lv_toutiao.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_toutiao.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!NetUtils.isNetworkConnected()) {
                    // When offline, the spinner is closed here because no request is sent, so
                    // handleResult will never run to close it.
                    lv_toutiao.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                } else {
                    String label = DateUtils.formatDateTime(getActivity(),
                            System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                    | DateUtils.FORMAT_ABBREV_ALL);
                    // Update the LastUpdatedLabel
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                    // 加载第一页数据（即刷新列表）
                    getZiXunMoreListProtocol.load(true, type, type2, keyWord, zCode);
                }
            }
        });
        lv_toutiao.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                } else {
                    // At the last page nothing is requested and pull-down is enabled again.
                    // Otherwise the list switches to manual-refresh-only mode, shows the spinner
                    // without scrolling and requests the next page with the same filters as page
                    // one.
                    if (getZiXunMoreListProtocol.isLastPage()) {
                        lv_toutiao.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        lv_toutiao.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                        lv_toutiao.setRefreshing(false);
                        getZiXunMoreListProtocol.load(false, type, type2, keyWord, zCode);
                    }
                }
            }
        });
        tv_more.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void loadData(int curFragment) {
        // Both callbacks lead to handleResult, and an error passes null so it takes the same path
        // as an empty list.
        getZiXunMoreListProtocol = new ZiXunMoreListProtocol(15, new Page.NetWorkCallBack<ZiXunListBean>() {
            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }

            @Override
            public void onResponse(List<ZiXunListBean> data) {
                handleResult(data);
            }
        });
        initViewById(curFragment);
    }

    @Override
    public void onClick(View v) {
        // Two views share this listener: the more link, and the no-data view, which retries page
        // one when online.
        switch (v.getId()) {
            case R.id.tv_more:
                // type equal to that fixed category name opens the more screen with true, and any
                // other type opens it with false. type comes from the arguments and must not be
                // null.
                if (type.equals("农业头条")) {
                    ZiXunMoreActivity.startActivity(getActivity(), type, true);
                } else {
                    ZiXunMoreActivity.startActivity(getActivity(), type, false);
                }
                break;
            case R.id.ll_data:
                if (NetUtils.isNetworkConnected()) {
                    getZiXunMoreListProtocol.load(true, type, type2, keyWord, zCode);
                } else {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                }
                break;
        }
    }

    private void handleResult(List<ZiXunListBean> data) {
        // An empty later page leaves the adapter unchanged. Only an empty or failed first page
        // clears it and shows the no-data message, whose view is the retry target in onClick.
        if (data == null || data.size() == 0) {
            //获取不到数据时
            if (getZiXunMoreListProtocol.isFirstPage()) {
                //加载第一页数据时，提示无数据
                touTiaoAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            //获取到数据，将数据加载显示到列表中
            touTiaoAdapter.addData(data, getZiXunMoreListProtocol.isFirstPage());
        }
        // Runs for every response, so a spinner started by pull-down or by paging always stops,
        // even after a failed next-page load.
        lv_toutiao.onRefreshComplete();
        lv_toutiao.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Cleared last, after the view updates, for success and failure alike.
        getZiXunMoreListProtocol.setRunning(false);
    }

    private void initViewById(int curfragment) {
        // Same mapping as in ZiXunHomeFragment: 0 to 3 each pick one fixed sub-category name, and
        // -1 or any other index leaves type2 empty.
        switch (curfragment) {
            case -1:
                type2 = "";
                break;
            case 0:
                type2 = "农业要闻";
                break;
            case 1:
                type2 = "美丽乡村";
                break;
            case 2:
                type2 = "致富经验";
                break;
            case 3:
                type2 = "健康食谱";
                break;
        }

        // keyWord becomes the text false only for a param1 of show. These filter fields are then
        // reused unchanged by every later refresh, paging and retry request.
        if (param1.equals("show")) {
            keyWord = "false";
        }
        getZiXunMoreListProtocol.load(true, type, type2, keyWord, zCode);
    }
}
