/*
 * Lists political instructors a page at a time in a pull-to-refresh list, and tapping a row that
 * has a phone number opens the phone dialer. The user type comes from the arguments set in
 * newInstance, while zone, keyword and order come from refreshData; every protocol load sends
 * these five values, with true for the first page and false for the next one. Both the success and
 * the error callbacks go through handleResult, which fills or resets the adapter, shows the empty
 * view on an empty first page and ends the refresh state. Clicking the empty view retries the
 * first page.
 */
package net.drarorel.digitalroom_jiangsu.fragment;

import android.content.Intent;
import android.net.Uri;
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
import com.huangfei.library.utils.StringUtils;
import com.huangfei.library.utils.UIUtils;

import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.adapter.PoliticalInstructorAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseFragment;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.PoliticalInstructor;
import net.drarorel.digitalroom_jiangsu.protocol.PoliticalInstructorListProtocol;

import okhttp3.Call;

/**
 * 政治指导员
 */

public class PoliticalInstructorFragment extends AppBaseFragment implements View.OnClickListener {
    /**
     * Bundle key that newInstance writes and init reads.
     */
    private static final String USER_TYPE_EXTRA = "user_type_extra";
    private View mView;
    private PullToRefreshListView mListView;

    // 参数
    private int mType;  // 用户类型
    /**
     * Stays 0 until refreshData sets it, and the same value goes to every later load.
     */
    private int mZoneCode;
    // 关键字搜索
    private String mKeyWord;
    // 排序关键字
    private String mOrder;
    // 加载更多的协议
    private PoliticalInstructorListProtocol mProtocol;

    /**
     * Holds the rows of every page loaded so far.
     */
    private PoliticalInstructorAdapter mAdapter;
    /**
     * 没有数据view
     */
    private View mNoDataView;
    /**
     * 进度加载view
     */
    private View mProgressView;
    /**
     * 加载的提示语
     */
    private TextView mNoDataTextView;
    /**
     * 加载的图片
     */
    private ImageView mNoDataImageView;

    /**
     * Stores the type in the arguments so that init can read it back.
     */
    public static AppBaseFragment newInstance(int type) {
        PoliticalInstructorFragment fragment = new PoliticalInstructorFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(USER_TYPE_EXTRA, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_expert, container, false);
        mListView = (PullToRefreshListView) mView.findViewById(R.id.lv_expert);
        // 设置空白View，当数据为空时显示
        View emptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        // The no-data view is clickable, and onClick uses it as a retry button.
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        mListView.setEmptyView(emptyView);
        mAdapter = new PoliticalInstructorAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        return mView;
    }

    @Override
    protected void init() {
        // Without arguments, mType keeps its default of 0.
        Bundle arguments = getArguments();
        if (null != arguments) {
            mType = arguments.getInt(USER_TYPE_EXTRA);
        }
    }

    @Override
    protected void setListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The inner ListView counts one header row ahead of the adapter's data, so
                // position i maps to item i - 1.
                PoliticalInstructor politicalInstructor = (PoliticalInstructor) mAdapter.getItem(i - 1);
                if (!StringUtils.isEmpty(politicalInstructor.getPhone())) {
                    // 跳转到系统拨打电话页面
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + politicalInstructor.getPhone()));
                    // The dialer screen opens with the number filled in; nothing is called until
                    // the user confirms.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });
        // 下拉刷新
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!NetUtils.isNetworkConnected()) {
                    mListView.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                String label = DateUtils.formatDateTime(
                        getActivity(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // A pull always reloads the first page with the current filters.
                mProtocol.load(true, mType, mZoneCode, mKeyWord, mOrder);

            }
        });
        // 上拉加载更多
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // On the last page, pulling is enabled again and no request is made.
                if (mProtocol.isLastPage()) {
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    return;
                }
                mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                mListView.setRefreshing(false);
                // false asks for the next page, and handleResult adds it after the rows already
                // shown.
                mProtocol.load(false, mType, mZoneCode, mKeyWord, mOrder);
            }
        });
    }

    @Override
    protected void loadData() {
        // 创建 Protocol
        mProtocol = new PoliticalInstructorListProtocol(getActivity(), new Page.NetWorkCallBack<PoliticalInstructor>() {
            @Override
            public void onError(Call call, Exception e) {
                // An error is handled like an empty result, so on the first page the no-data view
                // shows.
                handleResult(null);
            }

            @Override
            public void onResponse(List<PoliticalInstructor> data) {
                handleResult(data);
            }
        });
        // Offline, the empty view shows the no-network text and icon in place of the progress
        // view, and clicking it retries.
        if (NetUtils.isNetworkConnected()) {
            mProtocol.load(true, mType, mZoneCode, mKeyWord, mOrder);
        } else {
            mProgressView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            mNoDataTextView.setText(R.string.no_net_and_click_again);
            mNoDataImageView.setImageResource(R.drawable.ic_no_net);
        }
    }

    /**
     * Shared by both callbacks; data is null on error.
     */
    private void handleResult(List<PoliticalInstructor> data) {
        if (data == null || data.size() == 0) {
            // An empty later page leaves the loaded rows as they are; only an empty first page
            // clears the list and shows the no-data view.
            if (mProtocol.isFirstPage()) {
                mAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            // Whether this is the first page is passed on, so a refresh and a later page are told
            // apart.
            mAdapter.addData(data, mProtocol.isFirstPage());
        }
        // Always runs, ending the pull or the manual-refresh state and clearing the running flag
        // for the next load.
        mListView.onRefreshComplete();
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mProtocol.setRunning(false);
    }


    @Override
    public void refreshData(int zoneCode, long kindCode, String keyWord, String paiXu) {
        // 区域ID 关键字 排序关键字
        mZoneCode = zoneCode;
        mKeyWord = keyWord;
        mOrder = paiXu;
        // 刷新
        mProtocol.load(true, mType, zoneCode, keyWord, paiXu);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_data) {
            // When offline, the retry only shows a toast.
            if (!NetUtils.isNetworkConnected()) {
                UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                return;
            } else {
                mProtocol.load(true, mType, mZoneCode, mKeyWord, mOrder);

            }
        }
    }
}
