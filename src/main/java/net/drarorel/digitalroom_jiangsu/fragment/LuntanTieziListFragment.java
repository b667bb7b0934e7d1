/*
 * Shows a pull-to-refresh, paged list of posts whose filter and sort order are chosen by the
 * "fragmentid" argument. onCreateView builds the list and its empty view, sets the conditions,
 * wires the listeners and then calls loadData, which creates the protocol object; every later load
 * (pull, scroll to end, empty-view tap, search, broadcast) goes through that object using the
 * stored condition fields. Each result, or an error treated as no result, comes back to
 * handleResult, which updates the adapter or the empty view, resets the list mode and clears the
 * protocol's running flag.
 */
package net.drarorel.digitalroom_jiangsu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import net.drarorel.digitalroom_jiangsu.activity.PostDetailActivity;
import net.drarorel.digitalroom_jiangsu.adapter.ExpertOnlinePostAdapter;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.Post;
import net.drarorel.digitalroom_jiangsu.protocol.ExpertOnlinePostListProtocol;

import okhttp3.Call;

public class LuntanTieziListFragment extends Fragment implements View.OnClickListener {

    private View mView;

    private PullToRefreshListView mListView;//下拉刷新列表
    private ExpertOnlinePostAdapter mExpertOnlineAdapter;//数据适配器
    /**
     * Together with the fields below, these form the query sent on every load; setSelectCondition
     * fills them and search replaces only the keyword.
     */
    private int mZoneCode;//圈子
    private long mKindCode;//类型
    private String mBbsType;//帖子类型
    private String mKeyWord;//搜索关键字
    /**
     * Never changed in the shown code, so every load passes -1.
     */
    private int mIsImage = -1;
    private String mOrder;//发布时间序、浏览数序

    /**
     * Set as the list's empty view; its progress and no-data children are switched between when a
     * load ends empty or the device is offline.
     */
    View emptyView;
    private View mProgressView;//加载数据的进度
    private View mNoDataView;//空数据界面
    private TextView mNoDataTextView;//空数据界面
    private ImageView mNoDataImageView;//空数据界面
    /**
     * Created in loadData, so it is null until onCreateView has run.
     */
    private ExpertOnlinePostListProtocol mExpertOnlinePostListProtocol;

