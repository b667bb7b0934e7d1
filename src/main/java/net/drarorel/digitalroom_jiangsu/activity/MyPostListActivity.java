/*
 * Shows the user's own posts in a pull-to-refresh list that loads page by page and offers a
 * multi-select edit mode for deleting them. initView builds the views and adapter, setListener
 * wires clicks, pulls and end-of-list paging onto them, and loadData creates both protocol objects
 * and starts the first load, so each step relies on fields the one before assigns. Every list
 * response, success or error, ends in handleResult, which fills or empties the adapter and resets
 * the refresh state. A successful delete leaves edit mode and reloads from the first page.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;
import com.huangfei.library.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.adapter.MyPostAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.Post;
import net.drarorel.digitalroom_jiangsu.protocol.DeleteMyPostProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.MyPostListProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;

import okhttp3.Call;

public class MyPostListActivity extends AppBaseActivity implements View.OnClickListener, MyPostAdapter.OnItemAllSelectedListener {

    /**
     * Top-bar text that toggles edit mode; its label flips between edit and finish, and it is made
     * unclickable while the list has nothing to edit.
     */
    private TextView mEditTextView;
    private PullToRefreshListView mListView;
    private MyPostAdapter mAdapter;
    /**
     * Bottom bar with select-all and delete; its visibility is what the code reads to decide
     * whether edit mode is on.
     */
    private RelativeLayout mEditRelativeLayout;
    private ImageView mAllSelectImageView;
    /**
     * Assigned only in loadData, yet used by every refresh, paging and retry path, so loadData has
     * to have run before any of those listeners fire.
     */
    private MyPostListProtocol mMyPostListProtocol;
    private DeleteMyPostProtocol mDeleteMyPostProtocol;
    private View mProgressView;//进度View
    private View mNoDataView;//没有数据View
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MyPostListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_my_post_list);
        TextView titleTextView = (TextView) this.findViewById(R.id.tv_title);
        titleTextView.setText(R.string.my_post);
        mEditTextView = (TextView) this.findViewById(R.id.tv_track);
        mEditTextView.setVisibility(View.VISIBLE);
        mEditTextView.setText(R.string.edit);
        mListView = (PullToRefreshListView) this.findViewById(R.id.lv_post);
        mEditRelativeLayout = (RelativeLayout) this.findViewById(R.id.rl_edit);
        mAllSelectImageView = (ImageView) this.findViewById(R.id.iv_all_select);
        // The empty view holds a progress view and a no-data panel; the list shows it only while
        // the adapter is empty, and the code switches between its two parts by visibility.
        View view = View.inflate(this, R.layout.layout_empty_view, null);
        mProgressView = view.findViewById(R.id.rl_progress);
        mNoDataView = view.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) view.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) view.findViewById(R.id.iv_sign);
        mListView.setEmptyView(view);
        mAdapter = new MyPostAdapter(this);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        this.findViewById(R.id.iv_back).setOnClickListener(this);
        mEditTextView.setOnClickListener(this);
        this.findViewById(R.id.bt_delete).setOnClickListener(this);
        this.findViewById(R.id.tv_all_select).setOnClickListener(this);
        mAllSelectImageView.setOnClickListener(this);
        mAdapter.setOnOnItemAllSelectedListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //数据项下标由于含头部，需做减一处理，从0开始
                Post post = (Post) mAdapter.getItem(i - 1);
                int status = post.getStatus();
                // In edit mode a tap toggles selection, but only for posts whose status is not 1;
                // outside edit mode only status-1 posts open the detail screen, and other rows
                // ignore the tap.
                if (mEditRelativeLayout.isShown()) {
                    if (status != 1) {
                        mAdapter.setItemStatus(i - 1);
                    }
                } else {
                    if (status == 1) {
                        PostDetailActivity.startActivity(MyPostListActivity.this, post);
                    }
                }
            }
        });
        // At rest only a pull from the top is allowed; further pages come from the last-item
        // listener, not from a pull at the end.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!NetUtils.isNetworkConnected()) {
                    // The refresh must be ended here too, or the spinner started by the pull would
                    // stay up, since no load runs to end it.
                    mListView.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, MyPostListActivity.this);
                    return;
                }
                // The label records when this refresh started, not when its data arrived.
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL
                );
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // load(true) is used for every restart from the top (pull, retry, after a delete);
                // load(false) only for the next page.
                mMyPostListProtocol.load(true);
            }
        });
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, MyPostListActivity.this);
                    return;
                }
                if (mMyPostListProtocol.isLastPage()) {
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    // MANUAL_REFRESH_ONLY blocks pulling while the next page loads and
                    // setRefreshing shows the loading state; handleResult restores PULL_FROM_START
                    // whether the page arrives or fails.
                    mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    mListView.setRefreshing(false);
                    mMyPostListProtocol.load(false);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // Both callbacks go to handleResult; an error is passed as null so it takes the same path
        // as an empty page.
        mMyPostListProtocol = new MyPostListProtocol("https://portal.example/expertApi/api/MyReleaseApi/GetMyRelease", new Page.NetWorkCallBack<Post>() {
            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }

            @Override
            public void onResponse(List<Post> posts) {
                handleResult(posts);
            }
        });
        mDeleteMyPostProtocol = new DeleteMyPostProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                // An error without a message gives no toast, and edit mode and the selection stay
                // as they were.
                if (!StringUtils.isEmpty(e.getMessage())) {
                    UIUtils.showToastSafe(e.getMessage(), MyPostListActivity.this);
                }
            }

            @Override
            public void onResponse(String s) {
                UIUtils.showToastSafe(R.string.delete_success, MyPostListActivity.this);
                // Leaves edit mode exactly as the tv_track toggle does, then reloads from the
                // first page so the deleted posts drop out.
                mEditRelativeLayout.setVisibility(View.GONE);
                mEditTextView.setText(R.string.edit);
                mAdapter.setEdit(false);
                mAdapter.setItemAllUnselected();
                mAllSelectImageView.setImageResource(R.drawable.my_post_all_unselected);
                mMyPostListProtocol.load(true);
            }
        });
        // Without a network the first load is skipped and the empty view shows the no-network
        // message instead of progress; tapping it retries.
        if (!NetUtils.isNetworkConnected()) {
            mProgressView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            mNoDataTextView.setText(R.string.no_net_and_click_again);
            mNoDataImageView.setImageResource(R.drawable.ic_no_net);
            return;
        }
        mMyPostListProtocol.load(true);
    }

    /**
     * Example: an error while loading page 3 arrives as null with isFirstPage false, so the rows
     * already shown stay and only the refresh state is reset; the same null on the first page
     * clears the adapter and shows no-data.
     */
    private void handleResult(List<Post> posts) {
        if (posts == null || posts.size() == 0) {
            if (mMyPostListProtocol.isFirstPage()) {
                mEditTextView.setClickable(false);
                mAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            // Posts are copied into a new list; the isFirstPage flag tells the adapter whether
            // this page starts the list or follows rows already shown.
            List<Post> myPosts = new ArrayList<Post>();
            for (int i = 0; i < posts.size(); i++) {
                myPosts.add(posts.get(i));
            }
            mAdapter.addData(myPosts, mMyPostListProtocol.isFirstPage());
            mEditTextView.setClickable(true);
            mAllSelectImageView.setImageResource(R.drawable.my_post_all_unselected);
        }
        // Runs on every outcome, errors and empty later pages included: ends the refresh, restores
        // pull mode and clears the protocol's running flag.
        mListView.onRefreshComplete();
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mMyPostListProtocol.setRunning(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Leaving edit mode also clears every selection and resets the select-all icon, so the
            // next edit session starts empty.
            case R.id.tv_track:
                if (mEditRelativeLayout.isShown()) {
                    mEditRelativeLayout.setVisibility(View.GONE);
                    mEditTextView.setText(R.string.edit);
                    mAdapter.setEdit(false);
                    mAdapter.setItemAllUnselected();
                    mAllSelectImageView.setImageResource(R.drawable.my_post_all_unselected);
                } else {
                    mEditRelativeLayout.setVisibility(View.VISIBLE);
                    mEditTextView.setText(R.string.finish);
                    mAdapter.setEdit(true);
                }
                break;

            case R.id.iv_all_select:
            case R.id.tv_all_select:
                // Icon and text share one toggle, decided by the adapter's state rather than by
                // the icon.
                if (mAdapter.isAllSelected()) {
                    mAllSelectImageView.setImageResource(R.drawable.my_post_all_unselected);
                    mAdapter.setItemAllUnselected();
                } else {
                    mAllSelectImageView.setImageResource(R.drawable.my_post_all_selected);
                    mAdapter.setItemAllSelected();
                }
                break;

            case R.id.bt_delete:
                if (mAdapter.isAllUnSelected()) {
                    UIUtils.showToastSafe(R.string.please_select_post, this);
                } else {
                    // Example: posts 12 and 15 selected build "12,15,", and the substring cuts the
                    // trailing comma to "12,15". The cut needs at least one selected post, which
                    // the isAllUnSelected check above guards.
                    String ids = "";
                    List<Post> posts = mAdapter.getData();
                    for (Post post : posts) {
                        if (post.isSelected()) {
                            ids = ids + post.getId() + ",";
                        }
                    }
                    ids = ids.substring(0, ids.length() - 1);
                    // Post ids go in the first argument, with "0" in the second.
                    mDeleteMyPostProtocol.load(ids,"0");

                }
                break;

            case R.id.ll_data:
                if (NetUtils.isNetworkConnected()) {
                    mMyPostListProtocol.load(true);
                } else {
                    UIUtils.showToastSafe(R.string.no_net_and_check, MyPostListActivity.this);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Adapter callback that keeps the select-all icon in step with isAllSelected, for instance
     * when rows are toggled one at a time.
     */
    @Override
    public void setOnItemAllSelectedListener(boolean isAllSelected) {
        if (isAllSelected) {
            mAllSelectImageView.setImageResource(R.drawable.my_post_all_selected);
        } else {
            mAllSelectImageView.setImageResource(R.drawable.my_post_all_unselected);
        }
    }

}
