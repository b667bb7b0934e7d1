/*
 * Shows one reply to a post, with author, time, counts and HTML content, and lets the user open
 * its comments, praise it or file a complaint. It is entered either with a full PostReply plus the
 * post id and title, which fills the screen right away, or with only a reply id, in which case
 * GetPostReplyDetailProtocol fetches the reply and its response supplies the post id and title.
 * Both paths end in initData, which is the only place the comment, praise and complain buttons get
 * their click listener, so those actions are never wired before mPostReply is set. Praise and
 * complaint each go through their own protocol and report the outcome as a toast.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.huangfei.library.commom.AppManager;
import com.huangfei.library.utils.StringUtils;
import com.huangfei.library.utils.UIUtils;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.PostReply;
import net.drarorel.digitalroom_jiangsu.protocol.GetPostReplyDetailProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.protocol.PostComplainProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.PostPraiseProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.MyTagHandler;
import net.drarorel.digitalroom_jiangsu.utils.html.URLImageParser;

import okhttp3.Call;

/**
 * 文件描述：帖子回复详细页面
 */
public class PostReplyDetailActivity extends AppBaseActivity implements View.OnClickListener {

    private static final String POST_TITLE_EXTRA = "post_title_extra";

    private static final String POST_REPLY_EXTRA = "post_reply_extra";

    private static final String POST_REPLY_ID_EXTRA = "post_reply_id_extra";

    private static final String POST_ID_EXTRA = "post_id_extra";

    /**
     * Post the reply belongs to; it is only used when a complaint is sent, and it is overwritten
     * from the fetched reply in the id-only path.
     */
    private int mPostId;

    /**
     * Reply id from the id-only entry point; it is 0 when the screen was opened with a full
     * PostReply, and then it is not used.
     */
    private int mReplyId;

    private String mPostTitle;

    private TextView mPostTitleTextView;

    private ImageView mReplyImageView;

    private TextView mReplyNameTextView;

    private TextView mReplyTimeTextView;

    private TextView mReplyCommentCountTextView;

    private TextView mReplyPraiseCountTextView;

    private TextView mContentTextView;

    private ImageView mShareImageView;

    /**
     * Null until the reply is known; every click handler that reads it is attached only after it
     * is set.
     */
    private PostReply mPostReply;

    private GetPostReplyDetailProtocol mPostReplyDetailProtocol;

    private PostPraiseProtocol mPostReplyPraiseProtocol;

    private PostComplainProtocol mPostReplyComplainProtocol;

    /**
     * Entry with the reply already in hand; PostReply travels through the intent as a
     * Serializable, and no reply id extra is set, so loadData skips the fetch.
     */
    public static void startActivity(Context context, int postId, String postTitle, PostReply postReply) {
        Intent intent = new Intent(context, PostReplyDetailActivity.class);
        intent.putExtra(POST_REPLY_EXTRA, postReply);
        intent.putExtra(POST_TITLE_EXTRA, postTitle);
        intent.putExtra(POST_ID_EXTRA, postId);
        context.startActivity(intent);
    }

