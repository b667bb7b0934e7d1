/*
 * Shows the user's replies with the same layout, paging, edit mode and delete flow as the post
 * list, reusing MyPostListProtocol with a reply endpoint and DeleteMyPostProtocol. initView,
 * setListener and loadData must run in that order, since each uses fields the one before assigns.
 * Every list response, success or error, ends in handleResult, which keeps only status-1 items
 * from each page and shows the no-data panel when a first page has none left. Outside edit mode
 * any tapped row opens its detail screen, and deleting sends reply ids rather than post ids.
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
import net.drarorel.digitalroom_jiangsu.adapter.MyReplyAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.Post;
import net.drarorel.digitalroom_jiangsu.protocol.DeleteMyPostProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.MyPostListProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;

import okhttp3.Call;

public class MyReplyListActivity extends AppBaseActivity implements View.OnClickListener, MyReplyAdapter.OnItemAllSelectedListener {

    /**
     * Top-bar text that toggles edit mode; it is made unclickable whenever the first page leaves
     * nothing to show.
     */
    private TextView mEditTextView;
    private PullToRefreshListView mListView;
    private MyReplyAdapter mAdapter;
    /**
     * Bottom bar with select-all and delete; its visibility is the edit-mode flag the code reads.
     */
    private RelativeLayout mEditRelativeLayout;
    private ImageView mAllSelectImageView;
    /**
     * Loads reply pages from the URL given in loadData; assigned only there, so loadData must run
     * before any refresh, paging or retry listener fires.
     */
    private MyPostListProtocol mMyPostListProtocol;
    private DeleteMyPostProtocol mDeleteMyPostProtocol;
    private View mProgressView;//进度View
    private View mNoDataView;//没有数据View
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MyReplyListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        // Reuses the post-list layout; only the title differs.
        setContentView(R.layout.activity_my_post_list);
        TextView titleTextView = (TextView) this.findViewById(R.id.tv_title);
        titleTextView.setText(R.string.my_reply);
        mEditTextView = (TextView) this.findViewById(R.id.tv_track);
        mEditTextView.setVisibility(View.VISIBLE);
        mEditTextView.setText(R.string.edit);
        mListView = (PullToRefreshListView) this.findViewById(R.id.lv_post);
        mEditRelativeLayout = (RelativeLayout) this.findViewById(R.id.rl_edit);
        mAllSelectImageView = (ImageView) this.findViewById(R.id.iv_all_select);
        // The empty view holds both a progress view and a no-data panel, and the code picks
        // between them by visibility.
        View view = View.inflate(this, R.layout.layout_empty_view, null);
        mProgressView = view.findViewById(R.id.rl_progress);
        mNoDataView = view.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) view.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) view.findViewById(R.id.iv_sign);
        mListView.setEmptyView(view);//没有数据时显示空布局
        mAdapter = new MyReplyAdapter(this);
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
                // The tapped position is shifted down by one to skip the list's header row.
                Post post = (Post) mAdapter.getItem(i - 1);
                int status = post.getStatus();
                // In edit mode only rows whose status is not 1 toggle selection; outside edit mode
                // every row opens the detail screen, whatever its status.
                if(mEditRelativeLayout.isShown()) {
                    if (status != 1){
                        mAdapter.setItemStatus(i - 1);
                    }
                }else {
                    PostDetailActivity.startActivity(MyReplyListActivity.this, post);
                }
            }
        });
        // At rest only a pull from the top is allowed; further pages come from the last-item
        // listener.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!NetUtils.isNetworkConnected()) {
                    // Ends the pull's spinner here, since no load will run to end it.
                    mListView.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, MyReplyListActivity.this);
                    return;
                }
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL
                );
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // load(true) restarts from the top, as do the retry and after-delete paths;
                // load(false) is used only for the next page.
                mMyPostListProtocol.load(true);
            }
        });
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, MyReplyListActivity.this);
                    return;
                }
                // On the last page nothing is requested and pull mode stays as is, so reaching the
                // end again costs no request.
                if (mMyPostListProtocol.isLastPage()) {
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    // Pulling is blocked while the next page loads; handleResult restores
                    // PULL_FROM_START on success or failure.
                    mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    mListView.setRefreshing(false);
                    mMyPostListProtocol.load(false);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // Both callbacks go to handleResult; an error is passed as null so it follows the
        // empty-page path.
        mMyPostListProtocol = new MyPostListProtocol("https://portal.example/expertApi/api/MyReplyApi/GetMyReply", new Page.NetWorkCallBack<Post>() {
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
                // A delete error with no message shows nothing, and edit mode and the selection
                // are kept.
                if (!StringUtils.isEmpty(e.getMessage())) {
                    UIUtils.showToastSafe(e.getMessage(), MyReplyListActivity.this);
                }
            }

            @Override
            public void onResponse(String s) {
                UIUtils.showToastSafe(R.string.delete_success, MyReplyListActivity.this);
                // Leaves edit mode the same way the tv_track toggle does, then reloads from the
                // first page so the deleted replies drop out.
                mEditRelativeLayout.setVisibility(View.GONE);
                mEditTextView.setText(R.string.edit);
                mAdapter.setEdit(false);
                mAdapter.setItemAllUnselected();
                mAllSelectImageView.setImageResource(R.drawable.my_post_all_unselected);
                mMyPostListProtocol.load(true);
            }
        });
        // Without a network the first load is skipped and the no-network message replaces
        // progress; tapping the panel retries.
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
     * Example: a first page of 10 replies with 3 at status 1 yields 3 rows; a later page with none
     * at status 1 adds nothing but keeps edit enabled.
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
            // Only status-1 items are kept. If a first page filters down to nothing, the
            // no-data state is shown.
            List<Post> myPosts = new ArrayList<Post>();
            for (int i = 0; i < posts.size(); i++) {
                Post post = posts.get(i);
                if (post.getStatus()==1){
                    myPosts.add(post);
                }

            }
            // The filtered list is passed even when empty; on a first page the flag lets the
            // adapter replace what was shown with it.
            mAdapter.addData(myPosts, mMyPostListProtocol.isFirstPage());
            mAllSelectImageView.setImageResource(R.drawable.my_post_all_unselected);
            // Unlike the null branch, the adapter is not cleared here; the empty first page was
            // already handed to addData above.
            if (myPosts.size() == 0 && mMyPostListProtocol.isFirstPage()) {
                mEditTextView.setClickable(false);
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            } else {
                mEditTextView.setClickable(true);
            }
        }
        // Runs on every outcome: ends the refresh, restores pull mode and clears the protocol's
        // running flag.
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
            // Leaving edit mode also clears all selections and resets the select-all icon, so a
            // new session starts empty.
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
                    // Example: replies with reply ids 7 and 9 selected build "7,9," and the
                    // substring trims it to "7,9"; the trim needs at least one selected row, which
                    // the isAllUnSelected check guards.
                    String ids = "";
                    List<Post> posts = mAdapter.getData();
                    for (Post post : posts) {
                        if (post.isSelected()) {
                            ids = ids + post.getReplyId() + ",";
                        }
                    }
                    ids = ids.substring(0, ids.length() - 1);
                    // Here "0" goes first and the reply ids second, the reverse of the post list's
                    // call.
                    mDeleteMyPostProtocol.load("0", ids);
                }
                break;

            case R.id.ll_data:
                // The retry runs only once the network is back; otherwise the panel stays and a
                // toast asks the user to check.
                if (NetUtils.isNetworkConnected()) {
                    mMyPostListProtocol.load(true);
                } else {
                    UIUtils.showToastSafe(R.string.no_net_and_check, MyReplyListActivity.this);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Adapter callback that keeps the select-all icon in step with isAllSelected when rows are
     * toggled one at a time.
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
