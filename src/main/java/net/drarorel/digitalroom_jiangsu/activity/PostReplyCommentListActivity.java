/*
 * Shows the comments on one post reply as a pull-to-refresh list and lets a logged-in user post a
 * new comment under it. The reply id arrives as an intent extra, and both the list protocol and
 * the posting protocol are keyed by it. Pages come from PostReplyCommentListProtocol: pulling down
 * reloads the first page, reaching the last item fetches the next one, and every result or error
 * ends in handleResult, which fills the adapter or the empty view and resets the list's refresh
 * mode. Sending goes through PostReplyCommentProtocol and clears the input on success.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.EditText;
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
import net.drarorel.digitalroom_jiangsu.adapter.PostReplyCommentAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.PostReplyComment;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.protocol.PostReplyCommentListProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.PostReplyCommentProtocol;

import okhttp3.Call;

/**
 * 文件描述：评论列表
 */
public class PostReplyCommentListActivity extends AppBaseActivity implements View.OnClickListener {

    private PullToRefreshListView mListView;

    private View mProgressView;

    private View mNoDataView;

    private TextView mNoDataTextView;

    private EditText mContentEditText;

    private ImageView mNoDataImageView;

    private static final String POST_REPLY_ID_EXTRA = "post_reply_id_extra";

    /**
     * Opens the comment list for the given reply id; that id is the only data the screen receives.
     */
    public static void startActivity(Context context, int postReplyId) {
        Intent intent = new Intent(context, PostReplyCommentListActivity.class);
        intent.putExtra(POST_REPLY_ID_EXTRA, postReplyId);
        context.startActivity(intent);
    }

    /**
     * Reply whose comments are listed and commented on; it stays 0 when the extra is missing, and
     * that 0 is still sent in every request.
     */
    private int mPostReplyId;

    private PostReplyCommentAdapter mPostReplyCommentAdapter;

    private PostReplyCommentListProtocol mPostReplyCommentListProtocol;

    private PostReplyCommentProtocol mPostReplyCommentProtocol;

