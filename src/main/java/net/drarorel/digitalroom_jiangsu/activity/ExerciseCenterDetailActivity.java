/*
 * Shows one exercise-center work, chosen by the "actid" and "worktype" extras, above a paged list
 * of user ratings. loadData builds the network protocols and their callbacks, then requests the
 * work detail, the first ratings page, a view count and the signed-in user's own rating. The
 * detail callback fills the header and, depending on worktype, loads a video cover, an image
 * banner or HTML article text. For worktype "1", mPosition carries the playback position across
 * pause, re-preparation and the full-screen player's result. Ratings pages pass through
 * handleResult, which fills the adapter or shows the empty view and then resets the
 * pull-to-refresh state.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.SharedPreferences;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.adapter.ExerciseCenterPingFenAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.MyHeadImageLoader;
import net.drarorel.digitalroom_jiangsu.common.MyImageLoader;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.ActivityCenterAuthorInfoBean;
import net.drarorel.digitalroom_jiangsu.model.ActivityCenterDetailBean;
import net.drarorel.digitalroom_jiangsu.model.ExercisePingFenBean;
import net.drarorel.digitalroom_jiangsu.protocol.AddExcersiceCenterPingFenApiProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.AddExcersiceCenterTongjiApiProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.ExerciseCenterPingFenListProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.GetActivityCenterDetailProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.GetPersonalExcersiceCenterPingFenApiProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.utils.html.MyTeachBookTagHandler;
import net.drarorel.digitalroom_jiangsu.utils.html.TeachBookURLImageParser;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.CircleImageView;
import net.drarorel.digitalroom_jiangsu.widget.ImageViewHolder;

import okhttp3.Call;

/**
 * Every clickable control here (back, play, full screen, like count, rating submit, no-data panel)
 * registers this activity, so all taps land in the one onClick switch keyed by view id.
 */
public class ExerciseCenterDetailActivity extends AppBaseActivity implements View.OnClickListener {
    /**
     * Replaced in init by the "actid" extra and passed unchanged to every protocol load.
     */
    private String actid = "";

    private ExerciseCenterPingFenListProtocol exerciseCenterPingFenListProtocol;

    private PullToRefreshListView lv_pulltorefresh;

    private View mProgressView;
    private ImageView mNoDataImageView;
    private TextView mNoDataTextView;
    private View mNoDataView;
    private ExerciseCenterPingFenAdapter exerciseCenterPingFenAdapter;

    private LinearLayout ll_wz;
    private TextView tv_wztitle;
    private TextView tv_wztime;
    private TextView tv_wzcontent;

    private GetActivityCenterDetailProtocol getActivityCenterDetailProtocol;
    private ActivityCenterDetailBean curactivityCenterDetailBean = null;

    private TextView tv_activityname;
    private RatingBar rtb_total;
    private RatingBar rtb_teacher_service;
    private TextView tv_location;
    private TextView tv_playnum, tv_zannum, tv_sharenum;
    private TextView tv_author;
    private TextView tv_worknum;
    private TextView tv_authorrole;
    private CircleImageView civ_head;

    private AddExcersiceCenterTongjiApiProtocol addExcersiceCenterTongjiApiProtocol;
    /**
     * Shared between the click handlers and the single statistics callback: "1" makes a successful
     * response add one to the play count, and any other value adds one to the like count. The
     * callback reads the value when the response arrives, not when the request was sent.
     */
    private String opflag = "1";
    /**
     * Left empty unless isHenanLogin is true when loadData runs, so statistics requests from a
     * signed-out user carry an empty name.
     */
    private String username = "";

    private TextView tv_title;
    /**
     * Picks the layout and the handling of the content: "1" shows the media frame and plays
     * content as a video path, "2" shows content as a banner of images, "3" renders content as
     * HTML text. Any other value leaves the XML visibilities as they are.
     */
    private String workType = "";

    private ConvenientBanner banner;

    private RelativeLayout rl_banner;

    private LinearLayout ll_mediaview;
    private FrameLayout fl_mediaview;
    private TextView tv_videotitle;

    private TextView tv_vediotitle;
    private TextView tv_vediotime;

