/*
 * Shows a book-room screen that sets its title, hides the add, location, search-field and
 * search-icon views, and sends the user to LoginActivity when UserDao reports no login. Its own
 * handler and the instance itself are published through static fields (msHandler, instance), so
 * other code can reach the live screen and post START_LOGIN to it. A second handler, supplied
 * through setHandler, is where loggedin posts LOGIN_SUCCESS. onDestroy drops queued messages and
 * clears each static only if it still points at this instance, so a newer instance keeps its
 * references.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.huangfei.library.utils.LogUtils;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.adapter.ShuwuFragmentAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;

public class MyBookRoomActivity extends AppBaseActivity implements View.OnClickListener {
    /**
     * Intent extra key under which the two-argument startActivity stores the search keyword.
     */
    private static final String SEARCH_KEYWORD_EXTRA = "search_keyword_extra";
    /**
     * NO_LOGIN and LOGIN_ID share the value 0, so a message with what 0 reaches the NO_LOGIN case
     * below whichever name the sender used.
     */
    public static final int NO_LOGIN = 0;
    public static final int LOGIN_ID = 0;
    public static final int LOGINING = 1;
    public static final int SYNC_SETUP = 2;
    public static final int START_LOGIN = 5;
    private static Handler loginHandler;
    /**
     * Static, so it refers to the handler of the most recently initialised instance until another
     * instance replaces it or that instance is destroyed.
     */
    public static Handler msHandler;
    public static final int JOURNAL_SUBSCRIBE_MANAGER = 11;
    public static final int SEARCH_SUBSCRIBE_MANAGER = 12;
    public static final int SETUP = 13;
    public static final int SIGN_IN = 14;
    public static final int LOGIN_SUCCESS = 10;
    public static final int LOGIN_FAILED = 15;
    public static final int ORG_ACCOUNT = 16;
    public static final int MANUAL_SYNC_RESULT = 17;
    private View rootView;
    /**
     * Target for loggedin's LOGIN_SUCCESS message; while it is null, loggedin does nothing.
     */
    private Handler mHandleractivity;
    ShuwuFragmentAdapter mAdapter;
    private TextView tv_manager;
    private ImageView iv_add;
    private ImageView iv_location;
    private ImageView iv_managesearch;
    private EditText et_search_content;
    private boolean mDoShowDialog = false;
    /**
     * Null until the first initView runs; after that it points at the last instance that ran
     * initView, until that instance is destroyed.
     */
    private static MyBookRoomActivity instance;

    private static int mViewStatusId;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MyBookRoomActivity.class);
        context.startActivity(intent);
    }

    /**
     * Same launch as the one-argument form, with the keyword added as an extra under
     * SEARCH_KEYWORD_EXTRA.
     */
    public static void startActivity(Context context, String keyword) {
        Intent intent = new Intent(context, MyBookRoomActivity.class);
        intent.putExtra(SEARCH_KEYWORD_EXTRA, keyword);
        context.startActivity(intent);
    }

    public static MyBookRoomActivity getInstance(){
        return  instance;
    }


    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds the
     * activity, so handleMessage runs on that thread.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // START_LOGIN (5) calls StartLogin; any other code is logged by default and then falls
            // through into NO_LOGIN, which only breaks, so a message with what 0 is dropped
            // without a log line.
            switch (msg.what) {
                case START_LOGIN:
                    StartLogin();
                    break;
                default:
                    LogUtils.d("Unhandled msg - " + msg.what);
                case NO_LOGIN:
                    break;
            }
        }
    };


    @Override
    protected void initView() {
        setContentView(R.layout.activity_mybookroom_list);
        // Set before the views are looked up, so getInstance returns this screen from here on even
        // if a later step in initView throws.
        instance=this;

        LayoutInflater mInflater = LayoutInflater.from(MyBookRoomActivity.this);
        tv_manager = (TextView) findViewById(R.id.tv_manager);
        tv_manager.setText("我的书屋");

        iv_add = (ImageView) findViewById(R.id.iv_add);
        iv_location = (ImageView) findViewById(R.id.iv_location);
        iv_managesearch = (ImageView) findViewById(R.id.iv_managesearch);


        et_search_content = (EditText) findViewById(R.id.et_search_content);
        et_search_content.setHint(R.string.question_and_answering_hint);

        iv_add.setVisibility(View.GONE);
        iv_location.setVisibility(View.GONE);
        et_search_content.setVisibility(View.GONE);
        iv_managesearch.setVisibility(View.GONE);


        // Publishes this instance's handler so code holding only the class can post to it;
        // onDestroy clears it again.
        this.msHandler = mHandler;



        // When logged in, the user returned by getUser is discarded; otherwise LoginActivity is
        // started on top of this screen, which stays in the back stack.
        if (UserDao.getInstance().isLogin()) {
            UserDao.getInstance().getUser();
        } else {
            LoginActivity.startActivity(this);

        }

        getSupportFragmentManager().beginTransaction();


    }


    public void setHandler(Handler mHandler1) {

        this.mHandleractivity = mHandler1;


    }

    @Override
    protected void init() {

    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);


    }

    @Override
    protected void loadData() {


    }


    private void StartLogin() {
    }




    @Override
    protected void onResume() {
        super.onResume();


    }




    /**
     * Posts LOGIN_SUCCESS (10) to the handler set through setHandler, built with obtainMessage so
     * the message is bound to that handler.
     */
    private void loggedin() {
        if (mHandleractivity != null) {
            Message msg = mHandleractivity.obtainMessage();
                msg.what = LOGIN_SUCCESS;
                mHandleractivity.sendMessage(msg);


        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending message and callback, so a queued START_LOGIN is not
        // handled after destroy.
        mHandler.removeCallbacksAndMessages(null);
        // Identity checks: if another instance has run initView since, its handler and instance
        // stay published.
        if (msHandler == mHandler) {
            msHandler = null;
        }
        if (instance == this) {
            instance = null;
        }


    }




    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();


                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only logs the return; request and result codes are not inspected.
        Log.e("listen", "mainActivity  mBaseDownloadOper  " + "回来了");
            }


}