    @Override
    protected void initView() {

        setContentView(R.layout.activity_post_reply_comment);

        TextView titleTextView = (TextView) findViewById(R.id.tv_title);
        titleTextView.setText(R.string.reply_answer);

        mListView = (PullToRefreshListView) findViewById(R.id.lv_comment);

        // The empty view holds both a progress indicator and a no-data panel; the list shows it
        // while the adapter has no rows, and the code below switches which part is visible.
        View emptyView = View.inflate(this, R.layout.layout_empty_view, null);

        mProgressView = emptyView.findViewById(R.id.rl_progress);

        mNoDataView = emptyView.findViewById(R.id.ll_data);

        // Tapping the no-data panel retries the first page (see onClick).
        mNoDataView.setOnClickListener(this);

        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);

        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);

        mListView.setEmptyView(emptyView);

        mPostReplyCommentAdapter = new PostReplyCommentAdapter(this);

        mListView.setAdapter(mPostReplyCommentAdapter);

        mContentEditText = (EditText) findViewById(R.id.et_content);
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        if (intent != null) {
            mPostReplyId = intent.getIntExtra(POST_REPLY_ID_EXTRA, 0);
        }
    }

    @Override
    protected void setListener() {

        findViewById(R.id.iv_back).setOnClickListener(this);

        findViewById(R.id.iv_send).setOnClickListener(this);

        // 只允许下拉刷新，滑到底部时加载更多
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // 设置下拉刷新事件的监听器
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            // 刷新事件的回调方法
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                // Without a network the pull is ended at once, so the header spinner does not stay
                // visible.
                if (!NetUtils.isNetworkConnected()) {
                    mListView.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, PostReplyCommentListActivity.this);
                    return;
                }

                // 显示上次更新时间
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                // The header label shows the time of this pull, formatted as an abbreviated date
                // and time.
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                // true requests the first page; handleResult later passes the protocol's
                // isFirstPage flag to the adapter along with the rows.
                mPostReplyCommentListProtocol.load(true, mPostReplyId);
            }
        });

        // 设置加载更多事件的监听器
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            /**
             * 当listview滑动到最后一条时，会回调该方法
             */
            @Override
            public void onLastItemVisible() {

                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, PostReplyCommentListActivity.this);
                    return;
                }

                // On the last page only the pull-down mode is restored and no request is made, so
                // further scrolling to the end does nothing.
                if (mPostReplyCommentListProtocol.isLastPage()) {
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    // While the next page loads, pull-down is switched off (manual refresh only)
                    // and the refreshing state is shown without scrolling; handleResult switches
                    // back to PULL_FROM_START.
                    mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    mListView.setRefreshing(false);
                    mPostReplyCommentListProtocol.load(false, mPostReplyId);
                }
            }
        });
    }

    @Override
    protected void loadData() {

        mPostReplyCommentListProtocol = new PostReplyCommentListProtocol(
                new Page.NetWorkCallBack<PostReplyComment>() {
                    @Override
                    public void onResponse(List<PostReplyComment> response) {
                        handleResult(response);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // Errors are treated like an empty page, so the same cleanup in
                        // handleResult runs for them too.
                        handleResult(null);
                    }
                });

        mPostReplyCommentProtocol = new PostReplyCommentProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                if (!StringUtils.isEmpty(e.getMessage())) {
                    UIUtils.showToastSafe(e.getMessage(), PostReplyCommentListActivity.this);
                }
            }

            @Override
            public void onResponse(String response) {
                UIUtils.showToastSafe(R.string.reply_success, PostReplyCommentListActivity.this);
                // Only a successful post clears the input; on error the typed text stays for
                // another try.
                mContentEditText.setText("");
            }
        });

        // The first page is requested only with a network; otherwise the empty view switches
        // straight from progress to the no-network prompt, which the user can tap to retry.
        if (NetUtils.isNetworkConnected()) {
            mPostReplyCommentListProtocol.load(true, mPostReplyId);
        } else {
            mProgressView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            mNoDataTextView.setText(R.string.no_net_and_click_again);
            mNoDataImageView.setImageResource(R.drawable.ic_no_net);
        }
    }

    private void handleResult(List<PostReplyComment> response) {

        // A null list (from onError) and an empty list are handled alike. Only an empty first page
        // shows the no-data panel; an empty later page leaves the existing rows as they are.
        if (response == null || response.size() == 0) {

            if (mPostReplyCommentListProtocol.isFirstPage()) {
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }

        } else {
            // Rows are handed over together with isFirstPage, so the adapter can tell a first page
            // from one that follows it.
            mPostReplyCommentAdapter.addData(response, mPostReplyCommentListProtocol.isFirstPage());
        }
        // These three steps run for every outcome: the spinner stops, pull-down is enabled again
        // after a load-more, and the protocol's running flag is cleared through setRunning(false).
        mListView.onRefreshComplete();
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPostReplyCommentListProtocol.setRunning(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_data:
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, PostReplyCommentListActivity.this);
                } else {
                    mPostReplyCommentListProtocol.load(true, mPostReplyId);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_send:
                // Posting needs a logged-in user; otherwise the login screen opens and the typed
                // text stays in the box.
                if (!UserDao.getInstance().isLogin()) {
                    LoginActivity.startActivity(this);
                } else {
                    String content = mContentEditText.getText().toString().trim();
                    // The trimmed content must be non-empty, so input made only of spaces is
                    // rejected before any request.
                    if (StringUtils.isEmpty(content)) {
                        UIUtils.showToastSafe(R.string.please_input_reply_content, this);

                    } else {
                        mPostReplyCommentProtocol.load(mPostReplyId, content);
                    }
                }
                break;
            default:
                break;
        }
    }
}
