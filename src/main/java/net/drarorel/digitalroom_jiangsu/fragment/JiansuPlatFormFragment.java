/*
 * Shows a pull-to-refresh list of entries for one category, read from the "titles" argument, and
 * opens a detail screen for the tapped entry. initView builds the list, its adapter and a shared
 * empty view. setListener installs the pull-down refresh, the load-more-at-bottom and the
 * item-click handlers. loadData creates the JsXxPTListProtocol and requests the first page. Every
 * response or error goes through handleResult, which fills or clears the adapter and resets the
 * refresh state. The refresh and load-more handlers call jsXxPTListProtocol, which exists only
 * after loadData has run.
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

import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.activity.JiangSuAudioDetailActivity;
import net.drarorel.digitalroom_jiangsu.activity.Jiangsu_zixunDetailActivity;
import net.drarorel.digitalroom_jiangsu.activity.JsXxPtVideoDetailActivity;
import net.drarorel.digitalroom_jiangsu.adapter.JsxxptListAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseFragment;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.JSXXPTListBean;
import net.drarorel.digitalroom_jiangsu.protocol.JsXxPTListProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

import okhttp3.Call;

public class JiansuPlatFormFragment extends AppBaseFragment implements
        View.OnClickListener {

    private View mView;

    private PullToRefreshListView lv_pulltorefresh;

    private ImageView mNoDataImageView;
    private TextView mNoDataTextView;
    private View mProgressView;
    private View mNoDataView;

    /**
     * category is replaced from the arguments in initView; keyword and type stay empty strings and
     * are passed unchanged to every load call.
     */
    private String category = "";
    private String keyword = "";
    private String type = "";

    private JsxxptListAdapter jsxxptListAdapter;
    private JsXxPTListProtocol jsXxPTListProtocol;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_jiangsuplatform, container,
                false);

        // Bundle.getString returns null when the "titles" key is missing, so category can become
        // null here and is then sent to every load and detail screen as is.
        category = getArguments().getString("titles");

        lv_pulltorefresh = (PullToRefreshListView) mView
                .findViewById(R.id.lv_pulltorefresh);
        // The empty view is inflated with no parent and attached through setEmptyView, so the list
        // shows this progress or no-data panel whenever the adapter holds no items.
        View mEmptyView = View.inflate(getActivity(),
                R.layout.layout_empty_view, null);
        mProgressView = mEmptyView.findViewById(R.id.rl_progress);

        mNoDataView = mEmptyView.findViewById(R.id.ll_data);

        mNoDataView.setOnClickListener(this);

        mNoDataTextView = (TextView) mEmptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) mEmptyView.findViewById(R.id.iv_sign);

        lv_pulltorefresh.setEmptyView(mEmptyView);

        jsxxptListAdapter = new JsxxptListAdapter(getActivity());
        lv_pulltorefresh.setAdapter(jsxxptListAdapter);

        return mView;
    }

    @Override
    protected void init() {
    }

    @Override
    protected void setListener() {
        mNoDataView.setOnClickListener(this);

        // Only pull-down is enabled, so further pages come from the last-item listener below
        // rather than from a pull-up gesture.
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        lv_pulltorefresh.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // With no network the refresh header must still be closed with onRefreshComplete,
                // or it would stay in its refreshing state.
                if (!NetUtils.isNetworkConnected()) {
                    lv_pulltorefresh.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check,
                            getActivity());
                    return;
                } else {
                    // Builds an abbreviated date-and-time label for the header, so the user sees
                    // when the last refresh started.
                    String label = DateUtils.formatDateTime(getActivity(),
                            System.currentTimeMillis(),
                            DateUtils.FORMAT_SHOW_TIME
                                    | DateUtils.FORMAT_SHOW_DATE
                                    | DateUtils.FORMAT_ABBREV_ALL);

                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                            label);

                    // true is passed for the first load and for pull refresh, false for the next
                    // page; handleResult later checks isFirstPage to decide whether the adapter
                    // content is replaced.
                    jsXxPTListProtocol.load(true, category, keyword, type);
                }
            }
        });

        lv_pulltorefresh.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {

                if (NetUtils.isNetworkConnected()) {

                    // On the last page no request is made and the list just returns to
                    // pull-down-only mode.
                    if (jsXxPTListProtocol.isLastPage()) {
                        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        // Switching to manual-refresh mode and showing the refreshing state marks
                        // a page in progress; handleResult sets the mode back to PULL_FROM_START
                        // when the response arrives.
                        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                        lv_pulltorefresh.setRefreshing(false);
                        jsXxPTListProtocol.load(false, category, keyword, type);
                    }
                } else {
                    UIUtils.showToastSafe(R.string.no_net_and_check,
                            getActivity());
                    return;
                }
            }
        });

        lv_pulltorefresh
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        // The pull-to-refresh list puts a header row before the adapter rows, so
                        // list position 1 maps to adapter item 0.
                        JSXXPTListBean dataBean = (JSXXPTListBean) jsxxptListAdapter
                                .getItem(position - 1);

                        // A dataType of "1", "2" or "3" selects the detail screen; any other value
                        // does nothing on tap.
                        if (dataBean.getDataType().contentEquals("1")) {
                            // 图文
                            Jiangsu_zixunDetailActivity.startActivity(
                                    getActivity(), dataBean.getId(), category);
                        } else if (dataBean.getDataType().contentEquals("2")) {
                            // 视频
                            JsXxPtVideoDetailActivity.startActivity(
                                    getActivity(), dataBean.getId(), category);

                        } else if (dataBean.getDataType().contentEquals("3")) {
                            // 音频
                            JiangSuAudioDetailActivity.startActivity(
                                    getActivity(), dataBean.getId(), category);
                        }

                    }
                });
    }

    @Override
    protected void loadData() {
        // The protocol is built with 10 and a callback. An error calls handleResult with null, so
        // a failed request is handled like an empty result.
        jsXxPTListProtocol = new JsXxPTListProtocol(10,new Page.NetWorkCallBack<JSXXPTListBean>() {


            @Override
            public void onResponse(List<JSXXPTListBean> dataBeanList) {
                handleResult(dataBeanList);
            }

            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }
        });
        // Without a connection no request is sent, and the list stays empty until a pull refresh
        // succeeds.
        if (NetUtils.isNetworkConnected()) {
            jsXxPTListProtocol.load(true, category, keyword,type);
        } else {
            ToastUtil.showMessage("未检测到网络，请稍后重试");
        }

    }

    /**
     * A non-empty list is handed to the adapter with the first-page flag. An empty or failed first
     * page clears the adapter and shows the no-data panel. An empty later page leaves the rows
     * already shown. The refresh state is reset in every case.
     */
    private void handleResult(List<JSXXPTListBean> dataBeanList) {
        if (dataBeanList != null && dataBeanList.size() != 0) {
            jsxxptListAdapter.addData(dataBeanList,
                    jsXxPTListProtocol.isFirstPage());
        } else {
            if (jsXxPTListProtocol.isFirstPage()) {
                jsxxptListAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        }
        // The refresh header is closed and the mode restored on both success and failure, undoing
        // the manual-refresh mode set by the last-item listener.
        lv_pulltorefresh.onRefreshComplete();
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        jsXxPTListProtocol.setRunning(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Tapping the no-data panel reaches this case, which takes no action, so it does not
        // trigger a reload.
        case R.id.ll_data:

            break;

        default:
            break;
        }
    }

}
