/*
 * Shows one forum post with its paged replies and lets the user praise, collect, complain about or
 * reply to it, or open its images. The activity is opened either with a whole Post or with only an
 * id. init stores the extras, and initView builds the header and adapter; the header is filled at
 * once only when a Post came in. setListener wires pull-to-refresh and paging, and loadData
 * creates every protocol object and starts the detail, browse-count and first reply-page requests.
 * mPost and the protocol fields are shared by the click handlers, mHandler, the receiver and the
 * network callbacks, so the code needs init before initView and loadData before any click, refresh
 * or broadcast.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.commom.AppManager;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.SharedPreferences;
import com.huangfei.library.utils.StringUtils;
import com.huangfei.library.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.adapter.PostReplyAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.MyImageLoader;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.Post;
import net.drarorel.digitalroom_jiangsu.model.PostReply;
import net.drarorel.digitalroom_jiangsu.model.Share;
import net.drarorel.digitalroom_jiangsu.protocol.BackGroundTongjiProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.GetPostDetailProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.protocol.PostCollectProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.PostComplainProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.PostPraiseProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.PostReplyListProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.UpdateBrowseCountProtocol;

import okhttp3.Call;

public class PostDetailActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Action that mBroadcastReceiver is registered for; any broadcast with it reloads page one of
     * the replies.
     */
    public static final String UPDATE_POST_DETAIL_DATA_RECEIVER = "update_post_detail_data_receiver";

    private static final String POST_EXTRA = "post_extra";
    /**
     * Read with a default of 0, so mPostId stays 0 when the activity was opened with a Post
     * instead.
     */
    private static final String POST_ID_EXTRA = "post_id_extra";

    private PullToRefreshListView mListView;
    private View mHeadView;
    private TextView mPostTitleTextView;
    private Button mCollectButton;
    private TextView mPostNameTextView;
    private TextView mPostTimeTextView;
    private TextView mPostPraiseCountTextView;
    private TextView mContentTextView;

    private PostReplyAdapter mPostDetailAdapter;

    /**
     * Null until a Post extra arrives or loadData or onRefresh makes a placeholder holding only
     * mPostId; the detail callback then replaces it with the server's Post. Most handlers call
     * mPost.getId() unchecked and rely on it being set by then.
     */
    private Post mPost;
    private int mPostId;
    private GetPostDetailProtocol mPostDetailProtocol;
    private PostReplyListProtocol mPostReplyListProtocol;
    private PostComplainProtocol mPostComplainProtocol;
    private PostPraiseProtocol mPostPraiseProtocol;
    /**
     * Built with type 1 and used only for reply praise through mHandler, while mPostPraiseProtocol
     * uses type 0 for the post itself.
     */
    private PostPraiseProtocol mPostReplyPraiseProtocol;
    private PostCollectProtocol mPostCollectProtocol;

    private ImageView mShareImageView;

    public static void startActivity(Context context, Post post) {
        Intent intent = new Intent(context, PostDetailActivity.class);
        intent.putExtra(POST_EXTRA, post);
        context.startActivity(intent);
    }

    /**
     * NEW_TASK lets a non-activity context start it, and CLEAR_TOP closes activities above an
     * existing instance in the task.
     */
    public static void startActivity(Context context, int postId) {
        Intent intent = new Intent(context, PostDetailActivity.class);
        intent.putExtra(POST_ID_EXTRA, postId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    // 0: praise the reply whose id is in arg1; 1: reload the reply list
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    int id = msg.arg1;
                    mPostReplyPraiseProtocol.load(id);
                    break;
                case 1:
                    // Message 1 is sent by the reply-praise success callback, so a successful
                    // reply praise reloads page one to show the new counts.
                    mPostReplyListProtocol.load(true, mPost.getId());
                    break;
            }
        }
    };
    /**
     * Registered in initView and unregistered in onDestroy; it needs mPost to be non-null when a
     * broadcast arrives.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mPostReplyListProtocol.load(true, mPost.getId());
        }
    };

    @Override
    protected void initView() {
        setContentView(R.layout.activity_post_detail);

        ((TextView)findViewById(R.id.tv_title)).setText(R.string.view_the_post);

        mListView = (PullToRefreshListView) findViewById(R.id.lv_post);

        // The header is inflated without a parent and added to the list before setAdapter at the
        // end of this method, the order older ListView versions require for header views.
        mHeadView = View.inflate(this, R.layout.layout_post_detail_header, null);
        mPostTitleTextView = (TextView) mHeadView.findViewById(R.id.tv_title);
        mCollectButton = (Button) mHeadView.findViewById(R.id.bt_collect);
        mPostNameTextView = (TextView) mHeadView.findViewById(R.id.tv_name);
        mPostTimeTextView = (TextView) mHeadView.findViewById(R.id.tv_time);
        mPostPraiseCountTextView = (TextView) mHeadView.findViewById(R.id.tv_praise);
        mContentTextView = (TextView) mHeadView.findViewById(R.id.tv_content);
        tv_totalreply = (TextView) mHeadView.findViewById(R.id.tv_totalreply);
        btn_reply = (Button) mHeadView.findViewById(R.id.btn_reply);
        ll_imges = (LinearLayout) mHeadView.findViewById(R.id.ll_imges);
        tv_img1 = (ImageView) mHeadView.findViewById(R.id.tv_img1);
        tv_img2 = (ImageView) mHeadView.findViewById(R.id.tv_img2);
        tv_img3 = (ImageView) mHeadView.findViewById(R.id.tv_img3);
        tv_img4 = (ImageView) mHeadView.findViewById(R.id.tv_img4);
        // The share icon lives in the activity layout, not the header, and stays hidden even
        // though initData attaches its click listener.
        mShareImageView = (ImageView) findViewById(R.id.iv_operate);
        mShareImageView.setVisibility(View.GONE);
        mListView.getRefreshableView().addHeaderView(mHeadView);

        // With a Post extra, the adapter gets its id and title at once and the header is filled
        // now. With only an id, the adapter is built bare and the detail callback supplies them
        // later through setPostId and setPostTitle.
        if (mPost != null) {
            mPostDetailAdapter = new PostReplyAdapter(this, mHandler, mPost.getId(), mPost.getTitle());
            initData();
        } else {
            mPostDetailAdapter = new PostReplyAdapter(this, mHandler);
        }
        mListView.setAdapter(mPostDetailAdapter);

        registerReceiver(mBroadcastReceiver, new IntentFilter(UPDATE_POST_DETAIL_DATA_RECEIVER));
    }

    private BackGroundTongjiProtocol backGroundTongjiProtocol;
    /**
     * Fills the header from mPost. It runs from initView for a Post extra and again from the
     * detail response, so listeners may be attached more than once.
     */
    private void initData() {
        mPostTitleTextView.setText(mPost.getTitle());
        mPostNameTextView.setText(mPost.getRealName());
        // Replaces the "T" separator between the date and time parts of the publish date with a
        // space.
        mPostTimeTextView.setText(mPost.getPublishDate().replace("T"," "));
        mPostPraiseCountTextView.setText("" + mPost.getDianZan());
        // Lets link spans inside the content TextView react to taps.
        mContentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // getContent must be non-null here. The next step strips every match of regMatchTag, so
        // "<p>Hi <b>all</b></p>" becomes "Hi all".
        String readWord = mPost.getContent();
        //正则过滤格式化编辑
        readWord = readWord.replaceAll(regMatchTag,"");
        // The entity is deleted rather than turned into a space, so "a&nbsp;b" becomes "ab".
        readWord = readWord.replaceAll("&nbsp;","");

        mContentTextView.setText(readWord);

        tv_totalreply.setText(R.string.tv_totalreply);

        // The cast requires getImgUrl to return an ArrayList instance; the same list is later
        // handed to ImageGalleryActivity.
        imgUrls = (ArrayList<String>) mPost.getImgUrl();

        // A null list leaves ll_imges as the layout defines it. Each branch for a size from 1 to 4
        // loads that many URLs into the slots in order, so two URLs fill tv_img1 and tv_img2 and
        // leave the others untouched.
        if (imgUrls != null){
            if (imgUrls.size() != 0){
                ll_imges.setVisibility(View.VISIBLE);

                if (imgUrls.size() == 1){
                    MyImageLoader.getInstance().displayImage(imgUrls.get(0),tv_img1);

                }else if (imgUrls.size() == 2){
                    MyImageLoader.getInstance().displayImage(imgUrls.get(0),tv_img1);
                    MyImageLoader.getInstance().displayImage(imgUrls.get(1),tv_img2);

                }else if (imgUrls.size() == 3){
                    MyImageLoader.getInstance().displayImage(imgUrls.get(0),tv_img1);
                    MyImageLoader.getInstance().displayImage(imgUrls.get(1),tv_img2);
                    MyImageLoader.getInstance().displayImage(imgUrls.get(2),tv_img3);

                }else if (imgUrls.size() == 4){
                    MyImageLoader.getInstance().displayImage(imgUrls.get(0),tv_img1);
                    MyImageLoader.getInstance().displayImage(imgUrls.get(1),tv_img2);
                    MyImageLoader.getInstance().displayImage(imgUrls.get(2),tv_img3);
                    MyImageLoader.getInstance().displayImage(imgUrls.get(3),tv_img4);
                }
            }else {
                ll_imges.setVisibility(View.GONE);
            }
        }

        mShareImageView.setOnClickListener(this);
        // isCollect 1 shows the collected label and disables the button. Otherwise the button gets
        // a listener, and a successful collect disables it later in the collect callback.
        if (mPost.getIsCollect() == 1) {
            mCollectButton.setText(R.string.collected);
            mCollectButton.setClickable(false);
        } else {
            mCollectButton.setOnClickListener(this);
        }
        // These icons are wired only once initData has run, so for a post opened by id they do
        // nothing until the detail response arrives.
        mHeadView.findViewById(R.id.iv_complain).setOnClickListener(this);
        mHeadView.findViewById(R.id.iv_praise).setOnClickListener(this);
    }

    //子条目的图片
    ArrayList<String> imgUrls = null;

    //字符串的正则过滤格式化处理
    private String regMatchTag = "<[^>]*>";

    /**
     * Header views looked up in initView; imgUrls and these fields are filled or wired only after
     * that.
     */
    private TextView tv_totalreply;
    private Button btn_reply;
    private LinearLayout ll_imges;
    private ImageView tv_img1,tv_img2,tv_img3,tv_img4;

    /**
     * When opened by id, mPost stays null and mPostId holds the id; when opened with a Post,
     * mPostId stays 0.
     */
    @Override
    protected void init() {
        Intent intent = getIntent();
        if (intent != null) {
            mPost = (Post) intent.getSerializableExtra(POST_EXTRA);
            mPostId = intent.getIntExtra(POST_ID_EXTRA, 0);
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);

        ll_imges.setOnClickListener(this);

        btn_reply.setOnClickListener(this);

        // Only pull-down refresh is enabled; loading more is driven by the last-item listener
        // below, which switches the mode temporarily.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Offline, the refresh indicator is ended at once so the list does not stay in its
                // refreshing state.
                if (!NetUtils.isNetworkConnected()) {
                    mListView.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, PostDetailActivity.this);
                    return;
                }
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Opened by id while offline: the placeholder Post that loadData makes when online
                // is made here, so the later getId() calls find it.
                if (mPost == null) {
                    mPost = new Post();
                    mPost.setId(mPostId);
                    mPostDetailProtocol.load(mPostId);
                }
                mPostReplyListProtocol.load(true, mPost.getId());
            }
        });
        // Loads the next reply page when the list bottom becomes visible. On the last page it just
        // restores pull-down mode. Otherwise it switches to MANUAL_REFRESH_ONLY and shows the
        // refreshing state without scrolling (setRefreshing(false)), and handleResult switches
        // back to PULL_FROM_START.
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, PostDetailActivity.this);
                    return;
                }
                if (mPostReplyListProtocol.isLastPage()) {
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    return;
                }
                mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                mListView.setRefreshing(false);
                mPostReplyListProtocol.load(false, mPost.getId());
            }
        });
    }

    @Override
    protected void loadData() {
        //统计
        String cur = SharedPreferences.getInstance().getString("post_curcode", "");
        // Both preference values default to "" when the keys were never written.
        String name = SharedPreferences.getInstance().getString("post_curcodename", "");
        // Both results of the BackGroundTongjiProtocol request are ignored.
        backGroundTongjiProtocol = new BackGroundTongjiProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String response) {

            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });

        String extend = "";
        // The statistic request is sent only when isHenanLogin is true. It passes the user name,
        // four fixed labels, mPostId as text, the title (or "" when mPost is still null), the two
        // preference values and an empty extend string.
        if (UserDao.getInstance().isHenanLogin()){
            String username = UserDao.getInstance().getHeNanUser().getUserName();
            String title = mPost == null ? "" : mPost.getTitle();
            backGroundTongjiProtocol.load(username,"浏览","专家","专家在线",mPostId+"",title,cur,name,extend);
        }

        // Success and error both go through handleResult; an error passes null, which is handled
        // like an empty page.
        mPostReplyListProtocol = new PostReplyListProtocol(new Page.NetWorkCallBack<PostReply>() {
            @Override
            public void onResponse(List<PostReply> list) {
                handleResult(list);
            }

            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }
        });
        // On success, the placeholder mPost is replaced by the full Post, the header is filled,
        // and the adapter gets the id and title it lacked when built from an id alone.
        mPostDetailProtocol = new GetPostDetailProtocol(this, new NetWorkCallBack<Post>() {

            @Override
            public void onError(Call call, Exception e) {
                // A toast is shown only when the exception carries a non-empty message; the other
                // callbacks below follow the same rule.
                if (!StringUtils.isEmpty(e.getMessage())) {
                    UIUtils.showToastSafe(e.getMessage(), PostDetailActivity.this);
                }
            }

            @Override
            public void onResponse(Post item) {
                mPost = item;
                initData();
                mPostDetailAdapter.setPostId(item.getId());
                mPostDetailAdapter.setPostTitle(item.getTitle());
            }
        });

        mPostPraiseProtocol = new PostPraiseProtocol(this, 0, new NetWorkCallBack<String>() {

            @Override
            public void onError(Call call, Exception e) {
                if (!StringUtils.isEmpty(e.getMessage())) {
                    UIUtils.showToastSafe(e.getMessage(), PostDetailActivity.this);
                }
            }

            @Override
            public void onResponse(String item) {
                UIUtils.showToastSafe(R.string.praise_success, PostDetailActivity.this);
                // The count is raised locally instead of being re-fetched, so a shown 5 becomes 6.
                // "update_post_data_receiver" differs from UPDATE_POST_DETAIL_DATA_RECEIVER, so
                // this activity's own receiver does not fire.
                mPost.setDianZan(mPost.getDianZan() + 1);
                mPostPraiseCountTextView.setText("" + mPost.getDianZan());
                sendBroadcast(new Intent("update_post_data_receiver"));
            }
        });

        mPostReplyPraiseProtocol = new PostPraiseProtocol(this, 1, new NetWorkCallBack<String>() {

            @Override
            public void onError(Call call, Exception e) {
                if (!StringUtils.isEmpty(e.getMessage())) {
                    UIUtils.showToastSafe(e.getMessage(), PostDetailActivity.this);
                }
            }

            @Override
            public void onResponse(String item) {
                UIUtils.showToastSafe(R.string.praise_success, PostDetailActivity.this);
                // Goes through mHandler case 1, which reloads page one of replies.
                Message msg = new Message();
                msg.what = 1;
                mHandler.sendMessage(msg);
            }
        });

        // Built with type 0; the dialog below supplies the text sent with the post id.
        mPostComplainProtocol = new PostComplainProtocol(this, 0, new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                if (!StringUtils.isEmpty(e.getMessage())) {
                    UIUtils.showToastSafe(e.getMessage(), PostDetailActivity.this);
                }
            }

            @Override
            public void onResponse(String item) {
                UIUtils.showToastSafe(R.string.complain_success, PostDetailActivity.this);
            }
        });

        mPostCollectProtocol = new PostCollectProtocol(this, new NetWorkCallBack<String>() {

            @Override
            public void onError(Call call, Exception e) {
                if (!StringUtils.isEmpty(e.getMessage())) {
                    UIUtils.showToastSafe(e.getMessage(), PostDetailActivity.this);
                }
            }

            @Override
            public void onResponse(String item) {
                // After a successful collect, the button is locked in the same way initData locks
                // an already collected post.
                UIUtils.showToastSafe(R.string.collect_success, PostDetailActivity.this);
                mCollectButton.setText(R.string.collected);
                mCollectButton.setClickable(false);
                sendBroadcast(new Intent("update_post_data_receiver"));
            }
        });

        // Online, a post opened by id gets a placeholder Post and a detail request; then the
        // browse count is updated, listeners of "update_post_data_receiver" are told, and page one
        // of replies is requested. Offline, only a toast is shown and mPost may stay null until a
        // pull refresh creates it.
        if (NetUtils.isNetworkConnected()) {
            if (mPost == null) {
                mPost = new Post();
                mPost.setId(mPostId);
                mPostDetailProtocol.load(mPostId);
            }
            new UpdateBrowseCountProtocol("https://expert-api.example/expertApi/api/GetQuestion/UpdateBrowseBBS").load(mPost.getId());
            sendBroadcast(new Intent("update_post_data_receiver"));
            mPostReplyListProtocol.load(true, mPost.getId());
        } else {
            UIUtils.showToastSafe(R.string.no_net_and_check, this);
        }
    }

    /**
     * On the first page, a null or empty result adds a single PostReply with replyId -1; on later
     * pages it adds nothing. A non-empty list is passed with isFirstPage so the adapter can tell
     * page one from appended pages. Every path then ends the refresh, restores pull-down mode and
     * clears the protocol's running flag.
     */
    private void handleResult(List<PostReply> list) {
        if (list == null || list.size() == 0) {
            if (mPostReplyListProtocol.isFirstPage()) {
                PostReply reply = new PostReply();
                reply.setReplyId(-1);
                mPostDetailAdapter.addData(reply);
            }
        } else {
            mPostDetailAdapter.addData(list, mPostReplyListProtocol.isFirstPage());
        }
        mListView.onRefreshComplete();
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPostReplyListProtocol.setRunning(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_data:
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, this);
                    return;
                }
                mPostReplyListProtocol.load(true, mPost.getId());
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            // Shares the post title and its question URL through ShareActivity.
            case R.id.iv_operate:
                Share share = new Share();
                share.setTitle(mPost.getTitle());
                share.setUrl(mPost.getQuestionUrl());
                ShareActivity.startActivity(this, share);
                break;
            // Complaining needs a login; without one the login screen opens and no dialog is
            // shown.
            case R.id.iv_complain:
                //登录
                if (!UserDao.getInstance().isLogin()) {
                    LoginActivity.startActivity(this);
                    return;
                }
                showComplainDialog();
                break;
            case R.id.iv_praise:
                mPostPraiseProtocol.load(mPost.getId());
                break;
            case R.id.bt_collect:
                if (!UserDao.getInstance().isLogin()) {
                    LoginActivity.startActivity(this);
                    return;
                }
                mPostCollectProtocol.load(mPost.getId());
                break;
            // Opens the gallery at index 0 with the same list that filled the header slots.
            case R.id.ll_imges:
                ImageGalleryActivity.startActivity(this,0,imgUrls);
                break;
            // A logged-in user with mPost still null, which happens when opened by id while
            // offline, gets the no-network toast instead of the reply screen.
            case R.id.btn_reply:
                if (UserDao.getInstance().isLogin()) {
                    if (mPost == null) {
                        UIUtils.showToastSafe(R.string.no_net_and_check, this);
                        return;
                    }
                    PostReplyActivity.startActivity(this,mPost.getTitle(),mPost.getId());
                }else {
                    LoginActivity.startActivity(this);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // When MainActivity is not among the activities AppManager tracks, SplashActivity is
        // started before this one finishes, so leaving the post leads back into the app's start
        // screen.
        if (!AppManager.getAppManager().findActivity(MainActivity.class)) {
            SplashActivity.startActivity(this);
        }
        super.onBackPressed();
    }

    /**
     * Cancel only dismisses. Commit with blank or whitespace-only text shows a toast and keeps the
     * dialog open; otherwise it sends the complaint and dismisses at once without waiting for the
     * result.
     */
    private void showComplainDialog() {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.dialog_complain);
        TextView cancelTextView = (TextView) dialog.findViewById(R.id.tv_cancel);
        TextView commitTextView = (TextView) dialog.findViewById(R.id.tv_commit);
        final EditText contentEditText = (EditText) dialog.findViewById(R.id.et_content);
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        commitTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = contentEditText.getText().toString().trim();
                if (StringUtils.isEmpty(content)) {
                    UIUtils.showToastSafe(R.string.please_input_complain_content, PostDetailActivity.this);
                    return;
                }
                mPostComplainProtocol.load(mPost.getId(), content);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initView; without it the receiver would stay registered
        // after the activity is gone.
        unregisterReceiver(mBroadcastReceiver);
    }
}
