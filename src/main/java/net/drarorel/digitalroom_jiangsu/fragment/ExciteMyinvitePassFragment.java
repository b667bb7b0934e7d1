/*
 * Shows a paged pull-to-refresh list of ExciteInviteModel rows from
 * ExciteMyInvitePassListProtocol, with a total read from the "ykt_my_pass_total" preference.
 * loadData creates the protocol and routes both its response and its error callback into
 * handleResult. handleResult updates the ExcitingMyInviteAdapter or the no-data view, then resets
 * the refresh indicator, the pull mode and the running flag. Pull-down and a tap on the no-data
 * view call load with true, and reaching the last row calls it with false. Every call passes the
 * fixed fourth argument "1", where ExciteMyinviteFragment passes "0".
 */
package net.drarorel.digitalroom_jiangsu.fragment;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.SharedPreferences;
import com.huangfei.library.utils.UIUtils;

import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.adapter.ExcitingMyInviteAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseFragment;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.ExciteInviteModel;
import net.drarorel.digitalroom_jiangsu.protocol.ExciteMyInvitePassListProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

import okhttp3.Call;

public class ExciteMyinvitePassFragment extends AppBaseFragment implements View.OnClickListener {
    private PullToRefreshListView lv_pull2refresh;
    private View view;
    private TextView tv_totalinvite;
    /**
     * Set in loadData from the logged-in user and the stored aid; every later load call reuses
     * them as captured.
     */
    private String username="";
    private String aid ="";
    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    /**
     * Has no parent when inflated and serves as the list's empty view; handleResult hides its
     * progress part and shows its no-data part.
     */
    View emptyView;

    /**
     * Holds an ExciteMyInvitePassListProtocol; it is assigned only in loadData, but the listeners
     * and onClick use it, so loadData must come before any of them fires.
     */
    private ExciteMyInvitePassListProtocol exciteMyInviteListProtocol;
    private ExcitingMyInviteAdapter excitingMyInviteAdapter;

    @Override
    protected View initView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        view = layoutInflater.inflate(R.layout.fragment_excite_myinvite, viewGroup, false);
        tv_totalinvite = view.findViewById(R.id.tv_totalinvite);
        lv_pull2refresh = view.findViewById(R.id.lv_pull2refresh);
        emptyView=View.inflate(getActivity(),R.layout.layout_empty_view,null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        // A tap here goes to onClick, which sends the first request again.
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = emptyView.findViewById(R.id.iv_sign);
        lv_pull2refresh.setEmptyView(emptyView);
        excitingMyInviteAdapter = new ExcitingMyInviteAdapter(getActivity());
        lv_pull2refresh.setAdapter(excitingMyInviteAdapter);
        return view;
    }

    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {
        username = UserDao.getInstance().getUser().getUserName();
        // Defaults to "0" when no aid has been saved.
        aid = SharedPreferences.getInstance().getString("ykt_aid","0");
        exciteMyInviteListProtocol=new ExciteMyInvitePassListProtocol(getActivity(), new Page.NetWorkCallBack<ExciteInviteModel>() {

            @Override
            public void onError(Call call, Exception e) {
                // Errors reach handleResult as null and are shown like an empty result.
                handleResult(null);
            }

            @Override
            public void onResponse(List<ExciteInviteModel> response) {
                // The count is the stored "ykt_my_pass_total" value, read at each response, not
                // the length of response.
                tv_totalinvite.setText(SharedPreferences.getInstance().getInt("ykt_my_pass_total",0)+"");
                handleResult(response);
            }
        });
        // Offline, nothing is sent and handleResult does not run; only a toast appears.
        if (NetUtils.isNetworkConnected()) {
            exciteMyInviteListProtocol.load(true,username,aid,"1");
        } else {
            ToastUtil.showMessage("网络未连接，请检查网络");
        }

    }

    @Override
    protected void setListener() {
        lv_pull2refresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_pull2refresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!NetUtils.isNetworkConnected()) {
                    // The library is already refreshing on pull, so the refresh must be ended here
                    // when no request will finish it.
                    lv_pull2refresh.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                } else {
                    String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                    // 显示最后更新的时间
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                    // Same arguments as the first load, including "1".
                    exciteMyInviteListProtocol.load(true,username,aid,"1");

                }
            }
        });

        lv_pull2refresh.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                } else {
                    // On the last page no request goes out; only the pull mode is restored.
                    if (exciteMyInviteListProtocol.isLastPage()) {
                        lv_pull2refresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        // Pull gestures are disabled while the next page loads and the indicator
                        // shows without scrolling; handleResult later restores PULL_FROM_START.
                        lv_pull2refresh.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                        lv_pull2refresh.setRefreshing(false);
                        exciteMyInviteListProtocol.load(false,username,aid,"1");
                    }
                }
            }
        });

    }

    /**
     * 处理请求返回的结果
     */
    private void handleResult(List<ExciteInviteModel> list) {
        // Example: an empty or failed first page clears the adapter and shows the no-data image
        // and text, while the same result on a later page keeps the current rows.
        if (list == null || list.size() == 0) {
            if (exciteMyInviteListProtocol.isFirstPage()) {
                excitingMyInviteAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            // The first-page flag is passed so the adapter can handle the first page differently
            // from later ones.
            excitingMyInviteAdapter.addData(list, exciteMyInviteListProtocol.isFirstPage());
        }
        // Runs after every result, so the indicator, mode and running flag are reset on success
        // and on error.
        lv_pull2refresh.onRefreshComplete();
        lv_pull2refresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        exciteMyInviteListProtocol.setRunning(false);
    }

    @Override
    public void onClick(View v) {
        // Called only from the no-data view; offline it shows a toast instead of loading.
        if (NetUtils.isNetworkConnected()) {
            exciteMyInviteListProtocol.load(true,username,aid,"1");
        } else {
            UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
        }
    }
}