    /**
     * Request code for the full-screen player; onActivityResult matches on it to read back the
     * position.
     */
    private static final int VIDEO_PLAY_CODE = 3545;

    private VideoView mVideoView;

    /**
     * Cover image drawn as the VideoView background until playback is prepared; onPrepared
     * detaches and recycles it.
     */
    private Bitmap mBitmap;

    /**
     * Becomes true once onPrepared runs; the cover task checks it so a cover that arrives late is
     * thrown away instead of hiding the video.
     */
    private boolean mPrepared;

    private ProgressBar mProgressBar;

    private ImageView mStartPlayImageView;
    private ImageView mFullScreenImageView;

    /**
     * Position to restore. It is written in onPause and by the full-screen result, then used and
     * reset to 0 by the delayed seek in onPrepared.
     */
    private long mPosition;

    String css = "<style type=\"text/css\" text-indent:2em> img {width:auto;height:auto;}body {margin-right:15px;margin-left:15px;margin-top:5px;font-size:15px;word-wrap:break-word;}</style>";

    String sHead = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=0.5, maximum-scale=2.0, user-scalable=no\" /><style>img{max-width:100%;height:auto !important;}</style>" + css + "<style>body{max-width:100% ;}</style></head><body>";

    /**
     * Absolute image URLs for worktype "2". The banner shows them and the gallery receives them on
     * tap; the field is null until such a detail arrives.
     */
    private ArrayList<String> list;

    private TextView tv_alltotal;
    private TextView tv_postpingfen;

    /**
     * Integer part of the rating bar value as text, sent as the user's score.
     */
    private String score;
    private AddExcersiceCenterPingFenApiProtocol addExcersiceCenterPingFenApiProtocol;

    private GetPersonalExcersiceCenterPingFenApiProtocol getPersonalExcersiceCenterPingFenApiProtocol;

    @Override
    protected void init() {
        // initView and loadData both call equals on workType, so the "worktype" extra is required;
        // startActivity at the end of the class supplies both keys.
        actid = getIntent().getStringExtra("actid");
        workType = getIntent().getStringExtra("worktype");
    }

    @Override
    protected void onPause() {
        // The position is read before pausing. onPrepared seeks back to it if the video is
        // prepared again.
        mPosition = mVideoView.getCurrentPosition();
        mVideoView.pause();
        super.onPause();
        // Stops the banner auto-rotation that onResume starts.
        banner.stopTurning();
    }

    @Override
    protected void onDestroy() {
        // Releases the player before the base class finishes tearing down.
        mVideoView.stopPlayback();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts banner rotation at a 2000 ms interval; it pairs with stopTurning in onPause.
        banner.startTurning(2000);
        // Resumes playback that onPause paused.
        mVideoView.start();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_exercisecenterdetail);
        tv_title = (TextView) findViewById(R.id.tv_title);