    /**
     * Entry with only an id. NEW_TASK lets callers that are not activities start this screen, and
     * CLEAR_TOP drops activities above an existing instance of it in the task; onBackPressed
     * handles the case where no MainActivity is behind it.
     */
    public static void startActivity(Context context, int postReplyId) {
        Intent intent = new Intent(context, PostReplyDetailActivity.class);
        intent.putExtra(POST_REPLY_ID_EXTRA, postReplyId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {

        setContentView(R.layout.activity_post_reply_detail);

        mPostTitleTextView = (TextView) findViewById(R.id.tv_title);
        mReplyImageView = (ImageView) findViewById(R.id.iv_icon);
        mReplyNameTextView = (TextView) findViewById(R.id.tv_name);
        mReplyTimeTextView = (TextView) findViewById(R.id.tv_time);
        mReplyCommentCountTextView = (TextView) findViewById(R.id.tv_comment);
        mReplyPraiseCountTextView = (TextView) findViewById(R.id.tv_praise);
        mContentTextView = (TextView) findViewById(R.id.tv_content);

        // Only the full-object entry has mPostReply filled at this point; in the id-only entry,
        // initData waits for the detail response.
        if (mPostReply != null) {
            initData();
        }
    }

    private void initData() {

        mPostTitleTextView.setText(mPostTitle);

        // Shows the real name followed by getReplyZhiCheng in parentheses, so the values A and B
        // read "A (B)".
        mReplyNameTextView.setText(mPostReply.getReplyRealName() + " (" + mPostReply.getReplyZhiCheng() + ")");
        // The T separator between the date part and the time part is replaced by a space for
        // display.
        mReplyTimeTextView.setText(mPostReply.getReplyPublishDate().replace("T", " "));

        // The image icon is hidden only when getReplyIsImage returns 0; any other value shows it.
        if (mPostReply.getReplyIsImage() == 0) {
            mReplyImageView.setVisibility(View.GONE);
        } else {
            mReplyImageView.setVisibility(View.VISIBLE);
        }

        // Prefixing "" turns the int counts into strings; passing a bare int to setText would be
        // read as a string resource id.
        mReplyPraiseCountTextView.setText("" + mPostReply.getReplyDianZan());
        mReplyCommentCountTextView.setText("" + mPostReply.getReplyFollowCount());

        // LinkMovementMethod makes links in the HTML content clickable; URLImageParser supplies
        // the drawables for img tags and MyTagHandler receives tags that Html does not handle
        // itself.
        mContentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        mContentTextView.setText(Html.fromHtml(mPostReply.getReplyContent(),
                new URLImageParser(mContentTextView), new MyTagHandler(this)));

        findViewById(R.id.iv_complain).setOnClickListener(this);
        findViewById(R.id.iv_comment).setOnClickListener(this);
        findViewById(R.id.iv_praise).setOnClickListener(this);
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        if (intent != null) {
            mPostTitle = intent.getStringExtra(POST_TITLE_EXTRA);
            // Missing extras leave the title and reply null and both ids 0; a null reply is what
            // triggers the network fetch in loadData.
            mPostReply = (PostReply) intent.getSerializableExtra(POST_REPLY_EXTRA);
            mPostId = intent.getIntExtra(POST_ID_EXTRA, 0);
            mReplyId = intent.getIntExtra(POST_REPLY_ID_EXTRA, 0);
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void loadData() {

        mPostReplyDetailProtocol = new GetPostReplyDetailProtocol(this, new NetWorkCallBack<PostReply>() {
            @Override
            public void onError(Call call, Exception e) {
                if (!StringUtils.isEmpty(e.getMessage())) {
                    UIUtils.showToastSafe(e.getMessage(), PostReplyDetailActivity.this);
                }
            }

            @Override
            public void onResponse(PostReply response) {
                // The fetched reply also supplies the post id and title that the id-only intent
                // lacked, before initData draws them.
                mPostReply = response;
                mPostId = response.getQuestionId();
                mPostTitle = response.getQuestionTitle();
                initData();
            }
        });

        mPostReplyPraiseProtocol = new PostPraiseProtocol(this, 1, new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                if (!StringUtils.isEmpty(e.getMessage())) {
                    UIUtils.showToastSafe(e.getMessage(), PostReplyDetailActivity.this);
                }
            }

            @Override
            public void onResponse(String response) {
                UIUtils.showToastSafe(R.string.praise_success, PostReplyDetailActivity.this);
                // The count is raised locally by one (5 becomes 6) instead of being fetched again,
                // and a broadcast with this action lets any receiver registered for it update its
                // own data.
                mPostReply.setReplyDianZan(mPostReply.getReplyDianZan() + 1);
                mReplyPraiseCountTextView.setText("" + mPostReply.getReplyDianZan());
                sendBroadcast(new Intent("update_post_detail_data_receiver"));
            }
        });

        mPostReplyComplainProtocol = new PostComplainProtocol(this, 1, new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                if (!StringUtils.isEmpty(e.getMessage())) {
                    UIUtils.showToastSafe(e.getMessage(), PostReplyDetailActivity.this);
                }
            }

            @Override
            public void onResponse(String response) {
                UIUtils.showToastSafe(R.string.complain_success, PostReplyDetailActivity.this);
            }
        });

        if (mPostReply == null) {
            mPostReplyDetailProtocol.load(mReplyId);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.iv_comment:
                // Opens the comment list keyed by the reply's own id rather than mReplyId, which
                // is 0 in the full-object entry.
                PostReplyCommentListActivity.startActivity(this, mPostReply.getReplyId());
                break;

            case R.id.iv_praise:
                // 点赞
                mPostReplyPraiseProtocol.load(mPostReply.getReplyId());
                break;

            case R.id.iv_complain:
                // 投诉
                if (!UserDao.getInstance().isLogin()) {
                    // Without a login the user is sent to the login screen and no dialog opens.
                    LoginActivity.startActivity(this);
                } else {
                    showComplainDialog();
                }
                break;

            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // When AppManager reports no MainActivity, SplashActivity is started before this screen
        // finishes, so there is still a screen to return to.
        if (!AppManager.getAppManager().findActivity(MainActivity.class)) {
            SplashActivity.startActivity(this);
        }
        super.onBackPressed();
    }

    /**
     * Builds a new dialog on each tap; cancel only dismisses it, while commit checks the text and
     * sends it.
     */
    private void showComplainDialog() {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.dialog_complain);

        TextView cancelTextView = (TextView) dialog.findViewById(R.id.tv_cancel);
        TextView commitTextView = (TextView) dialog.findViewById(R.id.tv_commit);
        final EditText contentEditText = (EditText) dialog.findViewById(R.id.et_content);

        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        commitTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String content = contentEditText.getText().toString().trim();

                // Empty or whitespace-only text shows a prompt and keeps the dialog open so the
                // user can type again.
                if (StringUtils.isEmpty(content)) {
                    UIUtils.showToastSafe(R.string.please_input_complain_content, PostReplyDetailActivity.this);
                    return;
                }
                dialog.dismiss();
                // The complaint carries the post id, the reply id and the trimmed text; the dialog
                // is closed before the request, so the outcome appears only as a toast.
                mPostReplyComplainProtocol.load(mPostId, mPostReply.getReplyId(), content);
            }
        });

        dialog.show();
    }
}