    /**
     * Any broadcast with this action makes the list reload from the first page.
     */
    public static final String UPDATE_POST_DATA_RECEIVER = "update_post_data_receiver";//帖子变更，更新数据。

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_luntantiezilist, container, false);
        // Must run before loadData so that the first request already carries the conditions; an id
        // outside "0" to "11" leaves the fields at their defaults (0, 0 and null strings).
        setSelectCondition(getArguments().getString("fragmentid"));
        mListView = (PullToRefreshListView) mView.findViewById(R.id.lv_pull2refresh);

        emptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        // The empty view is inflated with no parent and handed to the list, which decides when to
        // show it.
        mListView.setEmptyView(emptyView);

        //创建适配器，绑定listview，并加载数据
        mExpertOnlineAdapter = new ExpertOnlinePostAdapter(getActivity());
        mListView.setAdapter(mExpertOnlineAdapter);
        //注册广播，接收帖子变更后数据刷新
        getActivity().registerReceiver(mBroadcastReceiver, new IntentFilter(UPDATE_POST_DATA_RECEIVER));

        setListener();
        loadData();
        return mView;
    }

    /**
     * 接收到搜索帖子的消息后就直接搜索帖子数据，
     *
     * @param keyword 搜索关键字
     */
    public void search(String keyword) {
        // Stored so that later refreshes and next-page loads keep the same filter; handleResult
        // also passes it to the adapter.
        mKeyWord = keyword;
        //重新网络加载数据
        mExpertOnlinePostListProtocol.load(true, mZoneCode, mKindCode, mKeyWord, mOrder, mBbsType, mIsImage);
    }

    /**
     * 设置条件
     * 根据参数设置数据加载的条件，mZoneCode：圈子，mKindCode：类型，mBbsType：帖子类型，mOrder：排序
     *
     * @param fragmentid 列表编号，"0" 到 "11"
     */
    private void setSelectCondition(String fragmentid) {
        mKeyWord = "";
        // Cases "0" and "1" are identical, "2" sorts by BrowseCount, and "3" to "11" set kind
        // codes 101 to 109 in order, e.g. "5" gives 103; every case uses zone 0 and an empty bbs
        // type.
        switch (fragmentid) {
            case "0":
                mZoneCode = 0;
                mKindCode = 0;
                mBbsType = "";
                mOrder = "PublishDate";
                break;
            case "1":
                mZoneCode = 0;
                mKindCode = 0;
                mBbsType = "";
                mOrder = "PublishDate";
                break;
            case "2":
                mZoneCode = 0;
                mKindCode = 0;
                mBbsType = "";
                mOrder = "BrowseCount";
                break;
            case "3":
                mZoneCode = 0;
                mKindCode = 101;
                mBbsType = "";
                mOrder = "PublishDate";
                break;
            case "4":
                mZoneCode = 0;
                mKindCode = 102;
                mBbsType = "";
                mOrder = "PublishDate";
                break;
            case "5":
                mZoneCode = 0;
                mKindCode = 103;
                mBbsType = "";
                mOrder = "PublishDate";
                break;
            case "6":
                mZoneCode = 0;
                mKindCode = 104;
                mBbsType = "";
                mOrder = "PublishDate";
                break;
            case "7":
                mZoneCode = 0;
                mKindCode = 105;
                mBbsType = "";
                mOrder = "PublishDate";
                break;
            case "8":
                mZoneCode = 0;
                mKindCode = 106;
                mBbsType = "";
                mOrder = "PublishDate";
                break;
            case "9":
                mZoneCode = 0;
                mKindCode = 107;
                mBbsType = "";
                mOrder = "PublishDate";
                break;
            case "10":
                mZoneCode = 0;
                mKindCode = 108;
                mBbsType = "";
                mOrder = "PublishDate";
                break;
            case "11":
                mZoneCode = 0;
                mKindCode = 109;
                mBbsType = "";
                mOrder = "PublishDate";
                break;

        }
    }

    protected void setListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The click position counts one row before the first post, so a tap on position 1
                // reads adapter item 0.
                Post post = (Post) mExpertOnlineAdapter.getItem(position - 1);
                PostDetailActivity.startActivity(getActivity(), post);
            }
        });


        // Only pulling from the top is enabled; more pages are loaded by the last-item listener
        // instead.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Ends the refresh at once when offline so the pull indicator does not stay
                // spinning.
                if (!NetUtils.isNetworkConnected()) {
                    mListView.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // Builds an abbreviated date and time label for the moment of this refresh.
                String label = DateUtils.formatDateTime(
                        getActivity().getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                //加载数据
                mExpertOnlinePostListProtocol.load(true, mZoneCode, mKindCode, mKeyWord, mOrder, mBbsType, mIsImage);
            }
        });

        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {       //滑到底部后自动加载，判断是否有下一页
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // On the last page nothing is requested and pulling from the top is allowed again.
                if (mExpertOnlinePostListProtocol.isLastPage()) {
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    return;
                }
                // Switching to manual-only mode and calling setRefreshing with false shows the
                // loading indicator without a smooth scroll and stops the user pulling while the
                // next page loads; handleResult switches back to pulling from the top.
                mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                mListView.setRefreshing(false);
                //加载更多数据
                mExpertOnlinePostListProtocol.load(false, mZoneCode, mKindCode, mKeyWord, mOrder, mBbsType, mIsImage);
            }
        });
    }

    protected void loadData() {
        // An error is passed on as a null list, so failures and empty replies take the same path
        // through handleResult.
        mExpertOnlinePostListProtocol = new ExpertOnlinePostListProtocol(new Page.NetWorkCallBack<Post>() {

            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }

            @Override
            public void onResponse(List<Post> data) {
                handleResult(data);
            }
        });

        if (NetUtils.isNetworkConnected()) {
            //加载数据
            mExpertOnlinePostListProtocol.load(true, mZoneCode, mKindCode, mKeyWord, mOrder, mBbsType, mIsImage);
        } else {
            // When offline at startup the empty view shows the no-network message and image;
            // tapping it retries through onClick.
            mProgressView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            mNoDataTextView.setText(R.string.no_net_and_click_again);
            mNoDataImageView.setImageResource(R.drawable.ic_no_net);
        }
    }

    private void handleResult(List<Post> resultList) {
        // A non-empty list goes to the adapter together with whether the protocol is on its first
        // page.
        if (resultList != null && resultList.size() != 0) {
            //有数据
            mExpertOnlineAdapter.setKeyword(mKeyWord);
            mExpertOnlineAdapter.addData(resultList, mExpertOnlinePostListProtocol.isFirstPage());
        } else {
            // An empty or failed result clears the list and shows the no-data view only for the
            // first page; an empty later page leaves the rows already shown.
            if (mExpertOnlinePostListProtocol.isFirstPage()) {
                mExpertOnlineAdapter.clear();

                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        }
        // Runs for every result: stops the refresh indicator, restores pull-from-top mode and
        // marks the protocol as no longer running.
        mListView.onRefreshComplete();
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mExpertOnlinePostListProtocol.setRunning(false);
    }

    @Override
    public void onClick(View view) {
        // Only the no-data view is registered with this listener, so a tap on it retries the
        // first-page load when online.
        if (view.getId() == R.id.ll_data) {
            if (!NetUtils.isNetworkConnected()) {
                UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
            } else {
                //加载数据
                mExpertOnlinePostListProtocol.load(true, mZoneCode, mKindCode, mKeyWord, mOrder, mBbsType, mIsImage);
            }
        }
    }

    /**
     * 广播接收器，用来动态接收数据，并刷新数据
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads from the first page with the current conditions, including any search
            // keyword.
            mExpertOnlinePostListProtocol.load(true, mZoneCode, mKindCode, mKeyWord, mOrder, mBbsType, mIsImage);
        }
    };

    @Override
    public void onDestroyView() {
        // Unregisters from the same activity the receiver was registered on in onCreateView.
        super.onDestroyView();
        //取消注册广播接收器
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }
}