        lv_pulltorefresh = (PullToRefreshListView) findViewById(R.id.lv_pulltorefresh);
        exerciseCenterPingFenAdapter = new ExerciseCenterPingFenAdapter(this);
        lv_pulltorefresh.setAdapter(exerciseCenterPingFenAdapter);
        View emptyView = View.inflate(this, R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        // Tapping the no-data area is routed to onClick, which reloads the first ratings page.
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        // The inflated layout holds both the progress spinner and the no-data panel; handleResult
        // and the ll_data click toggle between them while the adapter is empty.
        lv_pulltorefresh.setEmptyView(emptyView);

        View headerView = View.inflate(this, R.layout.layout_exercisecenterdetail, null);
        ll_wz = (LinearLayout) headerView.findViewById(R.id.ll_wz);
        tv_wztitle = (TextView) headerView.findViewById(R.id.tv_wztitle);
        tv_wztime = (TextView) headerView.findViewById(R.id.tv_wztime);
        tv_wzcontent = (TextView) headerView.findViewById(R.id.tv_wzcontent);

        tv_activityname = (TextView) headerView.findViewById(R.id.tv_activityname);
        rtb_total = (RatingBar) headerView.findViewById(R.id.rtb_total);
        rtb_teacher_service = (RatingBar) headerView.findViewById(R.id.rtb_teacher_service);
        tv_location = (TextView) headerView.findViewById(R.id.tv_location);
        tv_playnum = (TextView) headerView.findViewById(R.id.tv_playnum);
        tv_zannum = (TextView) headerView.findViewById(R.id.tv_zannum);
        tv_sharenum = (TextView) headerView.findViewById(R.id.tv_sharenum);
        tv_author = (TextView) headerView.findViewById(R.id.tv_author);
        tv_worknum = (TextView) headerView.findViewById(R.id.tv_worknum);
        tv_authorrole = (TextView) headerView.findViewById(R.id.tv_authorrole);
        civ_head = (CircleImageView) headerView.findViewById(R.id.civ_head);

        tv_alltotal = (TextView) headerView.findViewById(R.id.tv_alltotal);
        tv_postpingfen = (TextView) headerView.findViewById(R.id.tv_postpingfen);

        // The work details go in as a list header, so they scroll together with the ratings below
        // them.
        lv_pulltorefresh.getRefreshableView().addHeaderView(headerView);
        // The share count is always hidden, even though the detail callback still sets its text.
        tv_sharenum.setVisibility(View.GONE);

        ll_mediaview = (LinearLayout) findViewById(R.id.ll_mediaview);
        fl_mediaview = (FrameLayout) findViewById(R.id.fl_mediaview);
        rl_banner = (RelativeLayout) findViewById(R.id.rl_banner);
        mVideoView = (VideoView) findViewById(R.id.surface_view);

        mStartPlayImageView = (ImageView) findViewById(R.id.iv_start);
        mFullScreenImageView = (ImageView) findViewById(R.id.iv_full_screen);
        mProgressBar = (ProgressBar) findViewById(R.id.progress);

        banner = (ConvenientBanner) findViewById(R.id.banner);
        tv_videotitle = (TextView) findViewById(R.id.tv_videotitle);

        tv_vediotitle = (TextView) findViewById(R.id.tv_vediotitle);
        tv_vediotime = (TextView) findViewById(R.id.tv_vediotime);

        // Only the containers are toggled here; the matching content is filled in later by the
        // detail callback using the same worktype values.
        if (workType.equals("1")) {
            ll_mediaview.setVisibility(View.VISIBLE);
            fl_mediaview.setVisibility(View.VISIBLE);
            rl_banner.setVisibility(View.GONE);
            ll_wz.setVisibility(View.GONE);
        } else if (workType.equals("2")) {
            ll_mediaview.setVisibility(View.VISIBLE);
            fl_mediaview.setVisibility(View.GONE);
            rl_banner.setVisibility(View.VISIBLE);
            ll_wz.setVisibility(View.GONE);
            // Image and article works swap the play-count icon, since their count is of views.
            Drawable playnumdrawable = getResources().getDrawable(R.drawable.iv_view_green);
            tv_playnum.setCompoundDrawablesWithIntrinsicBounds(playnumdrawable, null, null, null);
        } else if (workType.equals("3")) {
            ll_mediaview.setVisibility(View.GONE);
            ll_wz.setVisibility(View.VISIBLE);
            Drawable playnumdrawable = getResources().getDrawable(R.drawable.iv_view_green);
            tv_playnum.setCompoundDrawablesWithIntrinsicBounds(playnumdrawable, null, null, null);
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mStartPlayImageView.setOnClickListener(this);
        mFullScreenImageView.setOnClickListener(this);
        tv_zannum.setOnClickListener(this);
        // Opens the gallery at the tapped index over the whole URL list built in the detail
        // callback.
        banner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ImageGalleryActivity.startActivity(ExerciseCenterDetailActivity.this, position, list);
            }
        });

        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Resets the playback speed to normal on every preparation.
                mediaPlayer.setPlaybackSpeed(1.0f);
                mPrepared = true;
                // The cover is detached from the view before it is recycled, because drawing a
                // recycled bitmap fails.
                mVideoView.setBackgroundDrawable(null);
                if (mBitmap != null) {
                    mBitmap.recycle();
                    mBitmap = null;
                }
                mProgressBar.setVisibility(View.GONE);
                mFullScreenImageView.setVisibility(View.VISIBLE);

                if (mPosition > 0) {
                    // The seek is delayed 500 ms after preparation. mPosition is then reset to 0,
                    // so a later preparation starts from the beginning unless a new position is
                    // stored.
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
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Rewinds to the start when playback completes, so the next start replays the
                // video.
                mVideoView.seekTo(0);
            }
        });
        tv_postpingfen.setOnClickListener(this);
        // Only pull-down refresh is enabled; further pages load through the last-item listener
        // instead.
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // When offline, the refresh indicator is ended at once, otherwise it would keep
                // spinning with no request to finish it.
                if (!NetUtils.isNetworkConnected()) {
                    lv_pulltorefresh.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, ExerciseCenterDetailActivity.this);
                    return;
                }
                // The last-updated label shows the abbreviated current date and time.
                String label = DateUtils.formatDateTime(ExerciseCenterDetailActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // A true flag is used for every full reload in this class; the false flag is used
                // only by the last-item listener to fetch the next page.
                exerciseCenterPingFenListProtocol.load(true, actid);
            }
        });
        lv_pulltorefresh.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, ExerciseCenterDetailActivity.this);
                    return;
                }
                // When there are no more pages, the normal pull-down mode is restored. Otherwise
                // the list switches to manual refresh, shows the refreshing indicator without
                // scrolling and loads the next page; handleResult then switches it back to
                // PULL_FROM_START.
                if (exerciseCenterPingFenListProtocol.isLastPage()) {
                    lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    lv_pulltorefresh.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    lv_pulltorefresh.setRefreshing(false);
                    exerciseCenterPingFenListProtocol.load(false, actid);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // A "fail" response is ignored. Otherwise the JSON becomes a bean; Gson returns null for
        // empty input, and that case shows a toast instead of setting a rating.
        getPersonalExcersiceCenterPingFenApiProtocol = new GetPersonalExcersiceCenterPingFenApiProtocol(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                if (!response.equals("fail")) {
                    Gson gson = new Gson();
                    ExercisePingFenBean exercisePingFenBean = gson.fromJson(response, ExercisePingFenBean.class);
                    if (exercisePingFenBean != null) {
                        rtb_teacher_service.setRating(Float.parseFloat(exercisePingFenBean.getScore()));
                        // Once the user's own score is shown, the bar becomes read-only, so it
                        // cannot be changed or scored again from this screen.
                        rtb_teacher_service.setIsIndicator(true);
                    } else {
                        ToastUtil.showMessage("未评分");
                    }
                }
            }
        });
        // An empty response counts as success. The affected counter is parsed from its current
        // text and shown plus one, for example "7" becomes "8".
        addExcersiceCenterTongjiApiProtocol = new AddExcersiceCenterTongjiApiProtocol(this, new StringCallback() {


            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                if (response.equals("")) {
                    if (opflag.equals("1")) {
                        int playnum = Integer.parseInt(tv_playnum.getText().toString());
                        playnum++;
                        tv_playnum.setText("" + playnum);
                    } else {
                        int zannum = Integer.parseInt(tv_zannum.getText().toString());
                        zannum++;
                        tv_zannum.setText("" + zannum);
                    }
                }
            }
        });

        // An empty response counts as success: a toast is shown and the ratings are reloaded from
        // the first page so the new score appears.
        addExcersiceCenterPingFenApiProtocol = new AddExcersiceCenterPingFenApiProtocol(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                if (response.equals("")) {
                    ToastUtil.showMessage("评分成功");
                    exerciseCenterPingFenListProtocol.load(true, actid);
                }
            }
        });

        exerciseCenterPingFenListProtocol = new ExerciseCenterPingFenListProtocol(this, 10, new Page.NetWorkCallBack<ExercisePingFenBean>() {

            @Override
            public void onError(Call call, Exception e) {
                // A null list makes handleResult show the no-data view on the first page and still
                // reset the refresh state.
                handleResult(null);
            }

            @Override
            public void onResponse(List<ExercisePingFenBean> response) {
                // The overall score comes from the "message_shuwu" preference. An empty value
                // becomes "0", and a stored "4.5" shows as "4.5分" with 4.5 stars.
                String alltotal = SharedPreferences.getInstance().getString("message_shuwu", "");
                if (alltotal.equals("")) {
                    alltotal = "0";
                }
                tv_alltotal.setText(alltotal + "分");
                rtb_total.setRating(Float.parseFloat(alltotal));


                // An empty first page gets one placeholder bean with user name "none".
                // handleResult then sees one item and adds it, so on success the no-data view
                // stays hidden; it appears on the first page only through onError.
                if (exerciseCenterPingFenListProtocol.isFirstPage() &&
                        (response == null || response.size() == 0)) {
                    if (response == null) {
                        response = new ArrayList<>();
                    }
                    ExercisePingFenBean exercisePingFenBean = new ExercisePingFenBean();
                    exercisePingFenBean.setUserName("none");
                    response.add(0, exercisePingFenBean);
                }
                handleResult(response);
            }
        });

        getActivityCenterDetailProtocol = new GetActivityCenterDetailProtocol(this, new NetWorkCallBack<ActivityCenterDetailBean>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(ActivityCenterDetailBean response) {
                // Kept for onClick, which reads the video path from it and ignores play taps until
                // it is set.
                curactivityCenterDetailBean = response;
                ActivityCenterAuthorInfoBean activityCenterAuthorInfoBean = curactivityCenterDetailBean.getAuthorinfo();
                if (activityCenterAuthorInfoBean != null) {
                    tv_author.setText("作者：" + activityCenterAuthorInfoBean.getRealName());
                    tv_worknum.setText("作品数量：" + activityCenterAuthorInfoBean.getWorkCount() + "个");
                    tv_authorrole.setText(activityCenterAuthorInfoBean.getUserRoleStr());

                    // Relative image paths get the fixed site prefix; values that contain "http"
                    // are used as they are.
                    if (activityCenterAuthorInfoBean.getUserImg().contains("http")) {
                        MyHeadImageLoader.getInstance().displayImage(activityCenterAuthorInfoBean.getUserImg(), civ_head);
                    } else {
                        MyHeadImageLoader.getInstance().displayImage("https://digitalroom.example" + activityCenterAuthorInfoBean.getUserImg(), civ_head);
                    }
                }
                // Picks the most specific non-empty level in the order village, town, county,
                // city, province. With an empty village and town "X", the location is "X"; if
                // every level is empty, it stays "".
                String location = "";
                if (curactivityCenterDetailBean.getVillage() != null && !curactivityCenterDetailBean.getVillage().equals("")) {
                    location = curactivityCenterDetailBean.getVillage();
                } else if (curactivityCenterDetailBean.getTown() != null && !curactivityCenterDetailBean.getTown().equals("")) {
                    location = curactivityCenterDetailBean.getTown();
                } else if (curactivityCenterDetailBean.getCounty() != null && !curactivityCenterDetailBean.getCounty().equals("")) {
                    location = curactivityCenterDetailBean.getCounty();
                } else if (curactivityCenterDetailBean.getCity() != null && !curactivityCenterDetailBean.getCity().equals("")) {
                    location = curactivityCenterDetailBean.getCity();
                } else if (curactivityCenterDetailBean.getProvince() != null && !curactivityCenterDetailBean.getProvince().equals("")) {
                    location = curactivityCenterDetailBean.getProvince();
                }

                tv_location.setText(location);
                // The "" + concatenation turns a null field into the text "null" instead of
                // throwing.
                tv_activityname.setText("" + curactivityCenterDetailBean.getActivityName());
                tv_playnum.setText("" + curactivityCenterDetailBean.getLooking());
                tv_zannum.setText("" + curactivityCenterDetailBean.getLiking());
                tv_sharenum.setText("" + curactivityCenterDetailBean.getSharing());
                tv_title.setText(curactivityCenterDetailBean.getWorkName());

                if (workType.equals("1")) {
                    tv_vediotitle.setText(curactivityCenterDetailBean.getWorkName());
                    tv_videotitle.setText(curactivityCenterDetailBean.getWorkName());
                    tv_vediotime.setText("上传时间：" + curactivityCenterDetailBean.getAddTime());

                    // The cover is fetched off the main thread with loadImageSync and applied in
                    // onPostExecute on the main thread. If the video was prepared first, the
                    // bitmap is recycled and dropped.
                    AsyncTask<Void, Void, Bitmap> loadTask = new AsyncTask<Void, Void, Bitmap>() {
                        @Override
                        protected Bitmap doInBackground(Void... voids) {
                            if (curactivityCenterDetailBean.getCover().contains("http")) {
                                return MyImageLoader.getInstance().loadImageSync(curactivityCenterDetailBean.getCover());
                            } else {
                                return MyImageLoader.getInstance().loadImageSync("https://digitalroom.example" + curactivityCenterDetailBean.getCover());
                            }
                        }

                        @Override
                        protected void onPostExecute(Bitmap bitmap) {
                            if (mPrepared) {
                                if (bitmap != null) {
                                    bitmap.recycle();
                                }
                                return;
                            }
                            mBitmap = bitmap;
                            mVideoView.setBackgroundDrawable(new BitmapDrawable(mBitmap));
                        }
                    };

                    loadTask.execute();
                } else if (workType.equals("2")) {
                    tv_vediotitle.setText(curactivityCenterDetailBean.getWorkName());
                    tv_vediotime.setText("上传时间：" + curactivityCenterDetailBean.getAddTime());

                    // The content holds image paths separated by ';', and each gets the site
                    // prefix; "a.jpg;b.jpg" gives two URLs.
                    list = new ArrayList<>();
                    String[] contentarray = curactivityCenterDetailBean.getContent().split(";");
                    for (int i = 0; i < contentarray.length; i++) {
                        list.add("https://digitalroom.example" + contentarray[i]);
                    }

                    banner.setPages(new CBViewHolderCreator<ImageViewHolder>() {
                        @Override
                        public ImageViewHolder createHolder() {
                            return new ImageViewHolder();
                        }
                    }, list);

                } else if (workType.equals("3")) {
                    tv_wztitle.setText(curactivityCenterDetailBean.getWorkName());
                    tv_wztime.setText("上传时间：" + curactivityCenterDetailBean.getAddTime());

                    // API 24 and above use the overload that takes flags; older versions use the
                    // form without flags. Both get the same image getter and tag handler.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        tv_wzcontent.setText(Html.fromHtml(curactivityCenterDetailBean.getContent(), Html.FROM_HTML_MODE_COMPACT, new TeachBookURLImageParser(tv_wzcontent), new MyTeachBookTagHandler(ExerciseCenterDetailActivity.this)));
                    } else {
                        tv_wzcontent.setText(Html.fromHtml(curactivityCenterDetailBean.getContent(), new TeachBookURLImageParser(tv_wzcontent), new MyTeachBookTagHandler(ExerciseCenterDetailActivity.this)));
                    }
                }
            }
        });

        // username is taken from the signed-in user here and reused by the statistics requests in
        // onClick.
        if (UserDao.getInstance().isHenanLogin()) {
            username = UserDao.getInstance().getHeNanUser().getUserName();
        }
        if (NetUtils.isNetworkConnected()) {
            getActivityCenterDetailProtocol.load(actid);
            exerciseCenterPingFenListProtocol.load(true, actid);

            // Image and article works count a view as soon as the screen opens; video works count
            // one only when play is tapped.
            if (workType.equals("2") || workType.equals("3")) {
                addExcersiceCenterTongjiApiProtocol.load(username, actid, opflag);
            }

            if (UserDao.getInstance().isHenanLogin()) {
                getPersonalExcersiceCenterPingFenApiProtocol.load(UserDao.getInstance().getHeNanUser().getUserName(), actid);
            }
        } else {
            // When offline, nothing loads, and the header and list stay empty until the screen is
            // reopened.
            ToastUtil.showMessage("网络未链接，请重试");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_full_screen:
                // Builds the same absolute content path as the play case, without encoding the
                // file name, and passes the current position. The position comes back in
                // onActivityResult. This button becomes visible only after onPrepared.
                String path = curactivityCenterDetailBean.getContent();
                if (!path.contains("http")) {
                    path = "https://digitalroom.example" + path;
                }
                VideoPlayActivity.startActivity(this, path, mVideoView.getCurrentPosition(), VIDEO_PLAY_CODE);
                break;
            case R.id.iv_start:
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, this);
                    return;
                }
                // Taps before the detail response arrives are ignored, because the video path
                // comes from it.
                if (curactivityCenterDetailBean == null) {
                    return;
                }
                // opflag is set to "1" before the request so the shared callback credits the play
                // count.
                opflag = "1";
                addExcersiceCenterTongjiApiProtocol.load(username, actid, opflag);
                mStartPlayImageView.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
                String videopath = curactivityCenterDetailBean.getContent();
                if (!videopath.contains("http")) {
                    videopath = "https://digitalroom.example" + videopath;
                }
                // Only the last path segment is percent-encoded and swapped back in; for example
                // ".../my video.mp4" becomes ".../my%20video.mp4". replace substitutes every
                // occurrence of the file name in the path.
                String fileName = videopath.substring(videopath.lastIndexOf("/") + 1, videopath.length());
                videopath = videopath.replace(fileName, Uri.encode(fileName, "UTF-8"));
                mVideoView.setVideoPath(videopath);
                // The playback controls are anchored to the media frame.
                mVideoView.setMediaController(new MediaController(this, true, fl_mediaview));
                mVideoView.requestFocus();
                mVideoView.start();
                break;
            case R.id.tv_postpingfen:
                if (!UserDao.getInstance().isHenanLogin()) {
                    HeNanLoginActivity.startActivity(this);
                } else {
                    // The rating is cut to an int, so 3.5 is sent as "3" and 0.5 counts as "0",
                    // which is refused with a toast.
                    score = "" + ((int) rtb_teacher_service.getRating());
                    if (score.equals("0")) {
                        ToastUtil.showMessage("好歹给个分啊，分数是0哦");
                    } else {
                        // Repeats the sign-in check of the outer branch before the rating is sent.
                        if (UserDao.getInstance().isHenanLogin()) {
                            String username = UserDao.getInstance().getHeNanUser().getUserName();
                            addExcersiceCenterPingFenApiProtocol.load(username, score, actid);
                        } else {
                            HeNanLoginActivity.startActivity(this);
                        }
                    }
                }
                break;
            case R.id.tv_zannum:
                // opflag is set to "2" so the shared success callback credits the like counter.
                opflag = "2";
                addExcersiceCenterTongjiApiProtocol.load(username, actid, opflag);
                break;
            case R.id.ll_data:
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, this);
                    break;
                }
                // The spinner replaces the no-data panel until handleResult reports the reloaded
                // page.
                mNoDataView.setVisibility(View.GONE);
                mProgressView.setVisibility(View.VISIBLE);
                exerciseCenterPingFenListProtocol.load(true, actid);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, including a full-screen return without a
        // position.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case VIDEO_PLAY_CODE:
                // The stored position is applied by onPrepared's delayed seek the next time the
                // video is prepared.
                mPosition = data.getLongExtra("micro_video_position_extra", 0);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);

        }
    }

    /**
     * A null or empty list on the first page clears the adapter and shows the no-data panel; on a
     * later page nothing is added. A non-empty list is passed to addData together with
     * isFirstPage. Every path then ends the refresh indicator, restores pull-down mode and clears
     * the protocol's running flag so that further loads can start.
     */
    private void handleResult(List<ExercisePingFenBean> response) {
        if (response == null || response.size() == 0) {
            if (exerciseCenterPingFenListProtocol.isFirstPage()) {
                exerciseCenterPingFenAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            exerciseCenterPingFenAdapter.addData(response, exerciseCenterPingFenListProtocol.isFirstPage());
        }
        lv_pulltorefresh.onRefreshComplete();
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        exerciseCenterPingFenListProtocol.setRunning(false);
    }

    /**
     * The extra keys must match the ones init reads; worktype selects the layout and actid the
     * work.
     */
    public static void startActivity(Context context, String worktype, String actid) {
        Intent intent = new Intent(context, ExerciseCenterDetailActivity.class);
        intent.putExtra("worktype", worktype);
        intent.putExtra("actid", actid);
        context.startActivity(intent);
    }
}
