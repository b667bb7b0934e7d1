/*
 * Shows one video resource: it loads the resource's details by id, fills the details and scoring
 * tabs, reports the user's bookshelf, check-in and like state, and plays the video inline or in a
 * full-screen screen. startActivity puts the id into the intent and init reads it back. loadData
 * builds every protocol object and then requests the details, whose parsed bean is posted to
 * mHandler. The handler stores the bean in a field, updates both fragments and starts the status,
 * count and cover requests. The click handlers, onPrepared, onPause and onActivityResult share the
 * bean, the username, the cover bitmap and the saved playback position.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.SharedPreferences;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.adapter.ShuwuFragmentAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.MyImageLoader;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.fragment.ShuWuPingFenFragment;
import net.drarorel.digitalroom_jiangsu.fragment.ShuWuReadVideoInfoFragment;
import net.drarorel.digitalroom_jiangsu.model.ResourceCountBean;
import net.drarorel.digitalroom_jiangsu.model.ShuWuReadVedioBean;
import net.drarorel.digitalroom_jiangsu.protocol.BackGroundTongjiProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.GetBookStoreStatusProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.GetBrowseAndZanCountProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.GetDaKaStatusProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.GetShuWuReadVedioDetailProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.protocol.UpdateBookStoreStatusProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.UpdateBrowseAndZanCountProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.UpdateDakaProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.Util;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ShuWuReadVideoDetailActivity extends AppBaseActivity implements View.OnClickListener {
    private TextView tv_video_title;//视频名称
    private TextView tv_zan;//  点赞总数
    private TextView tv_shujia;//加入书架状态
    private TextView tv_daka;//打卡状态
    private TextView tv_dakastatus;  //打卡天数显示
    //视频播放
    private FrameLayout ll_mediaview;
    private VideoView mVideoView;

    private ImageView mStartPlayImageView;
    private ImageView mFullScreenImageView;
    private ProgressBar mProgressBar;

    /**
     * Intent extra key that startActivity writes the video id under and init reads it from.
     */
    private static final String SHUWU_VIDEO_EXTRA="shuwu_video_extra";
    /**
     * Request code passed to VideoPlayActivity and matched in onActivityResult to take back the
     * full-screen playback position.
     */
    private static final int VIDEO_PLAY_CODE = 3545;
    /**
     * Cover image shown as the video view's background until the player prepares; onPrepared
     * clears the background and recycles the bitmap.
     */
    private Bitmap mBitmap;
    /**
     * Playback position to restore, written by onPause and by the full-screen result. onPrepared
     * seeks to it when it is above zero and then resets it to 0.
     */
    private long mPosition;

    /**
     * Replaced in init by the intent extra; getStringExtra returns null when the extra is absent,
     * and the requests that use videoId + "" then send the text null.
     */
    private String videoId = "";
    private ShuwuFragmentAdapter mAdapter;
    private ShuWuPingFenFragment shuWuPingFenFragment;
    private ShuWuReadVideoInfoFragment mInfoFragment;

    private GetBrowseAndZanCountProtocol getBrowseAndZanCountProtocol;
    private GetDaKaStatusProtocol getDaKaStatusProtocol;
    private  UpdateDakaProtocol updateDakaProtocol;
    private UpdateBrowseAndZanCountProtocol updateBrowseAndZanCountProtocol;
    private UpdateBookStoreStatusProtocol updateBookStoreStatusProtocol;
    private  GetBookStoreStatusProtocol getBookStoreStatusProtocol;


    /**
     * Filled from the logged-in user before the status, check-in and bookshelf requests that need
     * it.
     */
    private String username = "";
    /**
     * Null until the detail response reaches mHandler, and onClick depends on that. For a
     * logged-in user, every button but back is refused while this is null.
     */
    ShuWuReadVedioBean shuWuReadVedioBean=null;
    private GetShuWuReadVedioDetailProtocol getShuWuReadVedioDetailProtocol;
    private BackGroundTongjiProtocol backGroundTongjiProtocol;
    /**
     * Created as a field of the activity, so its messages are handled on the main thread, where
     * the fragments and views can be changed safely.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 1 is handled; the detail callback in loadData is the only sender and
            // always attaches a non-null bean.
            if (msg.what==1) {
                shuWuReadVedioBean = (ShuWuReadVedioBean) msg.obj;

                // The browse statistic is sent only for a logged-in user, together with the
                // category code and name read from SharedPreferences, or empty strings when none
                // are stored.
                if (UserDao.getInstance().isHenanLogin()) {
                    String vedio_curCode = SharedPreferences.getInstance().getString("vedio_curCode", "");
                    String vedio_curCodename = SharedPreferences.getInstance().getString("vedio_curCodename", "");
                    String userName =  UserDao.getInstance().getHeNanUser().getUserName();
                    backGroundTongjiProtocol.load(userName, "浏览", "视频", "资源中心", videoId, shuWuReadVedioBean.getTitle(),vedio_curCode,vedio_curCodename,"");
                }
                // The details page is updated whichever tab is currently shown.
                mInfoFragment.changeText(shuWuReadVedioBean);
                 // The scoring fragment gets the same bean; its "resType" argument was set to "2"
                 // in initView.
                 shuWuPingFenFragment.loadPinFenData(shuWuReadVedioBean);
                tv_video_title.setText(shuWuReadVedioBean.getTitle());

                //回调请求查询当前登录用户书架及打卡状态
                if (UserDao.getInstance().isHenanLogin()) {
                    // The username is kept here for the status requests. The check-in and
                    // bookshelf clicks fill it again, so a login made after this load is sent too.
                    username = UserDao.getInstance().getHeNanUser().getUserName();
                    getBookStoreStatusProtocol.load(username, videoId + "", shuWuReadVedioBean.getTitle());
                    getDaKaStatusProtocol.load(username, "2", videoId + "", shuWuReadVedioBean.getTitle());
                }
                //回调请求查询系统获取统计点赞
                getBrowseAndZanCountProtocol.load("2", videoId, shuWuReadVedioBean.getTitle());

                // The cover is fetched with a blocking loader, so it runs in doInBackground;
                // onPostExecute then runs on the main thread, where the view may be touched.
                new AsyncTask<Void ,Void,Bitmap>(){
                    @Override
                    protected Bitmap doInBackground(Void... voids) {
                        return MyImageLoader.getInstance().loadImageSync(shuWuReadVedioBean.getCover());
                    }

                    @Override
                    protected void onPostExecute(Bitmap bitmap) {
                        mBitmap = bitmap;
                        // If playback has already begun, the cover is not set, so it cannot hide
                        // the running video; the bitmap is still kept in mBitmap.
                        if (!mVideoView.isPlaying()) {
                            mVideoView.setBackgroundDrawable(new BitmapDrawable(mBitmap));
                        }
                    }
                }.execute();
            }
        }
    };
    /**
     * Entry point for other screens. The id travels as a string extra under SHUWU_VIDEO_EXTRA.
     */
    public static void  startActivity(Context context,String videoId){
        Intent intent = new Intent(context,ShuWuReadVideoDetailActivity.class);
        intent.putExtra(SHUWU_VIDEO_EXTRA,videoId);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // Called before the layout that holds the Vitamio VideoView is inflated.
        Vitamio.isInitialized(getApplicationContext());
        setContentView(R.layout.activity_sw_video_detail);
        tv_video_title = (TextView) findViewById(R.id.tv_video_title);
        tv_zan = (TextView) findViewById(R.id.tv_zan);
        tv_shujia=(TextView) findViewById(R.id.tv_shujia);
        tv_daka=(TextView) findViewById(R.id.tv_daka);

        tv_dakastatus=(TextView) findViewById(R.id.tv_dakastatus);

        ll_mediaview = (FrameLayout) findViewById(R.id.ll_mediaview);
        mVideoView = (VideoView) findViewById(R.id.surface_view);
        mStartPlayImageView = (ImageView) findViewById(R.id.iv_start);
        mFullScreenImageView = (ImageView) findViewById(R.id.iv_full_screen);
        mProgressBar = (ProgressBar) findViewById(R.id.progress);
        // The titles go with the fragment list by index: the details fragment comes first, then
        // the scoring fragment.
        String[] mTitles = new String[] {"详情","评分"};
        TabLayout mTabLayout = (TabLayout) findViewById(R.id.shuwu_tab_layout);
        ViewPager mViewPager = (ViewPager) findViewById(R.id.shuwu_viewpager);
        List<Fragment> mFragmentList = new ArrayList<>();
        mInfoFragment = new ShuWuReadVideoInfoFragment();
        shuWuPingFenFragment = new ShuWuPingFenFragment();
        //资源类型：视频
        Bundle bundle=new Bundle();
        bundle.putString("resType","2");
        shuWuPingFenFragment.setArguments(bundle);
        mFragmentList.add(mInfoFragment);
        mFragmentList.add(shuWuPingFenFragment);

        mAdapter = new ShuwuFragmentAdapter(getSupportFragmentManager(), mTitles, mFragmentList,mHandler);
        mViewPager.setAdapter(mAdapter);
        // A limit of 2 keeps both fragments alive, so the handler's calls on mInfoFragment and
        // shuWuPingFenFragment reach fragments that still exist.
        mViewPager.setOffscreenPageLimit(2);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTabLayout.setTabsFromPagerAdapter(mAdapter);
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        // Only the extra is read here; the detail request that uses videoId is made later in
        // loadData.
        if (intent != null) {
           videoId = intent.getStringExtra(SHUWU_VIDEO_EXTRA);
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mStartPlayImageView.setOnClickListener(this);
        mFullScreenImageView.setOnClickListener(this);
        tv_zan.setOnClickListener(this);
        tv_shujia.setOnClickListener(this);
        tv_daka.setOnClickListener(this);
        // Once the stream is ready, the cover background and its bitmap are dropped, the spinner
        // is hidden and the full-screen button appears. A saved position is restored after a
        // delay.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setPlaybackSpeed(1.0f);
                mVideoView.setBackgroundDrawable(null);
                if (mBitmap != null) {
                    mBitmap.recycle();
                    mBitmap = null;
                }
                mProgressBar.setVisibility(ProgressBar.GONE);
                mFullScreenImageView.setVisibility(ImageView.VISIBLE);
                // Example: coming back from full screen with position 42000 sets mPosition, so
                // after the next prepare the player seeks to 42000 after 500 ms. Resetting it to 0
                // makes a later prepare start from the beginning.
                if(mPosition>0){
                    mVideoView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mVideoView.seekTo(mPosition);
                            mPosition = 0;
                        }
                    },500);
                }
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // On completion the player goes back to the start, so pressing play again replays
                // from 0.
                mVideoView.seekTo(0);
            }
        });
    }

    /**
     * All callbacks and protocol objects are created before the detail request at the end, so they
     * exist by the time mHandler uses them.
     */
    @Override
    protected void loadData() {
        //获取打卡状态
        getDaKaStatusProtocol=new GetDaKaStatusProtocol(this,"https://shuwu.example/api/SignIn/GetSignInStatus", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String info, int id) {
                try {
                    // The literal text "fail" is handled as a failed request; any other text is
                    // parsed as JSON.
                    if(info.equals("fail")) {
                        ToastUtil.showMessage("请求出错");
                    }else {
                        JSONObject obj = new JSONObject(info);// 转换为JSON对象
                        // The button text is also the check-in state: onClick allows a new
                        // check-in only while the text is exactly "打卡", and only this branch and a
                        // later refresh set it back.
                        if(!obj.isNull("isSigned")) {
                            boolean isSigned = obj.getBoolean("isSigned");
                            if(isSigned) {
                                tv_daka.setText("已打卡");
                                tv_daka.setTextColor(Color.parseColor("#9CD0B7"));
                                tv_daka.setBackgroundResource(R.drawable.ic_dakadone);
                            }else {
                                tv_daka.setText("打卡");
                                tv_daka.setTextColor(Color.WHITE);
                                tv_daka.setBackgroundResource(R.drawable.ic_dakabg);
                            }
                        }

                        if(!obj.isNull("count")) {
                            int count = obj.getInt("count");
                            // Example: count 5 builds HTML with 5 inside a coloured font tag, and
                            // Html.fromHtml turns it into styled text for tv_dakastatus.
                            String str="累计打卡<font color = \"#F7B739\">"+count+"</font>天";
                            tv_dakastatus.setText(Html.fromHtml(str));
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        //更新打卡数据
        updateDakaProtocol=new UpdateDakaProtocol(this,"https://shuwu.example/api/SignIn/ResSignIn", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }
            @Override
            public void onResponse(String response, int id) {
                // An empty response body counts as success; the status is then fetched again so
                // the button text and the day count come from the server.
                if(response.equals("")) {
                    ToastUtil.showMessage("打卡成功");
                    getDaKaStatusProtocol.load(username, "2",  videoId+ "",shuWuReadVedioBean.getTitle());
                }else {
                    ToastUtil.showMessage("打卡失败");
                }
            }
        });
        //加入书架
        updateBookStoreStatusProtocol = new UpdateBookStoreStatusProtocol(this, "https://shuwu.example/api/Bookshelf/AddBookshelf", new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {

                // Success is again an empty body; here the label is set locally with no status
                // refetch.
                if(response.equals("")) {
                    ToastUtil.showMessage("已加入书架");
                    tv_shujia.setText("已加入书架");
                }else {
                    ToastUtil.showMessage("加入书架失败");
                }

            }
        });

        //获取加入书架状态
        getBookStoreStatusProtocol=new GetBookStoreStatusProtocol(this,"https://shuwu.example/api/Bookshelf/GetBookshelfStatus", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }
            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject obj = new JSONObject(response);// 转换为JSON对象
                    // Response envelope: flag 1 means success, and "data" holds a JSON string that
                    // is parsed a second time. A missing "status" leaves the label unchanged.
                    if(!obj.isNull("flag")) {
                        int flag = obj.getInt("flag");
                        if(flag==1) {
                            String data = obj.getString("data");
                            JSONObject obj2 = new JSONObject(data);
                            if(!obj2.isNull("status")) {
                                boolean status = obj2.getBoolean("status");
                                if(status) {
                                    tv_shujia.setText("已加入书架");
                                }else {
                                    tv_shujia.setText("加入书架");
                                }
                            }
                        } else {
                            ToastUtil.showMessage("获取书架状态失败");
                        }
                    } else {
                        ToastUtil.showMessage("出错了");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

// 获取统计点赞信息
        getBrowseAndZanCountProtocol=new GetBrowseAndZanCountProtocol(this,"https://shuwu.example/api/CommonRes/GetResCount", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }
            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject obj = new JSONObject(response);// 转换为JSON对象
                    if(!obj.isNull("flag")) {
                        int flag = obj.getInt("flag");
                        if(flag==1) {
                            String data = obj.getString("data");
                             // Gson maps the "data" string to ResourceCountBean; only its liking
                             // count is shown.
                             ResourceCountBean resourceBean = new Gson().fromJson(data,ResourceCountBean.class);
                            tv_zan.setText(resourceBean.getLiking()+"");


                        }
                        else {
                            ToastUtil.showMessage("统计信息请求失败");
                        }
                    } else {
                        ToastUtil.showMessage("出错了");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        //更新点赞数量
        updateBrowseAndZanCountProtocol=new UpdateBrowseAndZanCountProtocol(this,"https://shuwu.example/api/CommonRes/UpdateResCount", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }
            @Override
            public void onResponse(String response, int id) {
                if(response.equals("")) {
                    ToastUtil.showMessage("已赞");
                    // After a like succeeds, the count is fetched again instead of incremented, so
                    // the label shows the server's total.
                    getBrowseAndZanCountProtocol.load("2", videoId + "",shuWuReadVedioBean.getTitle());
                }else {
                    ToastUtil.showMessage("赞败");
                }
            }
        });



        // The statistics reply is not used; both callbacks are empty.
        backGroundTongjiProtocol=new BackGroundTongjiProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String response) {

            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });

        getShuWuReadVedioDetailProtocol=new GetShuWuReadVedioDetailProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String response)  {
                 try {
                     JSONObject obj = new JSONObject(response);// 转换为JSON对象
                     if(!obj.isNull("flag")) {
                         // If "flag" is missing, nothing happens: no message is sent and no error
                         // is shown.
                         int flag = obj.getInt("flag");
                         if(flag==1) {
                             String data = obj.getString("data");
                             // This local bean shadows the field; the field is set only in
                             // mHandler, on the main thread.
                             ShuWuReadVedioBean shuWuReadVedioBean = new Gson().fromJson(data, ShuWuReadVedioBean.class);
                             // With no bean parsed, no message is sent and the screen stays
                             // without details.
                             if(shuWuReadVedioBean!=null){
                               Message msg=new Message();
                               msg.what=1;
                               msg.obj=shuWuReadVedioBean;
                               mHandler.sendMessage(msg);
                             }
                         }
                         else {
                             // When flag is not 1, the server's message is thrown so the catch
                             // below prints it and shows an error message.
                             String message = obj.getString("message");
                             throw new Exception(message);
                         }
                     }
                 } catch (Exception e) {
                     e.printStackTrace();
                     ToastUtil.showMessage("请求出错");
                 }
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage("请求出错");
            }
        });

        // Without a network the details are never requested, so for a logged-in user every action
        // button stays behind the loading guard in onClick.
        if (NetUtils.isNetworkConnected()) {
            //去请求视频详细
            getShuWuReadVedioDetailProtocol.load(videoId);
        } else {
            ToastUtil.showMessage("网络链接失败，请重试");
        }
    }

    @Override
    protected void onPause() {
        // The position is read before pausing, so the saved value still holds once playback
        // pauses.
        mPosition = mVideoView.getCurrentPosition();
        // The saved position is also what onPrepared seeks to the next time the player prepares.
        mVideoView.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops playback when the screen is destroyed.
        mVideoView.stopPlayback();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes playback after onPause paused it.
        mVideoView.start();
    }

    @Override
    public void onClick(View v) {
        // Back always works. For a logged-in user the other buttons wait for the bean. A
        // logged-out user gets through, but each action case checks the login first and opens the
        // login screen before the bean is read.
        if (v.getId() != R.id.iv_back && UserDao.getInstance().isHenanLogin() && shuWuReadVedioBean == null) {
            ToastUtil.showMessage("数据加载中，请稍后");
            return;
        }
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_daka:
                if(!UserDao.getInstance().isHenanLogin()) {//去登录
                    HeNanLoginActivity.startActivity(this);
                }else {
                    // The current label decides whether checking in is allowed, so this depends on
                    // the texts set by the check-in status callback.
                    if(!tv_daka.getText().toString().equals("打卡")) {
                        ToastUtil.showMessage("今日已打卡，明天再来哦");
                    }else  {
                        if (UserDao.getInstance().isHenanLogin()){
                            Util.jiangsu_tongji(this,UserDao.getInstance().getHeNanUser().getUserName(), "1102");
                        }
                        // Filled again here so that a login made after the details loaded is used
                        // for the check-in.
                        username = UserDao.getInstance().getHeNanUser().getUserName();
                        updateDakaProtocol.load(username, "2", videoId + "",  shuWuReadVedioBean.getTitle());
                    }
                }
                break;
            case R.id.tv_zan:
                if(!UserDao.getInstance().isHenanLogin()) {//去登录
                    HeNanLoginActivity.startActivity(this);
                }else {
                    // A like needs a login but no username; the request carries type codes, the
                    // video id and the title.
                    updateBrowseAndZanCountProtocol.load("2", "2", videoId,  shuWuReadVedioBean.getTitle());
                }
                break;
            case R.id.tv_shujia:
                if(!UserDao.getInstance().isHenanLogin()) {//去登录
                    HeNanLoginActivity.startActivity(this);
                }else {
                    // Filled again here so that a login made after the details loaded is used for
                    // the bookshelf request.
                    username = UserDao.getInstance().getHeNanUser().getUserName();
                    updateBookStoreStatusProtocol.load(username, "2", videoId + "", shuWuReadVedioBean.getTitle(), shuWuReadVedioBean.getBianDao(), shuWuReadVedioBean.getCover());
                }
                break;
            case R.id.iv_start:
                if(!UserDao.getInstance().isHenanLogin()) {//去登录
                    HeNanLoginActivity.startActivity(this);
                }else {
                    if(NetUtils.isNetworkConnected()){
                        // The start icon is hidden and the spinner shown until onPrepared hides
                        // the spinner.
                        mStartPlayImageView.setVisibility(ImageView.GONE);
                        mProgressBar.setVisibility(ProgressBar.VISIBLE);
                        mVideoView.setVideoPath(shuWuReadVedioBean.getVideoUrl());
                        // The controller is attached to ll_mediaview, so its controls appear over
                        // the inline player frame.
                        mVideoView.setMediaController(new MediaController(this, true, ll_mediaview));
                        mVideoView.requestFocus();
                        mVideoView.start();
                    }else{
                        UIUtils.showToastSafe(R.string.no_net_and_check,this);
                    }
                }

                break;
            case R.id.iv_full_screen:
                if(!UserDao.getInstance().isHenanLogin()) {//去登录
                    HeNanLoginActivity.startActivity(this);
                }else {
                    // The current position is passed along so full-screen playback continues from
                    // it; the position comes back through onActivityResult under VIDEO_PLAY_CODE.
                    VideoPlayActivity.startActivity(this,shuWuReadVedioBean.getVideoUrl(),mVideoView.getCurrentPosition(),VIDEO_PLAY_CODE);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result is dropped and leaves mPosition unchanged.
        if(resultCode != RESULT_OK){
            return;
        }

        switch (requestCode){
            case VIDEO_PLAY_CODE:
                // Stored for onPrepared to seek to the next time the player prepares; 0 is used
                // when the extra is missing.
                mPosition = data.getLongExtra("micro_video_position_extra",0);
                break;
            default:
                // Any other request code goes to the base class.
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
