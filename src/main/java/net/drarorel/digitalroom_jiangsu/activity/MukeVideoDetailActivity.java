/*
 * Shows a course detail page that combines a Vitamio video player, six course tabs and WeChat pay
 * purchasing. The activity base class drives initView, setListener and loadData. initView reads
 * the course from the launching intent and builds the tabs. loadData creates the network protocols
 * and fetches course info and the catalog. The catalog is flattened into sectionses, and
 * sectionPosition indexes the current lesson in it. Child fragments post messages to mHandler, and
 * MyThread reports watch progress through the same handler. Enrolment state lives in isBuy, in the
 * buy button's text, and in shared preferences that hold the pending prepay and order ids.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Xml;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huangfei.library.activeandroid.util.Log;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.SharedPreferences;
import com.huangfei.library.utils.UIUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.callback.StringCallback;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.io.StringReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.adapter.LuntanFragmentAdapter;
import net.drarorel.digitalroom_jiangsu.adapter.NongyetoutiaoFragmentAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.MyImageLoader;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.fragment.MuClass_TestListFragment;
import net.drarorel.digitalroom_jiangsu.fragment.MuClass_detail_catalogFragment;
import net.drarorel.digitalroom_jiangsu.fragment.MuClass_detail_getevaluatesFragment;
import net.drarorel.digitalroom_jiangsu.fragment.MuClass_detail_infoFragment;
import net.drarorel.digitalroom_jiangsu.fragment.MuClass_detail_tasksFragment;
import net.drarorel.digitalroom_jiangsu.fragment.MuClass_xuefenFragment;
import net.drarorel.digitalroom_jiangsu.model.Catalog;
import net.drarorel.digitalroom_jiangsu.model.CatalogRoot;
import net.drarorel.digitalroom_jiangsu.model.MuClassSectionTaskBeanRoot;
import net.drarorel.digitalroom_jiangsu.model.MuClassTestBeanRoot;
import net.drarorel.digitalroom_jiangsu.model.MukeClass;
import net.drarorel.digitalroom_jiangsu.model.MukeClassRoot;
import net.drarorel.digitalroom_jiangsu.model.MukeVideo;
import net.drarorel.digitalroom_jiangsu.model.Sections;
import net.drarorel.digitalroom_jiangsu.model.Share;
import net.drarorel.digitalroom_jiangsu.model.User;
import net.drarorel.digitalroom_jiangsu.protocol.GetMukeClassBaseInfoProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.GetMukeClassCatalogProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.GetMukeClassTasksBySectionProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.GetMukeClassTestByIdProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.MuClassUpdateProgressProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.MukeAddBuyOrBaoMingProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.MukeBuyProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.MukeSetLectureProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.protocol.Tongji_MukeProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.LogUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.MD5;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.Util;
import net.drarorel.digitalroom_jiangsu.widget.BuyClassAlertDialog;
import net.drarorel.digitalroom_jiangsu.widget.CustomViewPager;

import okhttp3.Call;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Handles clicks for the play, full-screen, next-lesson, buy, unpaid-order and share views, all
 * routed through one switch on the view id.
 */
