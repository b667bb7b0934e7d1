/*
 * Shows one video resource: an embedded web page plays the video, and two tabbed fragments show
 * its details and its rating. The video id comes in through an intent extra. It drives the page
 * URL and a detail request, and every follow-up request is keyed by it. When the detail response
 * arrives, its bean is passed through a main-thread Handler. That handler fills the title, feeds
 * both fragments, logs a browse statistic, and starts the like-count, bookshelf and check-in
 * status queries. The like, bookshelf and check-in buttons post updates and then refresh or
 * relabel their views. A WebChromeClient moves the player into a black full-screen overlay in
 * landscape and back again.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.SharedPreferences;
import com.zhy.http.okhttp.callback.StringCallback;

import io.vov.vitamio.Vitamio;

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

/**
 * Hosts the video page and its tabs. The fragments and text views are created in initView and the
 * protocols in loadData, and mHandler uses both sets of objects when the detail arrives.
 */
public class ShuWuReadVideoDetailWebViewActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Text views the callbacks write into; tv_daka's label also serves as the check-in state that
     * onClick reads before allowing a new check-in.
     */
    private TextView tv_video_title;
    private TextView tv_zan;
    private TextView tv_shujia;
    private TextView tv_daka;
    private TextView tv_dakastatus;

    /**
     * Request helpers, all null until loadData builds them; each wraps one endpoint and reports
     * through the callback given at construction.
     */
    private UpdateBrowseAndZanCountProtocol updateBrowseAndZanCountProtocol;
    private GetBrowseAndZanCountProtocol getBrowseAndZanCountProtocol;
    private GetShuWuReadVedioDetailProtocol getShuWuReadVedioDetailProtocol;
    private UpdateBookStoreStatusProtocol updateBookStoreStatusProtocol;
    private GetBookStoreStatusProtocol getBookStoreStatusProtocol;
    private GetDaKaStatusProtocol getDaKaStatusProtocol;
    private UpdateDakaProtocol updateDakaProtocol;

    /**
     * Sends the browse statistic from mHandler; its callback ignores both outcomes.
     */
    private BackGroundTongjiProtocol backGroundTongjiProtocol;  //统计

    private WebView web_show;
    private WebSettings mWebSettings; //webview配置集合


    private ShuWuPingFenFragment shuWuPingFenFragment;//评分Vp
    private ShuWuReadVideoInfoFragment shuWuReadVideoInfoFragment;//详情Vp
    private ShuwuFragmentAdapter mAdapter;//fragment适配器
    /**
     * Stays "" until init copies the intent extra; getStringExtra returns null when the extra is
     * absent, and then the "videoId + \"\"" arguments below become the text "null" while plain
     * videoId passes null.
     */
    private String videoId = "";    //此资源ID
    private Bitmap mBitmap;
    /**
     * Logged-in user name sent with bookshelf and check-in requests; refreshed from UserDao before
     * each such request.
     */
    private String username = "";

    /**
     * Null until mHandler receives the detail; every button in onClick except back and the title
     * does nothing while it is null.
     */
    ShuWuReadVedioBean shuWuReadVedioBean = null;

    private static final String SHUWU_VIDEO_EXTRA = "shuwu_video_extra";
    private static final int VIDEO_PLAY_CODE = 3545;

    /**
     * Entry point for other screens: puts the id under SHUWU_VIDEO_EXTRA so init can read it back.
     */
    public static void startActivity(Context context, String videoid) {
        Intent intent = new Intent(context, ShuWuReadVideoDetailWebViewActivity.class);
        intent.putExtra(SHUWU_VIDEO_EXTRA, videoid);
        context.startActivity(intent);
    }


    /**
     * Built with the no-argument constructor during field initialisation, so it is bound to the
     * main thread's looper; the detail callback posts the parsed bean here so all view updates run
     * on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                // what == 1 is the only message, sent by the detail callback with a non-null
                // ShuWuReadVedioBean as obj.
                case 1:
                    //详情的Fragment
                    shuWuReadVedioBean = (ShuWuReadVedioBean) msg.obj;


                    // The browse statistic is recorded only for a logged-in user; the column code
                    // and name come from shared preferences and fall back to "" when unset.
                    if (UserDao.getInstance().isHenanLogin()) {
                        String columnCode = SharedPreferences.getInstance().getString("vedio_curCode", "");
                        String columnName = SharedPreferences.getInstance().getString("vedio_curCodename", "");
                        String userName = UserDao.getInstance().getHeNanUser().getUserName();
                        backGroundTongjiProtocol.load(userName, "浏览", "视频", "资源中心", videoId, shuWuReadVedioBean.getTitle(), columnCode, columnName, "");

                    }
                    // The fragments were created in initView, so this relies on initView having
                    // run before any detail response arrives.
                    shuWuReadVideoInfoFragment.changeText(shuWuReadVedioBean);
                    //评分的Fragment
                    shuWuPingFenFragment.loadPinFenData(shuWuReadVedioBean);

                    tv_video_title.setText(shuWuReadVedioBean.getTitle());

                    // username is filled here when logged in; the daka and shujia clicks fill it
                    // again, so a login made after this message is sent too.
                    if (UserDao.getInstance().isHenanLogin()) {
                        //获取书架状态
                        username = UserDao.getInstance().getHeNanUser().getUserName();
                        // Both status queries need a user name, so they run only when logged in;
                        // their callbacks set tv_shujia and tv_daka labels.
                        getBookStoreStatusProtocol.load(username, videoId + "", shuWuReadVedioBean.getTitle());
                        //获取打卡状态

                        getDaKaStatusProtocol.load(username, "2", videoId + "", shuWuReadVedioBean.getTitle());
                    }
                    // The like count is public, so it is fetched whether or not anyone is logged
                    // in; "2" matches the resType given to the rating fragment.
                    getBrowseAndZanCountProtocol.load("2", videoId, shuWuReadVedioBean.getTitle());

                    //网络的问题 必须在线程里面
                    new AsyncTask<Void, Void, Bitmap>() {

                        @Override
                        protected Bitmap doInBackground(Void... params) {
                            return MyImageLoader.getInstance().loadImageSync(shuWuReadVedioBean.getCover());

                        }

                        @Override
                        protected void onPostExecute(Bitmap bitmap) {
                            mBitmap = bitmap;
                        }
                    }.execute();
                    break;
            }
        }
    };


    @Override
    protected void initView() {
        Vitamio.isInitialized(getApplicationContext());

        setContentView(R.layout.activity_sw_webviewvideo_detail);

        web_show = (WebView) findViewById(R.id.web_show);
        // Fixed portrait height for the web view; hideCustomView reapplies the same dimension
        // after full screen.
        int heightPixels = getResources().getDimensionPixelSize(R.dimen.dp_400);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heightPixels);
        web_show.setLayoutParams(params);
        tv_video_title = (TextView) findViewById(R.id.tv_video_title);
        tv_zan = (TextView) findViewById(R.id.tv_zan);
        tv_shujia = (TextView) findViewById(R.id.tv_shujia);
        tv_daka = (TextView) findViewById(R.id.tv_daka);
        tv_dakastatus = (TextView) findViewById(R.id.tv_dakastatus);
        // Must follow the findViewById for web_show, since initWebView configures and loads that
        // view; the URL it builds uses videoId as it stands at this moment.
        initWebView();
        // Titles are matched to fragments by position, so this order must agree with the order the
        // fragments are added below.
        String[] titles = {"详情", "评分"};
        TabLayout tabLayout = (TabLayout) findViewById(R.id.shuwu_tab_layout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.shuwu_viewpager);
        List<Fragment> fragments = new ArrayList<>();
        shuWuReadVideoInfoFragment = new ShuWuReadVideoInfoFragment();
        shuWuPingFenFragment = new ShuWuPingFenFragment();
        // The rating fragment receives resType "2" through its arguments, the same value the like
        // and status requests send.
        Bundle bundle = new Bundle();                               //传入资源分类
        bundle.putString("resType", "2");
        shuWuPingFenFragment.setArguments(bundle);
        fragments.add(shuWuReadVideoInfoFragment);
        fragments.add(shuWuPingFenFragment);
        // The adapter also receives mHandler.
        mAdapter = new ShuwuFragmentAdapter(getSupportFragmentManager(), titles, fragments, mHandler);
        viewPager.setAdapter(mAdapter);
        // With two pages, a limit of 2 keeps both fragments alive when switching tabs, so the
        // handler's changeText and loadPinFenData calls are not lost on a destroyed page.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabsFromPagerAdapter(mAdapter);
    }

    @Override
    protected void init() {
        // Only reads the id; if the intent were null, videoId would keep its "" default.
        Intent intent = getIntent();
        if (intent != null) {
            videoId = intent.getStringExtra(SHUWU_VIDEO_EXTRA);
        }

    }

    @Override
    protected void setListener() {
        // Every clickable view routes to the single onClick below, which switches on the view id.
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_zan.setOnClickListener(this);
        tv_shujia.setOnClickListener(this);
        tv_daka.setOnClickListener(this);
        tv_video_title.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        //获取打卡状态
        getDaKaStatusProtocol = new GetDaKaStatusProtocol(this, "https://library-portal.example/api/SignIn/GetSignInStatus", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    if (response.equals("fail")) {
                        ToastUtil.showMessage("请求出错");
                    } else {
                        JSONObject jsonObject = new JSONObject(response);
                        // isNull is true both for a missing key and for a JSON null, so neither
                        // case touches the label.
                        if (!jsonObject.isNull("isSigned")) {
                            boolean isSigned = jsonObject.getBoolean("isSigned");
                            // The two label texts set here are the only states onClick
                            // understands; any label other than the unsigned one blocks a new
                            // check-in.
                            if (isSigned) {
                                tv_daka.setText("已打卡");
                                tv_daka.setTextColor(Color.parseColor("#9CD0B7"));
                                tv_daka.setBackgroundResource(R.drawable.ic_dakadone);
                            } else {
                                tv_daka.setText("打卡");
                                tv_daka.setTextColor(Color.WHITE);
                                tv_daka.setBackgroundResource(R.drawable.ic_dakabg);
                            }
                        }
                        if (!jsonObject.isNull("count")) {
                            int count = jsonObject.getInt("count");
                            // For count 5 this yields the prefix, a font tag coloring "5", and the
                            // suffix; Html.fromHtml turns it into styled text with only the number
                            // colored.
                            String htmlString = "累计打卡<font color = \"#F7B739\">" + count + "</font>天";
                            tv_dakastatus.setText(Html.fromHtml(htmlString));
                        }
                    }
                } catch (Exception e) {
                    // Malformed JSON or a wrong field type is only printed; the labels keep their
                    // previous values.
                    e.printStackTrace();
                }

            }
        });
        //打卡
        updateDakaProtocol = new UpdateDakaProtocol(this, "https://library-portal.example/api/SignIn/ResSignIn", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                // An empty body is treated as success; the status is then re-queried so tv_daka
                // switches to the signed label and the count updates.
                if (response.equals("")) {
                    ToastUtil.showMessage("打卡成功");
                    // Uses the username and bean that onClick set just before sending, so both are
                    // non-null here.
                    getDaKaStatusProtocol.load(username, "2", videoId + "", shuWuReadVedioBean.getTitle());
                } else {
                    ToastUtil.showMessage("打卡失败");
                }

            }
        });
        //更新书架状态
        updateBookStoreStatusProtocol = new UpdateBookStoreStatusProtocol(this, "https://library-portal.example/api/Bookshelf/AddBookshelf", new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                // On an empty body the label is set directly, without a follow-up status query.
                if (response.equals("")) {
                    ToastUtil.showMessage("已加入书架");
                    tv_shujia.setText("已加入书架");
                } else {
                    ToastUtil.showMessage("加入书架失败");
                }

            }
        });
        //获取书架状态
        getBookStoreStatusProtocol = new GetBookStoreStatusProtocol(this, "https://library-portal.example/api/Bookshelf/GetBookshelfStatus", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // A response without flag shows a generic error, and a flag other than 1
                    // reports a status failure; only flag 1 goes on to read data.
                    if (!jsonObject.isNull("flag")) {
                        int flag = jsonObject.getInt("flag");
                        if (flag == 1) {
                            String data = jsonObject.getString("data");
                            // data is read as a string and parsed a second time, so it works
                            // whether the server nests an object or a JSON-encoded string.
                            JSONObject jsonObject2 = new JSONObject(data);
                            if (!jsonObject2.isNull("status")) {
                                boolean status = jsonObject2.getBoolean("status");
                                if (status) {
                                    tv_shujia.setText("已加入书架");
                                } else {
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
        //获取浏览和赞
        getBrowseAndZanCountProtocol = new GetBrowseAndZanCountProtocol(this, "https://library-portal.example/api/CommonRes/GetResCount", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    if (!jsonObject.isNull("flag")) {
                        int flag = jsonObject.getInt("flag");
                        if (flag == 1) {
                            String data = jsonObject.getString("data");
                            // Gson maps the data object onto ResourceCountBean; only the liking
                            // count is displayed, in tv_zan.
                            ResourceCountBean resourceCountBean = new Gson().fromJson(data, ResourceCountBean.class);
                            tv_zan.setText(resourceCountBean.getLiking() + "");

                        } else {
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
        //赞加1
        updateBrowseAndZanCountProtocol = new UpdateBrowseAndZanCountProtocol(this, "https://library-portal.example/api/CommonRes/UpdateResCount", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                // An empty body means the like was stored; the count is then fetched again so
                // tv_zan shows the server's value rather than a local increment.
                if (response.equals("")) {
                    ToastUtil.showMessage("已赞");
                    getBrowseAndZanCountProtocol.load("2", videoId + "", shuWuReadVedioBean.getTitle());
                } else {
                    ToastUtil.showMessage("赞败");
                }
            }
        });

        //统计
        backGroundTongjiProtocol = new BackGroundTongjiProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {

            }
        });
        //读书详情的详情信息
        getShuWuReadVedioDetailProtocol = new GetShuWuReadVedioDetailProtocol(this, new NetWorkCallBack<String>() {

            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (!jsonObject.isNull("flag")) {
                        int flag = jsonObject.getInt("flag");
                        if (flag == 1) {
                            String data = jsonObject.getString("data");
                            // This local bean shadows the field; the field is assigned only inside
                            // mHandler, after the message is handled.
                            ShuWuReadVedioBean shuWuReadVedioBean = new Gson().fromJson(data, ShuWuReadVedioBean.class);

                            // Gson returns null for empty input, and then no message is sent and
                            // the screen stays without detail.
                            if (shuWuReadVedioBean != null) {
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = shuWuReadVedioBean;
                                mHandler.sendMessage(msg);
                            }
                        } else {
                            // A flag other than 1 is turned into an exception carrying the server
                            // message, which the catch below only prints; a missing flag silently
                            // does nothing.
                            String message = jsonObject.getString("message");
                            throw new Exception(message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // When offline no detail is requested, so the bean stays null and the action buttons stay
        // inert.
        if (NetUtils.isNetworkConnected()) {
            getShuWuReadVedioDetailProtocol.load(videoId);
        } else {
            ToastUtil.showMessage("网络链接失败，请重试");
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * The check-in, bookshelf and like branches share one guard order: if no one is logged in,
     * open the login screen; then do nothing until the detail bean exists; then send the request.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_daka:
                if (!UserDao.getInstance().isHenanLogin()) {
                    HeNanLoginActivity.startActivity(this);
                    return;
                }
                if (shuWuReadVedioBean == null) {
                    return;
                }
                // Continues only when the label still holds the text set for isSigned false; after
                // a successful check-in the refreshed status changes it and this blocks repeats.
                if (!tv_daka.getText().toString().equals("打卡")) {
                    ToastUtil.showMessage("今日已打卡，明天再来哦");
                    return;
                }
                //统计
                if(UserDao.getInstance().isHenanLogin()){
                    // The statistic is sent before the check-in request itself, whatever that
                    // request's outcome turns out to be.
                    Util.jiangsu_tongji(this,UserDao.getInstance().getHeNanUser().getUserName(),"1102");
                }
                // Refreshes username here because login may have happened after the detail
                // arrived.
                username = UserDao.getInstance().getHeNanUser().getUserName();
                updateDakaProtocol.load(username, "2", videoId + "", shuWuReadVedioBean.getTitle());
                break;
            case R.id.tv_shujia:
                if (!UserDao.getInstance().isHenanLogin()) {
                    HeNanLoginActivity.startActivity(this);
                    return;
                }
                if (shuWuReadVedioBean == null) {
                    return;
                }
                username = UserDao.getInstance().getHeNanUser().getUserName();
                updateBookStoreStatusProtocol.load(username, "2", videoId + "", shuWuReadVedioBean.getTitle(), shuWuReadVedioBean.getBianDao(), shuWuReadVedioBean.getCover());
                break;
            case R.id.tv_zan:
                if (!UserDao.getInstance().isHenanLogin()) {
                    HeNanLoginActivity.startActivity(this);
                    return;
                }
                if (shuWuReadVedioBean == null) {
                    return;
                }
                // Passes videoId as is, not with + "", unlike the check-in and bookshelf calls.
                updateBrowseAndZanCountProtocol.load("2", "2", videoId, shuWuReadVedioBean.getTitle());
                break;
            case R.id.tv_video_title:
                // Tapping the title hands the same id to a separate video screen.
                MyWebViewVedioActivity.startActivity(this, videoId);
                break;
            default:
                break;
        }

    }

    /**
     * 初始化web
     */
    private void initWebView() {
        // Configures the page for the embedded player: JavaScript and DOM storage on, zoom off,
        // wide viewport with overview fit, and media allowed to start without a user gesture.
        mWebSettings = web_show.getSettings();
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置js可用
        mWebSettings.setJavaScriptEnabled(true);
        //  不支持缩放
        mWebSettings.setSupportZoom(false);
        // 设置出现缩放工具 是否显示缩放按钮，默认false
        mWebSettings.setBuiltInZoomControls(false);
        //  扩大比例的缩放
        mWebSettings.setUseWideViewPort(true);
        //  setLoadWithOverviewMode 自适应屏幕
        mWebSettings.setLoadWithOverviewMode(true);
        // 启用或禁用 H5 应用缓存
        mWebSettings.setAppCacheEnabled(true);
        // 启用 DOM 存储
        mWebSettings.setDomStorageEnabled(true);
        // 开启加载图片
        mWebSettings.setLoadsImagesAutomatically(true);
        mWebSettings.setMediaPlaybackRequiresUserGesture(false);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // The resource id is sent to the page as the filename query value.
        web_show.loadUrl("https://library-portal.example/queryRes/shipinvideo?filename=" + videoId);
        // 链接在当前 WebView 中打开
        web_show.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every link in this same view; returning true stops the system from also
                // handling the URL.
                view.loadUrl(url);
                return true;
            }

            //网页加载完毕
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //加载完毕设置宽高
                web_show.loadUrl("javascript:(function() { document.getElementById('myVideo').style.height='520px';document.getElementById('myVideo').style.width='auto'; })()");
            }
        });
        //全屏视频
        web_show.setWebChromeClient(new WebChromeClient() {

            @Override
            public View getVideoLoadingProgressView() {
                // An empty full-size frame serves as the loading view, so no spinner is shown
                // while video buffers.
                FrameLayout frameLayout = new FrameLayout(ShuWuReadVideoDetailWebViewActivity.this);
                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // The overlay is attached before the orientation request, so the video is already
                // covering the screen when the rotation happens.
                showCustomView(view, callback);
                //切换为横屏
                ShuWuReadVideoDetailWebViewActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            }

            @Override
            public void onHideCustomView() {
                // Removes the overlay, then returns the activity to portrait.
                hideCustomView();
                ShuWuReadVideoDetailWebViewActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });


    }

    /**
     * customView is non-null exactly while the full-screen overlay is attached;
     * fullscreenContainer and customViewCallback belong to that same period.
     */
    private View customView;
    private FrameLayout fullscreenContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // A second full-screen request while one is showing is refused by telling its callback at
        // once that the view is hidden.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }


        // The decor view is cast to FrameLayout so the overlay can be added above the whole
        // window, status bar area included.
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(ShuWuReadVideoDetailWebViewActivity.this);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        setStatusBarVisibility(false);
        customViewCallback = callback;
    }

    /**
     * 隐藏视频全屏
     */
    private void hideCustomView() {
        // Does nothing unless an overlay is showing, so a stray hide call is harmless.
        if (customView == null) {
            return;
        }

        setStatusBarVisibility(true);
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        // The player is told it left full screen only after its container has been removed from
        // the decor.
        customViewCallback.onCustomViewHidden();
        web_show.setVisibility(View.VISIBLE);
        // Reapplies the same fixed portrait height used in initView.
        int heightPixels = getResources().getDimensionPixelSize(R.dimen.dp_400);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heightPixels);
        web_show.setLayoutParams(params);
    }

    /**
     * 全屏容器界面
     */
    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }


    /**
     * 设置是否全屏
     */
    private void setStatusBarVisibility(boolean visible) {
        // setFlags changes only the bits in the mask: visible true gives value 0, clearing
        // FLAG_FULLSCREEN; false gives the flag, setting it.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view is stopped, its clients are detached and it is removed from its parent before
        // destroy, so no callback can reach this finished activity.
        web_show.stopLoading();
        web_show.setWebChromeClient(null);
        web_show.setWebViewClient(null);
        ((ViewGroup) web_show.getParent()).removeView(web_show);
        web_show.destroy();
        web_show = null;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Runs for configuration changes the activity handles itself; each orientation swaps the
        // two window fullscreen flags.
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//切换到横屏
            ToastUtil.showMessage("切换到横屏");
            //横屏时全屏显示
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {//切换到竖屏
            ToastUtil.showMessage("切换到竖屏");
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the web view's history and state into the same bundle, and onRestoreInstanceState
        // reads it back.
        web_show.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        web_show.restoreState(savedInstanceState);
    }
}