public class MukeVideoDetailActivity extends AppBaseActivity implements View
    .OnClickListener {

  /**
   * Tab pages in display order; index i here pairs with tabs[i] in initView.
   */
  public List<Fragment> fragments;
  AppBarLayout appbar;
  /**
   * 微信支付
   */
  Map<String, String> resultunifiedorder;
  /**
   * Debug text buffer that genPayReq, genAppSign and GetPrepayIdTask append signing steps to; it
   * only grows and is only logged.
   */
  StringBuffer sb;
  Toolbar toolbar;
  CollapsingToolbarLayout collapsingToolbar;
  private CustomViewPager customViewPager;
  private TabLayout muke_tab_layout;
  /**
   * Intent extra keys and the request code shared with startActivity, onActivityResult and the
   * full-screen player.
   */
  private static final String MICRO_VIDEO_EXTRA = "muke_video_extra";
  private static final String MICRO_VIDEO_EXTRANAME = "muke_video_extraname";
  private static final String MICRO_VIDEO_PRICE = "muke_video_price";
  private static final int VIDEO_PLAY_CODE = 3545;
  private static final String MICRO_VIDEO_ISBUY = "muke_video_isbuy";
  private Button btn_buy;
  private Button btn_unPay;
  private BuyClassAlertDialog buyClassAlertDialog;

  private ImageView iv_operate;

  private FrameLayout ll_mediaview;
  private VideoView mVideoView;
  private ImageView mStartPlayImageView;
  private ImageView mFullScreenImageView;
  private ProgressBar mProgressBar;
  private TextView videoTitleTextView;
  private TextView videoNameTextView;
  private TextView tv_nextclassName;
  private TextView tv_vediotitle;
  private TextView tv_error;
  private TextView tv_muke_price;
  private MediaController mc;
  private MukeVideo video;
  private LuntanFragmentAdapter mAdapter;

  private List<Sections> sectionses;

  private MukeClass mukeClass;

  private GetMukeClassCatalogProtocol getMukeClassCatalogProtocol;
  private MukeSetLectureProtocol mukeSetLectureProtocol;
  private MukeAddBuyOrBaoMingProtocol mukeAddBuyClassProtocol;
  private MukeBuyProtocol mukeBuyProtocol;
  private Tongji_MukeProtocol tongji_mukeProtocol;
  private GetMukeClassBaseInfoProtocol getMukeClassBaseInfoProtocol;
  private GetMukeClassTasksBySectionProtocol getMukeClassTasksBySectionProtocol;
  private GetMukeClassTestByIdProtocol getMukeClassTestByIdProtocol;
  MuClass_detail_getevaluatesFragment muClass_detail_getevaluatesFragment;

  /**
   * Index into sectionses of the lesson shown in the title; every playback, progress report and
   * full-screen launch reads sectionses.get(sectionPosition).
   */
  private int sectionPosition = 0;
  /**
   * Course price in the currency shown after "¥"; zero marks a free course, and genProductArgs
   * multiplies it by 100 for the fee.
   */
  private double price = 0;

  /**
   * Cover image shown as the video background until the player is prepared; onPrepared recycles
   * and clears it.
   */
  private Bitmap mBitmap;
  /**
   * Playback position in milliseconds, saved in onPause or returned by the full-screen player, and
   * applied by the next onPrepared seek, then reset to 0.
   */
  private long mPosition;
  /**
   * Set once the first video is prepared, so a cover image that arrives later is recycled instead
   * of shown.
   */
  private boolean mPrepared;
  private boolean isBuy = false;
  private boolean isUnpay = false;
  /**
   * Read by MyThread on its own thread, hence volatile; false ends the counting loop.
   */
  private volatile boolean isRunning = false;
  /**
   * Seconds since the last progress report; MyThread increments it and the full-screen launch
   * passes it on.
   */
  private int seconds = 0;
  /**
   * Identity of the only counting thread allowed to run; assigning a new thread makes any older
   * MyThread leave its loop.
   */
  private volatile MyThread progressThread;
  private List<Catalog> catalogs;
  private int mClassId;
  private String mClassName;
  /**
   * Ids remembered when a task or test is requested, so the response callbacks can pass them to
   * the next activity.
   */
  private String curSectionTaskId = "";
  private String curTestId = "";
  /**
   * Created on the main thread, so messages from fragments and from MyThread run their UI work
   * here.
   */
  private Handler mHandler = new Handler(){
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        // Catalog selection by section name: finds the first section whose name matches, stops
        // playback and updates the labels without starting the new lesson.
        case 0:
          Sections s0 = (Sections)msg.obj;

          // If no name matches, sectionPosition keeps its previous value.
          for (int i = 0; i < sectionses.size(); i++) {
            if(s0.getSectionName().equals(sectionses.get(i).getSectionName())){
              sectionPosition= i;
              break;
            }
          }
          if (mVideoView.isPlaying()) {
            mVideoView.stopPlayback();
          }

          tv_vediotitle.setText(s0.getSectionName());
          collapsingToolbar.setTitle(s0.getSectionName());
          // Any section but the last gets a "next lesson" label naming the following section; the
          // last gets the none-left text that other code checks for.
          if(sectionPosition <sectionses.size()-1) {
            tv_vediotitle.setText(sectionses.get(sectionPosition).getSectionName
                ());
            collapsingToolbar.setTitle(sectionses.get(sectionPosition)
                .getSectionName
                ());
            tv_nextclassName.setText("下一课 "+sectionses.get(sectionPosition+1)
                .getSectionName());
          }
          else{
            tv_vediotitle.setText(sectionses.get(sectionPosition).getSectionName
                ());
            collapsingToolbar.setTitle(sectionses.get(sectionPosition)
                .getSectionName
                    ());
            tv_nextclassName.setText("下一课 没有了");
          }

          mStartPlayImageView.setVisibility(View.VISIBLE);
          mProgressBar.setVisibility(View.GONE);

          break;
        // Request for a section's homework; msg.obj carries the section id, and the request goes
        // out only when the course is bought.
        case 1:
          if(isBuy){
            curSectionTaskId = msg.obj.toString();
            getMukeClassTasksBySectionProtocol.load(curSectionTaskId,UserDao
                .getInstance().getUser().getUserName());
          }else{
            ToastUtil.showMessage("你尚未报名/购买本课程，还不能领取作业。");
          }
          break;
        // Request for a test paper by id, gated on isBuy in the same way as homework.
        case 2:
          if(isBuy){
            curTestId = msg.obj.toString();
            getMukeClassTestByIdProtocol.load(curTestId,UserDao.getInstance()
                .getUser().getUserName());
          }else{
            ToastUtil.showMessage("你尚未报名/购买本课程，还不能领取作业。");
          }
          break;
        // Selection by Sections object: indexOf relies on Sections equality; a found section other
        // than the last starts playing at once.
        case 4:
          Sections sections = (Sections) msg.obj;
          LogUtil.e("s:::"+sections.getSectionId());
          sectionPosition = sectionses.indexOf(sections);
          if (sectionPosition != -1) {
            mStartPlayImageView.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
            if(sectionPosition <sectionses.size()-1) {
              tv_vediotitle.setText(sectionses.get(sectionPosition).getSectionName
                  ());
              collapsingToolbar.setTitle(sectionses.get(sectionPosition)
                  .getSectionName
                      ());
              tv_nextclassName.setText("下一课 "+sectionses.get(sectionPosition+1)
                  .getSectionName());

              // Swaps the play icon for the spinner until onPrepared hides the spinner.
              mStartPlayImageView.setVisibility(View.GONE);
              mProgressBar.setVisibility(View.VISIBLE);

              if (sectionses == null || sectionses.size() == 0) {
                ToastUtil.showMessage("还在加载数据，请稍后....");
              } else {
                mVideoView.setVideoPath(sectionses.get(sectionPosition).getSectionUrl());
              }
              mVideoView.setMediaController(mc);
              mVideoView.requestFocus();
              mVideoView.start();
            }
            else{
              tv_vediotitle.setText(sectionses.get(sectionPosition).getSectionName
                  ());
              collapsingToolbar.setTitle(sectionses.get(sectionPosition)
                  .getSectionName
                      ());
              tv_nextclassName.setText("下一课 没有了");
            }
          } else {
            ToastUtil.showMessage("没有匹配的课程");
          }
          break;
        // Periodic progress report from MyThread: sends the current position in seconds, e.g.
        // 95500 ms becomes "95.5", with status "0" (in progress).
        case 3:
          User user3 = UserDao.getInstance().getUser();
          double time3 = 1.0*mVideoView.getCurrentPosition()/1000;
          muClassUpdateProgressProtocol.load(user3.getUserName(),
              sectionses.get(sectionPosition).getSectionId()+"",time3+"","0"
          );
          break;
        // 微信支付
        case 1052688:
          // Records the pay type in preferences before requesting the order, so the enrol/buy
          // response flows into the WeChat pay request.
          SharedPreferences.getInstance().putString("wx_pay_type", "muke_wx_pay");

          mukeAddBuyClassProtocol.load(UserDao.getInstance().getUser().getUserName(),mClassId+"");
          break;

      }
    }

  };

  /**
   * Pay request reused across payments; genPayReq overwrites all of its fields before each send.
   */
  private PayReq req;
  /**
   * Pending prepay and order ids read from preferences in initView for a paid, unbought course;
   * btn_unPay uses them to resume payment or check the order.
   */
  private String curPrepayid;
  private String curOrderId;

  /**
   * Registered in initView for the "muke_update_zhifu_receiver" action; on each broadcast it
   * checks the stored order id with the server, and a missing id only shows a toast.
   */
  private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      String orderId = SharedPreferences.getInstance().getString("muke_orderid",null);
      if(orderId != null){
        mukeBuyProtocol.load(orderId);
      }else{
        ToastUtil.showMessage("无效订单");
      }
    }
  };
  /**
   * Prepay id given to genPayReq; set from the enrol/buy response or from the stored curPrepayid.
   */
  private String prepay_id = "";

  /**
   * Puts the course and its bought flag into the intent; initView reads both and expects the video
   * extra to be present.
   */
  public static void startActivity(Context from, MukeVideo video,boolean
      isBuy) {
    Intent intent = new Intent(from, MukeVideoDetailActivity.class);
    intent.putExtra(MICRO_VIDEO_EXTRA, video);
    intent.putExtra(MICRO_VIDEO_ISBUY, isBuy);
    from.startActivity(intent);
  }

  @Override
  protected void init() {

  }

  /**
   * Binds views, registers the pay-result receiver, sets up the WeChat API, applies the intent's
   * course data to the buy buttons and builds the tab pager.
   */
  @Override
  protected void initView() {
    Vitamio.isInitialized(getApplicationContext());
    setContentView(R.layout.activity_muke_video_detail);
    toolbar = (Toolbar) findViewById(R.id.toolbar);
    collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id
        .collapsingToolbar);
    appbar = (AppBarLayout) findViewById(R.id.appbar);
    // Paired with unregisterReceiver in onDestroy; both run once per activity instance.
    registerReceiver(mBroadcastReceiver, new IntentFilter
        ("muke_update_zhifu_receiver"));
    ll_mediaview = (FrameLayout) findViewById(R.id.ll_mediaview);
    mVideoView = (VideoView) findViewById(R.id.surface_view);
    mStartPlayImageView = (ImageView) findViewById(R.id.iv_start);
    iv_operate = (ImageView) findViewById(R.id.iv_operate);
    mFullScreenImageView = (ImageView) findViewById(R.id.iv_full_screen);
    mProgressBar = (ProgressBar) findViewById(R.id.progress);
    videoTitleTextView = (TextView) findViewById(R.id.tv_video_title);
    videoNameTextView = (TextView) findViewById(R.id.tv_video_name);

    tv_nextclassName = (TextView) findViewById(R.id.tv_nextclassName);
    tv_vediotitle = (TextView) findViewById(R.id.tv_vediotitle);
    tv_error = (TextView) findViewById(R.id.tv_error);
    muke_tab_layout = (TabLayout) findViewById(R.id.muke_tab_layout);
    customViewPager = (CustomViewPager) findViewById(R.id.muke_viewpager);
    tv_muke_price = (TextView) findViewById(R.id.tv_muke_price);
    btn_buy = (Button) findViewById(R.id.btn_buy);
    btn_unPay = (Button) findViewById(R.id.btn_unPay);

    // Media controller anchored to the player frame and attached before each start call.
    mc = new MediaController(this, true, ll_mediaview);

    // The expanded title colour has zero alpha, so the title only shows once the toolbar
    // collapses.
    collapsingToolbar.setExpandedTitleColor(Color
        .parseColor("#00ffffff"));//设置还没收缩时状态下字体颜色
    collapsingToolbar.setCollapsedTitleTextColor(Color.WHITE);

    req = new PayReq();
    sb = new StringBuffer();

    // The API must be created and registered before sendPayReq can hand a request to WeChat.
    api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);

    api.registerApp("YOUR_WX_APP_ID");

    Intent intent = getIntent();
    if (intent != null) {
      video = (MukeVideo) intent.getSerializableExtra(MICRO_VIDEO_EXTRA);
      mClassId = video.getClassId();
      mClassName = video.getClassName();
      price = video.getPrice();
      isBuy = intent.getBooleanExtra(MICRO_VIDEO_ISBUY,false);

      setTitle(video.getClassName());
      tv_muke_price.setText("¥ " +price);
      // Three button states: bought shows the enrolled text, a free course shows the enrol text,
      // and a paid course shows the buy text. The text is later matched in onClick.
      if(isBuy){
        btn_buy.setText("已报名");
        btn_buy.setBackgroundResource(R.drawable.btn_yellowwhiteborder);
      }else{
        btn_buy.setBackgroundResource(R.drawable.btn_greenwhiteborder);
        if(price == 0){
          btn_buy.setText("立即报名");
        }else {
          curPrepayid = SharedPreferences.getInstance().getString
              ("muke_prepayid", null);
          curOrderId = SharedPreferences.getInstance().getString
              ("muke_orderid", null);
          LogUtil.e("curPrepayid","curPrepayid::"+curPrepayid);
          // With neither a prepay nor an order id stored, only the buy button is shown.
          if(curOrderId==null&&curPrepayid==null){
            btn_unPay.setVisibility(View.GONE);
            btn_buy.setVisibility(View.VISIBLE);
          }else{
            String prepaidClass = SharedPreferences.getInstance().getString
                ("muke_prepayclassid", "");
            // A stored payment counts only for the course it was made for; e.g. a stored class id
            // "42" with mClassId 42 shows btn_unPay, while any other course shows btn_buy.
            if(prepaidClass.equals(mClassId+"")){
              btn_unPay.setVisibility(View.VISIBLE);
              btn_buy.setVisibility(View.GONE);
            }else {
              btn_unPay.setVisibility(View.GONE);
              btn_buy.setVisibility(View.VISIBLE);
            }
          }
          btn_buy.setText("立即购买");
        }
      }
    }

    // Loads the cover image off the main thread and shows it as the video background.
    new AsyncTask<Void, Void, Bitmap>() {
      @Override
      protected Bitmap doInBackground(Void... params) {
        return MyImageLoader.getInstance().loadImageSync("http://course.example" + video.getImgUrl
            ());
      }

      @Override
      protected void onPostExecute(Bitmap bitmap) {
        // If the video prepared first, the cover is no longer wanted, so its bitmap is recycled at
        // once rather than kept.
        if (mPrepared) {
          if (bitmap != null)
            bitmap.recycle();
          return;
        }
        mBitmap = bitmap;
        mVideoView.setBackgroundDrawable(new BitmapDrawable(mBitmap));
      }
    }.execute();

    // Tab titles in the same order as the fragments added below; the adapter pairs them by index.
    String[] tabs = new String[]{"概述","目录","评价","作业","考试","学分"};
    fragments = new ArrayList<>();
    MuClass_detail_infoFragment muClass_detail_infoFragment =
        MuClass_detail_infoFragment.newInstance(customViewPager,"" + mClassId);
    fragments.add(muClass_detail_infoFragment);
    MuClass_detail_catalogFragment muClass_detail_catalogFragment = MuClass_detail_catalogFragment
        .newInstance(customViewPager,"" + mClassId);
    // The catalog, tasks and test fragments receive mHandler so they can post messages to it.
    muClass_detail_catalogFragment.setmHandler(mHandler);
    fragments.add(muClass_detail_catalogFragment);

    muClass_detail_getevaluatesFragment =
        MuClass_detail_getevaluatesFragment.newInstance(customViewPager,"" +
            mClassId,isBuy,"http://course.example"+video.getImgUrl());
    fragments.add(muClass_detail_getevaluatesFragment);

    MuClass_detail_tasksFragment muClass_detail_tasksFragment =
        MuClass_detail_tasksFragment.newInstance
            (customViewPager,""+mClassId);
    muClass_detail_tasksFragment.setmHandler(mHandler);
    fragments.add(muClass_detail_tasksFragment);

    MuClass_TestListFragment muClass_testListFragment =
        MuClass_TestListFragment.newInstance
            (customViewPager,""+mClassId);
    muClass_testListFragment.setmHandler(mHandler);
    fragments.add(muClass_testListFragment);

    MuClass_xuefenFragment muClass_xuefenFragment =
        MuClass_xuefenFragment.newInstance
            (customViewPager,""+mClassId);
    fragments.add(muClass_xuefenFragment);

    NongyetoutiaoFragmentAdapter adapter = new NongyetoutiaoFragmentAdapter
        (getSupportFragmentManager(), tabs, fragments);
    customViewPager.setAdapter(adapter);

    muke_tab_layout.setupWithViewPager(customViewPager);
    muke_tab_layout.setTabMode(TabLayout.MODE_FIXED);
    muke_tab_layout.setTabsFromPagerAdapter(adapter);
    // Keeps two pages on each side alive; the pager's height is recomputed for the selected page
    // on every page change.
    customViewPager.setOffscreenPageLimit(2);

    sectionses = new ArrayList<>();
    // The listener resizes the pager to the selected page's content; the call after it sizes the
    // first page before any swipe.
    customViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int
          positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        customViewPager.resetHeight(position);
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
    customViewPager.resetHeight(0);

    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
       finish();
      }
    });
  }

  /**
   * Wires clicks and the player's prepared and completion callbacks; the base class runs this
   * after initView has bound the views.
   */
  @Override
  protected void setListener() {
    mStartPlayImageView.setOnClickListener(this);
    mFullScreenImageView.setOnClickListener(this);
    tv_nextclassName.setOnClickListener(this);
    btn_buy.setOnClickListener(this);
    btn_unPay.setOnClickListener(this);
    iv_operate.setOnClickListener(this);
    // Runs each time a new video path is prepared: drops the cover, restarts the progress counter
    // and applies any saved seek position.
    mVideoView.setOnPreparedListener(new MediaPlayer
        .OnPreparedListener() {
      @Override
      public void onPrepared(MediaPlayer mp) {
        LogUtil.e("执行onPrepared");
        mp.setPlaybackSpeed(1.0f);
        // Set before the cover bitmap is recycled, so a cover still loading is discarded in
        // onPostExecute.
        mPrepared = true;
        mVideoView.setBackground(null);
        if (mBitmap != null) {
          mBitmap.recycle();
          mBitmap = null;
        }

        // Replacing progressThread makes any earlier counter exit, so only one thread counts for
        // the new video.
        seconds = 0;
        isRunning = true;
        progressThread = new MyThread();
        progressThread.start();

        mProgressBar.setVisibility(View.GONE);
        mFullScreenImageView.setVisibility(View.VISIBLE);

        // A saved position from onPause or the full-screen player is applied after a 500 ms delay
        // and then cleared, so it applies once.
        if (mPosition > 0) {
          mVideoView.postDelayed(new Runnable() {
            @Override
            public void run() {
              mVideoView.seekTo(mPosition);
              mPosition = 0;
            }
          }, 500);
        }
      }
    });
    // When a lesson ends, reports it as finished with its full duration and status "1", then moves
    // on to the next section if the label allows it.
    mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
      @Override
      public void onCompletion(MediaPlayer mp) {
        isRunning = false;
        User user3 = UserDao.getInstance().getUser();
        // Duration in milliseconds converted to seconds, e.g. 600000 becomes "600.0".
        double time3 = 1.0*mp.getDuration()/1000;
        muClassUpdateProgressProtocol.load(user3.getUserName(),
            sectionses.get(sectionPosition).getSectionId()+"",time3+"","1"
        );
        // The label text containing the none-left marker is the only end-of-list check here.
        if(tv_nextclassName.getText().toString().contains("没有了")){
          ToastUtil.showMessage("没有下一课了哦。。");
          mStartPlayImageView.setVisibility(View.VISIBLE);
          mProgressBar.setVisibility(View.GONE);
          return;
        }
        // Moves to the next lesson; the branch below then updates the labels and starts playback
        // of that lesson in both cases.
        sectionPosition++;
        mStartPlayImageView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        if(sectionPosition <sectionses.size()-1) {
          tv_vediotitle.setText(sectionses.get(sectionPosition).getSectionName
              ());
          collapsingToolbar.setTitle(sectionses.get(sectionPosition)
              .getSectionName
              ());
          tv_nextclassName.setText("下一课 "+sectionses.get(sectionPosition+1)
              .getSectionName());

          mStartPlayImageView.setVisibility(View.GONE);
          mProgressBar.setVisibility(View.VISIBLE);

          if (sectionses == null || sectionses.size() == 0) {
            ToastUtil.showMessage("还在加载数据，请稍后....");
          } else {
            mVideoView.setVideoPath(sectionses.get(sectionPosition).getSectionUrl());
          }
          mVideoView.setMediaController(mc);
          mVideoView.requestFocus();
          mVideoView.start();
        }else{
          tv_vediotitle.setText(sectionses.get(sectionPosition).getSectionName
              ());
          collapsingToolbar.setTitle(sectionses.get(sectionPosition)
              .getSectionName
                  ());
          tv_nextclassName.setText("下一课 没有了");

          mStartPlayImageView.setVisibility(View.GONE);
          mProgressBar.setVisibility(View.VISIBLE);
          mVideoView.setVideoPath(sectionses.get(sectionPosition).getSectionUrl());
          mVideoView.setMediaController(mc);
          mVideoView.requestFocus();
          mVideoView.start();
        }
      }
    });
  }

  private MuClassUpdateProgressProtocol muClassUpdateProgressProtocol;

  /**
   * Builds the protocol objects with their callbacks, then fetches course info and the catalog if
   * the network is up and a course id is known.
   */
  @Override
  protected void loadData() {
    // Checks a payment order with the server. The response JSON carries "R" (result) and "M"
    // (message), and only R equal to "1" marks the course as bought.
    mukeBuyProtocol = new MukeBuyProtocol(this, new
        NetWorkCallBack<String>() {
          @Override
          public void onError(Call call, Exception e) {
            btn_unPay.setVisibility(View.VISIBLE);
            btn_buy.setVisibility(View.GONE);
            ToastUtil.showMessage("订单未完成");
          }

          @Override
          public void onResponse(String response) {
            try {
              JSONObject jsonObject = new JSONObject(response);
              // A missing "R" counts as unfinished; when "R" exists but "M" is missing, getString
              // throws and the catch leaves the buttons unchanged.
              if(!jsonObject.isNull("R")){
                String r = jsonObject.getString("R");
                String m = jsonObject.getString("M");

                if(r.equals("1")){
                  btn_unPay.setVisibility(View.GONE);
                  btn_buy.setVisibility(View.VISIBLE);
                  ToastUtil.showMessage("订单已完成");
                  // Clears the stored order id so the receiver and btn_unPay no longer act on the
                  // finished order.
                  SharedPreferences.getInstance().putString("muke_orderid",null);
                  btn_buy.setText("已报名");
                  btn_buy.setBackgroundResource(R.drawable.btn_yellowwhiteborder);
                  isBuy  = true;
                  muClass_detail_getevaluatesFragment.setBuy(true);
                }else{
                  btn_unPay.setVisibility(View.VISIBLE);
                  btn_buy.setVisibility(View.GONE);
                  ToastUtil.showMessage("订单未完成"+m);
                }
              }else{
                btn_unPay.setVisibility(View.VISIBLE);
                btn_buy.setVisibility(View.GONE);
                ToastUtil.showMessage("订单未完成");
              }

            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
        });
    // Reports the lecture being watched; its response and errors are ignored.
    mukeSetLectureProtocol = new MukeSetLectureProtocol(this, new
        NetWorkCallBack<String>() {
          @Override
          public void onError(Call call, Exception e) {

          }

          @Override
          public void onResponse(String response) {

          }
        });
    // Sends progress reports from handler message 3 and from onCompletion; the response is not
    // acted on.
    muClassUpdateProgressProtocol = new MuClassUpdateProgressProtocol
        (this, new StringCallback() {

      @Override
      public void onError(Call call, Exception e, int id) {

      }

      @Override
      public void onResponse(String response, int id) {
        if(response.contains("异常")){

        }else{

        }
      }
    });
    // Fetches the course's name, area and teacher.
    getMukeClassBaseInfoProtocol = new GetMukeClassBaseInfoProtocol(this, new
        NetWorkCallBack<MukeClassRoot>() {
          @Override
          public void onError(Call call, Exception e) {

          }

          @Override
          public void onResponse(MukeClassRoot response) {
            // Broadcasts the data-update action on every response, before the null and result
            // checks.
            sendBroadcast(new Intent("update_mu_video_data_receiver"));
            if (response != null) {
              // Result "1" fills the header; any other result shows the server message in tv_error
              // and in a toast.
              if(response.getR().equals("1")) {
                tv_error.setVisibility(View.GONE);
                mukeClass = response.getData();
                if (mukeClass != null) {
                  videoTitleTextView.setText(mukeClass.getClassName());
                  videoNameTextView.setText("来自：" + mukeClass.getArea() + " 讲师：" + mukeClass
                      .getTeacher());
                }
              }else{
                tv_error.setVisibility(View.VISIBLE);
                tv_error.setText("请求出错：" + response.getM());
                ToastUtil.showMessage("请求失败："+response.getM());
              }
            }
          }
        });
    // On success with at least one question, opens the test activity with curTestId and the loaded
    // paper.
    getMukeClassTestByIdProtocol = new GetMukeClassTestByIdProtocol(this,
        new NetWorkCallBack<MuClassTestBeanRoot>() {
          @Override
          public void onError(Call call, Exception e) {

          }

          @Override
          public void onResponse(MuClassTestBeanRoot response) {
            if (response == null) {
              ToastUtil.showMessage("请求出错");
              return;
            }
            if (response.getR().equals("1")) {
              if (response.getData().size() == 0) {
                ToastUtil.showMessage("该试卷没有试题");
              } else {
                MukeTestActivity.startActivity(MukeVideoDetailActivity.this,curTestId,response);
              }
            } else {
              ToastUtil.showMessage("获取失败，" + response.getM());
            }
          }
        });
    // Loads the catalog, titles the page with the first section and flattens all sections into
    // sectionses, the list that playback indexes.
    getMukeClassCatalogProtocol = new GetMukeClassCatalogProtocol(this, new
        NetWorkCallBack<CatalogRoot>() {
          @Override
          public void onError(Call call, Exception e) {

          }

          @Override
          public void onResponse(CatalogRoot response) {
            if (response != null) {
              if(response.getR().equals("1")) {
                catalogs = response.getData();
                if (catalogs != null && catalogs.size() != 0) {
                  tv_vediotitle.setText(catalogs.get(0).getSections().get(0).getSectionName());
                  collapsingToolbar.setTitle(catalogs.get(0).getSections().get(0).getSectionName
                      ());
                  // Flattens chapter by chapter in order, e.g. chapters [A: s1, s2] and [B: s3]
                  // give sectionses [s1, s2, s3], so the next label reads s2.
                  for (int i = 0; i < catalogs.size(); i++) {
                    for (int j = 0; j < catalogs.get(i).getSections().size(); j++) {
                      sectionses.add(catalogs.get(i).getSections().get(j));
                    }
                  }
                  // For a logged-in user, the first section is reported as the current lecture.
                  if (UserDao.getInstance().isLogin()) {
                    mukeSetLectureProtocol.load(UserDao.getInstance().getUser().getUserName(),
                        sectionses.get(0).getSectionId() + "");
                  }
                  if (sectionses.size() > 1) {
                    tv_nextclassName.setText("下一课 " + sectionses.get(1).getSectionName());
                  } else {
                    tv_nextclassName.setText("下一课 没有了");
                  }
                }
              }else{

                ToastUtil.showMessage("请求失败");
              }
            }
          }
        });
    // Enrols in or buys the course. An empty response means enrolment succeeded; any other
    // response is treated as a prepay id and starts the WeChat payment.
    mukeAddBuyClassProtocol = new MukeAddBuyOrBaoMingProtocol(this,new
        NetWorkCallBack<String>(){
      @Override
      public void onError(Call call, Exception e) {

      }

      @Override
      public void onResponse(String response) {
        if(response.equals("")){
          ToastUtil.showMessage("报名或已购买成功");
          btn_buy.setText("已报名");
          btn_buy.setBackgroundResource(R.drawable.btn_yellowwhiteborder);
          isBuy  = true;
          muClass_detail_getevaluatesFragment.setBuy(true);
        }else{
          prepay_id = response;
          LogUtil.e("prepay_id","收到prepay_id::"+prepay_id);
          genPayReq();
          sendPayReq();
        }
      }
    });

    // Records a visit to the course for a logged-in user; the response is not acted on.
    tongji_mukeProtocol = new Tongji_MukeProtocol(this, new NetWorkCallBack<String>() {
      @Override
      public void onError(Call call, Exception e) {

      }

      @Override
      public void onResponse(String response) {
        if(response.equals("")){
        }else{
        }
      }
    });

    // On success with at least one task, opens the homework screen with curSectionTaskId.
    this.getMukeClassTasksBySectionProtocol = new GetMukeClassTasksBySectionProtocol(this, new NetWorkCallBack<MuClassSectionTaskBeanRoot>() {
      @Override
      public void onError(Call call, Exception e) {

      }

      @Override
      public void onResponse(MuClassSectionTaskBeanRoot muClassSectionTaskBeanRoot) {
        if (muClassSectionTaskBeanRoot == null) {
          ToastUtil.showMessage("请求出错");
          return;
        }
        if (muClassSectionTaskBeanRoot.getR().equals("1")) {
          if (muClassSectionTaskBeanRoot.getData().size() == 0) {
            ToastUtil.showMessage("该章节没有留作业");
          } else {
            HomeWorkActivity.startActivity(MukeVideoDetailActivity.this, curSectionTaskId, muClassSectionTaskBeanRoot);
          }
        } else {
          ToastUtil.showMessage("获取信息失败");
        }
      }
    });


    // Course info and catalog load only with a connection and a nonzero course id; without a login
    // the catalog is requested with an empty user name.
    if(NetUtils.isNetworkConnected()){
      if(mClassId!=0){
        getMukeClassBaseInfoProtocol.load(mClassId);
        String userName = "";
        if(UserDao.getInstance().isLogin()){
          User user = UserDao.getInstance().getUser();
          userName = user.getUserName();
          tongji_mukeProtocol.load(user.getUserName(),user.getRealName(),mClassId+"",mClassName);
        }

        getMukeClassCatalogProtocol.load(mClassId,userName);
      }
    }else{
      ToastUtil.showMessage("未连接到网络，请检查网络后重试");
    }
  }

  private IWXAPI api;

  /**
   * Dispatches clicks by view id; buy and play first check the login state through UserDao.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      // Resumes an unfinished payment: a stored prepay id is sent to WeChat again; otherwise a
      // stored order id is checked with the server.
      case R.id.btn_unPay:
        if(curPrepayid!=null){
          prepay_id = curPrepayid;
          genPayReq();
          sendPayReq();
        }else if(curOrderId!=null){
          mukeBuyProtocol.load(curOrderId);
        }
        break;
      case R.id.btn_buy:
        if(UserDao.getInstance().isLogin()) {
          // The enrolled text is tested first because it also contains the enrol text that the
          // next branch matches; a buy text matches neither, so it opens the purchase dialog.
          if (btn_buy.getText().toString().contains("已报名")) {
            ToastUtil.showMessage("您已报名该课程，快去学习吧");
          } else if (btn_buy.getText().toString().contains("报名")) {
            mukeAddBuyClassProtocol.load(UserDao.getInstance().getUser()
                .getUserName(), mClassId + "");
          } else {
            ToastUtil.showMessage("购买操作");
            // The dialog gets mHandler so it can post the pay message back to this activity.
            buyClassAlertDialog = new BuyClassAlertDialog(this,mHandler);
            buyClassAlertDialog.show();
          }
        }else{
          ToastUtil.showMessage("您还没有登录，请先登录");
        }
        break;
      // Plays the current section only with a network connection, a login and a bought course, and
      // reports it as the lecture being watched.
      case R.id.iv_start:
        if (!NetUtils.isNetworkConnected()) {
          UIUtils.showToastSafe(R.string.no_net_and_check, this);
          return;
        }
        if(UserDao.getInstance().isLogin()) {
          if(isBuy) {
            mStartPlayImageView.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);

            // Until the catalog has loaded there is no URL, so the play icon is restored and a
            // toast shown.
            if (sectionses == null || sectionses.size() == 0) {
              ToastUtil.showMessage("还在加载数据，请稍后....");
              mStartPlayImageView.setVisibility(View.VISIBLE);
              mProgressBar.setVisibility(View.GONE);
            } else {
              mVideoView.setVideoPath(sectionses.get(sectionPosition).getSectionUrl());
              mukeSetLectureProtocol.load(UserDao.getInstance().getUser().getUserName(), sectionses
                  .get(sectionPosition)
                  .getSectionId() + "");
            }
            mVideoView.setMediaController(mc);
            mVideoView.requestFocus();
            mVideoView.start();
          }else{
            ToastUtil.showMessage("您还没有报名或购买该课程，快去操作吧");
          }
        }else{
          ToastUtil.showMessage("您还没有登录，请先登录");
        }
        break;
      case R.id.iv_full_screen:
        // Hands the current URL, position, section id and counted seconds to the full-screen
        // player; its result is read in onActivityResult.
        MuClassVideoPlayActivity.startActivity(MukeVideoDetailActivity.this, sectionses.get
                (sectionPosition)
            .getSectionUrl(), mVideoView.getCurrentPosition(),sectionses
            .get(sectionPosition).getSectionId(),seconds,
            VIDEO_PLAY_CODE);
        break;
      // Advances to the next section and updates the labels only; playback waits for the play
      // button.
      case R.id.tv_nextclassName:
        if(tv_nextclassName.getText().toString().contains("没有了")){
          ToastUtil.showMessage("没有下一课了哦。。");
        }else {
          sectionPosition++;
          mStartPlayImageView.setVisibility(View.VISIBLE);
          mProgressBar.setVisibility(View.GONE);
          if(sectionPosition <sectionses.size()-1) {
            tv_vediotitle.setText(sectionses.get(sectionPosition).getSectionName
                ());
            collapsingToolbar.setTitle(sectionses.get(sectionPosition)
                .getSectionName
                    ());
            tv_nextclassName.setText("下一课 "+sectionses.get(sectionPosition+1)
                .getSectionName());
          }else {
            tv_vediotitle.setText(sectionses.get(sectionPosition).getSectionName
                ());
            collapsingToolbar.setTitle(sectionses.get(sectionPosition)
                .getSectionName
                    ());
            tv_nextclassName.setText("下一课 没有了");
          }
        }
        break;
      // Shares the course title with a course page URL built from its class id.
      case R.id.iv_operate:
        Share share = new Share();
        share.setTitle(video.getClassName());
        share.setUrl("http://course.example/Cinfo/index/" + video.getClassId());
        ShareActivity.startActivity(this, share);

        break;
    }
  }


  /**
   * Stops playback, ends the progress loop and unregisters the receiver registered in initView.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    mVideoView.stopPlayback();
    isRunning = false;
    unregisterReceiver(mBroadcastReceiver);
  }

  /**
   * Resumes the player. MyThread leaves its loop once it sees isRunning false, and only onPrepared
   * starts a new one.
   */
  @Override
  protected void onResume() {
    super.onResume();
    mVideoView.start();
    isRunning = true;
  }


  @Override
  protected void onPause() {
    // Saves the position before pausing; the next onPrepared seeks back to it.
    mPosition = mVideoView.getCurrentPosition();
    mVideoView.pause();
    isRunning = false;
    super.onPause();
  }

  /**
   * Only an OK result from the full-screen player is used; it stores the returned position for the
   * next onPrepared seek.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent
      data) {
    if (resultCode != RESULT_OK) {
      return;
    }
    switch (requestCode) {
      case VIDEO_PLAY_CODE:
        mPosition = data.getLongExtra("micro_video_position_extra", 0);
        break;
      default:
        super.onActivityResult(requestCode, resultCode, data);
        break;
    }
  }

  /**
   * Counts playback seconds on its own thread and posts message 3 to mHandler for a progress
   * report. Starting from 0, seconds reaches 30 after 30 ticks and the 31st tick reports and
   * resets, so a report goes out about every 31 seconds.
   */
  private class MyThread extends Thread{

    @Override
    public void run() {
      super.run();
      // Exits when isRunning is cleared or when a newer thread has replaced progressThread.
      while (isRunning && progressThread == this){
        try {
          Thread.sleep(1000);
          // Checked again after sleeping, so a replaced thread stops without counting one more
          // second.
          if (progressThread != this) {
            break;
          }
          if(seconds == 30){
            LogUtil.e("30s了");
            mHandler.sendEmptyMessage(3);
            seconds = 0;
          }else {

            seconds++;

            LogUtil.e((seconds) + "s了");
          }
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
    }
  }
  /**
   * 解析xml数据
   */
  public Map<String, String> decodeXml(String xml) {
    // Parses a flat XML reply into tag name to text, skipping the root "xml" element; e.g.
    // <xml><prepay_id>p1</prepay_id></xml> gives {prepay_id=p1}. Any parse error is logged and the
    // method returns null.
    try {
      Map<String, String> data = new HashMap<String, String>();
      XmlPullParser parser = Xml.newPullParser();
      parser.setInput(new StringReader(xml));
      int event = parser.getEventType();
      while (event != XmlPullParser.END_DOCUMENT) {
        String nodeName = parser.getName();
        switch (event) {
          case XmlPullParser.START_DOCUMENT:
            break;
          case XmlPullParser.START_TAG:
            // nextText moves the parser to the element's end tag, so the following next call
            // continues with the next sibling.
            if ("xml".equals(nodeName) == false) {
              data.put(nodeName, parser.nextText());
            }
            break;
          case XmlPullParser.END_TAG:
            break;
        }
        event = parser.next();
      }
      return data;
    } catch (Exception e) {
      Log.e("listen", "exception:" + e.toString());
    }
    return null;

  }

  /**
   * Returns the MD5 digest of a random integer from 0 to 9999 written in decimal.
   */
  private String genNonceStr() {
    Random random = new Random();
    return MD5.getMessageDigest(String.valueOf(random.nextInt(10000)).getBytes());
  }

  /**
   * Unix time in whole seconds, the form the pay request's timestamp carries.
   */
  private long genTimeStamp() {
    return System.currentTimeMillis() / 1000;
  }

  /**
   * Built the same way as the nonce: the MD5 of a random integer below 10000.
   */
  private String genOutTradNo() {
    Random random = new Random();
    return MD5.getMessageDigest(String.valueOf(random.nextInt(10000)).getBytes());
  }

  /**
   * Returns the first non-loopback address found over all interfaces, or null when there is none
   * or enumeration fails.
   */
  public String getLocalIpAddress() {
    try {
      for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
        NetworkInterface intf = en.nextElement();
        for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
          InetAddress inetAddress = enumIpAddr.nextElement();
          if (!inetAddress.isLoopbackAddress()) {
            return inetAddress.getHostAddress().toString();
          }
        }
      }
    } catch (SocketException ex) {
    }
    return null;
  }

  /**
   * Turns WiFi on when it is off, then returns the current connection's IPv4 address as dotted
   * text.
   */
  private String getWifiIp() {
    //获取wifi服务
    WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
    //判断wifi是否开启
    if (!wifiManager.isWifiEnabled()) {
      wifiManager.setWifiEnabled(true);
    }
    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
    int ipAddress = wifiInfo.getIpAddress();
    String ip = intToIp(ipAddress);
    return ip;
  }

  private String intToIp(int i) {
    return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
  }

  /**
   * Builds the signed unified-order XML body: app and merchant ids, a nonce, a trade number, the
   * client IP and the fee in hundredths of the price. Returns null on any exception.
   */
  private String genProductArgs() {
    StringBuffer xml = new StringBuffer();
    String nonceStr = "";

    String ip = getWifiIp();
    if (ip == "" && ip == "")
      ip = getLocalIpAddress();

    // Price in hundredths truncated to an int, e.g. 12.5 becomes 1250.
    int totleFee = (int) (price * 100);

    try {
      nonceStr = genNonceStr();

      xml.append("</xml>");
      // Parameters are added in ascending key order, and the signature string follows list order,
      // so a new parameter belongs at its sorted place.
      List<NameValuePair> packageParams = new LinkedList<NameValuePair>();
      packageParams.add(new BasicNameValuePair("appid", "YOUR_WX_PAY_APP_ID"));
      packageParams.add(new BasicNameValuePair("body", "课程支付"));
      packageParams.add(new BasicNameValuePair("mch_id", "YOUR_MCH_ID"));
      packageParams.add(new BasicNameValuePair("nonce_str", nonceStr));
      packageParams.add(new BasicNameValuePair("notify_url", "http://pay.example/"));
      packageParams.add(new BasicNameValuePair("out_trade_no", genOutTradNo()));
      packageParams.add(new BasicNameValuePair("spbill_create_ip", ip));
      packageParams.add(new BasicNameValuePair("total_fee", totleFee + ""));
      packageParams.add(new BasicNameValuePair("trade_type", "APP"));

      // The sign is computed over all the earlier parameters and then appended last, so it is not
      // part of its own input.
      String sign = genPackageSign(packageParams);
      packageParams.add(new BasicNameValuePair("sign", sign));


      String xmlstring = toXml(packageParams);

      // Re-reads the XML's platform-encoded bytes as ISO-8859-1 before the body is posted.
      return new String(xmlstring.toString().getBytes(), "ISO8859-1");


    } catch (Exception e) {
      return null;
    }

  }

  /**
   * Joins the pairs as name=value& in list order, adds key= with the API key, and returns the
   * upper-case MD5 of that string.
   */
  private String genPackageSign(List<NameValuePair> params) {
    StringBuilder sb = new StringBuilder();

    for (int i = 0; i < params.size(); i++) {
      sb.append(params.get(i).getName());
      sb.append('=');
      sb.append(params.get(i).getValue());
      sb.append('&');
    }
    sb.append("key=");
    sb.append("YOUR_API_KEY");

    String packageSign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
    LogUtil.e("listen", "packageSign:" + packageSign);
    return packageSign;
  }

  /**
   * Fills req for WeChat's app payment from prepay_id with a fresh nonce and timestamp, then signs
   * it; it must run before sendPayReq.
   */
  private void genPayReq() {
    req.appId = "YOUR_WX_PAY_APP_ID";
    req.partnerId = "YOUR_MCH_ID";
    req.prepayId = prepay_id;
    req.packageValue = "Sign=WXPay";
    req.nonceStr = genNonceStr();
    req.timeStamp = String.valueOf(genTimeStamp());


    // The signed keys are the lower-case, ascending-order names of the request fields; the values
    // come from req itself.
    List<NameValuePair> signParams = new LinkedList<NameValuePair>();
    signParams.add(new BasicNameValuePair("appid", req.appId));
    signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
    signParams.add(new BasicNameValuePair("package", req.packageValue));
    signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
    signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
    signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

    req.sign = genAppSign(signParams);

    sb.append("sign\n" + req.sign + "\n\n");

    Log.e("listen", "genPayReq::" + signParams.toString());
  }

  /**
   * Wraps each pair as <name>value</name> inside one <xml> root, in list order.
   */
  private String toXml(List<NameValuePair> params) {
    StringBuilder sb = new StringBuilder();
    sb.append("<xml>");
    for (int i = 0; i < params.size(); i++) {
      sb.append("<" + params.get(i).getName() + ">");
      sb.append(params.get(i).getValue());
      sb.append("</" + params.get(i).getName() + ">");
    }
    sb.append("</xml>");

    LogUtil.e("listen", "toXml:sb:" + sb.toString());
    return sb.toString();
  }

  /**
   * Same name=value& plus key= construction as genPackageSign, but the MD5 is returned without
   * upper-casing, and the input string is also written to the debug buffer.
   */
  private String genAppSign(List<NameValuePair> params) {
    StringBuilder sb = new StringBuilder();

    for (int i = 0; i < params.size(); i++) {
      sb.append(params.get(i).getName());
      sb.append('=');
      sb.append(params.get(i).getValue());
      sb.append('&');
    }
    sb.append("key=");
    sb.append("YOUR_API_KEY");

    this.sb.append("sign str\n" + sb.toString() + "\n\n");
    String appSign = MD5.getMessageDigest(sb.toString().getBytes());
    LogUtil.e("listen", "appSign:" + appSign);
    return appSign;
  }

  /**
   * Hands the prepared request to the WeChat API registered in initView.
   */
  private void sendPayReq() {

    api.sendReq(req);
  }
  /**
   * Requests a prepay id from the unified-order endpoint in the background, then builds and sends
   * the pay request.
   */
  private class GetPrepayIdTask extends AsyncTask<Void, Void, Map<String,String>> {
    private ProgressDialog dialog;
    /**
     * Shows a blocking progress dialog that onPostExecute dismisses.
     */
    @Override
    protected void onPreExecute() {
      dialog = ProgressDialog.show(MukeVideoDetailActivity.this, getString(R.string.app_tip), "请稍后...");
    }

    @Override
    protected void onPostExecute(Map<String,String> result) {
      if (dialog != null) {
        dialog.dismiss();
      }
      // Logs the returned prepay_id and keeps the whole map; genPayReq itself reads the prepay_id
      // field, not this map.
      sb.append("prepay_id\n" + result.get("prepay_id") + "\n\n");
      resultunifiedorder = result;
      genPayReq();
      sendPayReq();
      LogUtil.e("listen","onPostExecute:sb:"+sb.toString());
    }

    @Override
    protected void onCancelled() {
      super.onCancelled();
    }

    /**
     * Posts the genProductArgs body to the unified-order URL and parses the XML reply with
     * decodeXml.
     */
    @Override
    protected Map<String,String> doInBackground(Void... params) {

      String url = String.format("https://api.mch.weixin.qq.com/pay/unifiedorder");
      String entity = genProductArgs();
      LogUtil.e("listen","entity:"+entity);
      byte[] buf = Util.httpPost(url, entity);
      String content = new String(buf);
      LogUtil.e("listen", "content:"+content);
      Map<String,String> xml=decodeXml(content);
      return xml;
    }
  }
}
