/*
 * Shows a scrolling list of micro videos in which at most one row at a time plays inline.
 * startActivity packs the opened video and the list filters into an Intent, initView reads them
 * back, and loadData builds the statistics, praise and list protocols and asks for the first page.
 * handleResult puts the opened video on top of each first page and passes the rows to
 * MicroVideoPlayAdapter. The activity's scroll and lifecycle callbacks and the adapter's getView
 * share the playback fields currentIndex, playPosition, isPaused, isPlaying and mVideoView, and
 * getView attaches the single active VideoView to the row at currentIndex. setListener and
 * loadData use views that initView looks up, so initView must run before them.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.SharedPreferences;
import com.huangfei.library.utils.StringUtils;
import com.huangfei.library.utils.UIUtils;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.MyImageLoader;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.MicroVideo;
import net.drarorel.digitalroom_jiangsu.model.Share;
import net.drarorel.digitalroom_jiangsu.protocol.BackGroundTongjiProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.MicroVideoListProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.MicroVideoPraiseProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.utils.html.LogUtil;

import okhttp3.Call;

/**
 * Activity that owns the video list, its empty-state views and the playback state that the inner
 * adapter reads and changes.
 */
public class MicroVideoDetailActivity1 extends AppBaseActivity implements View.OnClickListener{
    private ImageView iv_back;
    private PullToRefreshListView lv_videos;
    private MicroVideoPlayAdapter microVideoPlayAdapter;
    public int firstVisible = 0 ;
    public int visibleCount = 1 ;
    public int totalCount = 0 ;
    /**
     * First visible position recorded the last time scrolling went idle; starting at -1 means the
     * first idle state always counts as a change, even at row 0.
     */
    private int scroll_position=-1;
    MediaController mMediaCtrl = null;
    /**
     * Playback position saved on pause, or -1 when the start button asks for a fresh load instead
     * of a resume.
     */
    private long playPosition = -1;
    /**
     * Adapter position of the row that owns the player, or -1 when no row does.
     */
    private int currentIndex = -1;
    /**
     * Set when scrolling the playing row out of view paused it; getView uses it together with
     * playPosition to choose resume over reload.
     */
    private boolean isPaused = false;
    /**
     * The one VideoView being driven; getView reassigns it to the surface of whichever row sits at
     * currentIndex.
     */
    private VideoView mVideoView;
    private boolean isPlaying = false;
    /**
     * The video this screen was opened for; it is reported to statistics and put at the top of
     * every first page.
     */
    private MicroVideo datas;
    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    private MicroVideoListProtocol mMicroVideoListProtocol;
    private String mZoneName;
    private long mKindCode;
    private String mKeyWord;
    private String mOrder;
    private TextView tv_track;
    private String curkindcode;
    private String curkindname;
    private BackGroundTongjiProtocol backGroundTongjiProtocol;
    private MicroVideoPraiseProtocol mMicroVideoPraiseProtocol;

    /**
     * The extra keys must match the ones initView reads, and MicroVideo goes in as a Serializable
     * extra because initView reads it with getSerializableExtra.
     */
    public static void startActivity(Context context, MicroVideo datas, String zoneName, long kindCode, String order){
        Intent intent = new Intent(context, MicroVideoDetailActivity1.class);
        intent.putExtra("listDatas", datas);
        intent.putExtra("mZoneName", zoneName);
        intent.putExtra("mKindCode", kindCode);
        intent.putExtra("mOrder", order);
        context.startActivity(intent);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {

        // Runs before the layout that holds the VideoView rows is inflated; its return value is
        // not used.
        Vitamio.isInitialized(getApplicationContext());
        setContentView(R.layout.activity_micro_video_detail1);
        lv_videos = (PullToRefreshListView) findViewById(R.id.lv_videos);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        // The empty view is inflated on its own and holds both a progress spinner and a no-data
        // panel, which loadData, handleResult and onClick switch between.
        View emptyView = View.inflate(this, R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        // Tapping the no-data panel retries the load through the ll_data branch of onClick.
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        lv_videos.setEmptyView(emptyView);
        microVideoPlayAdapter = new MicroVideoPlayAdapter(this);
        lv_videos.setAdapter(microVideoPlayAdapter);
        Intent intent = getIntent();
        datas = (MicroVideo)  intent.getSerializableExtra("listDatas");
        // Row 0 starts without its grey overlay because handleResult puts the opened video there.
        microVideoPlayAdapter.setCurpos(0);
        mZoneName = intent.getStringExtra("mZoneName");
        mKindCode = intent.getLongExtra("mKindCode", 0);
        mOrder = intent.getStringExtra("mOrder");
    }

    @Override
    protected void setListener() {
        iv_back.setOnClickListener(this);
        // Only pull-down refresh is enabled; further pages load through the last-item listener
        // instead.
        lv_videos.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        lv_videos.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Without a network the refresh header is closed at once so it does not stay
                // spinning.
                if (!NetUtils.isNetworkConnected()) {
                    lv_videos.onRefreshComplete();

                    UIUtils.showToastSafe(R.string.no_net_and_check, MicroVideoDetailActivity1.this);
                    return;
                }
                // A pull refresh clears the zone, kind and order filters, so this reload and every
                // later page load without them.
                mZoneName = "";
                mKindCode = 0;
                mOrder = "";
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // true asks for the first page, which handleResult then treats as a replacement of
                // the list.
                mMicroVideoListProtocol.load(true, mZoneName, mKindCode, mKeyWord, mOrder);
            }
        });

        lv_videos.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {

                    UIUtils.showToastSafe(R.string.no_net_and_check, MicroVideoDetailActivity1.this);
                    return;
                }
                // At the last page no request is made and pull mode is restored.
                if (mMicroVideoListProtocol.isLastPage()) {

                    lv_videos.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    return;
                }
                // MANUAL_REFRESH_ONLY turns off the pull gesture while the loading indicator shows
                // without scrolling to it; handleResult switches back to PULL_FROM_START when the
                // page arrives.
                lv_videos.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                lv_videos.setRefreshing(false);
                mMicroVideoListProtocol.load(false, mZoneName, mKindCode, mKeyWord, mOrder);
            }
        });
        lv_videos.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Acts only when scrolling stops on a new top row, which then becomes curpos;
                // rebinding removes its overlay and greys the others. Example: stopping with row 3
                // on top sets scroll_position and curpos to 3.
                if(scrollState == SCROLL_STATE_IDLE && scroll_position != view.getFirstVisiblePosition()){
                    scroll_position = view.getFirstVisiblePosition();
                    LogUtil.e("firstposition","firstposition::" + view.getFirstVisiblePosition());

                    microVideoPlayAdapter.setCurpos(scroll_position);
                    microVideoPlayAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                visibleCount = visibleItemCount;

                // Pause playback once the playing item has scrolled out of view
                if(currentIndex >= firstVisibleItem && currentIndex <= view.getLastVisiblePosition()
                        || !isPlaying){
                    return;
                }
                System.out.println("滑动的：" + mVideoView.toString());
                // The saved position and isPaused let getView resume with start when the row is
                // bound again, and removing the media controller keeps it from showing for an
                // off-screen row; clearing isPlaying stops later scroll events from pausing it
                // again.
                playPosition = mVideoView.getCurrentPosition();
                mVideoView.pause();
                mVideoView.setMediaController(null);
                isPaused = true;
                isPlaying = false;
                System.out.println("视频已经暂停：" + playPosition);
            }
        });
    }

    @Override
    protected void loadData() {
        // Kind code and name come from shared preferences, defaulting to empty strings, and are
        // only passed on to the statistics report.
        curkindcode = SharedPreferences.getInstance().getString("micro_curcode", "");
        curkindname = SharedPreferences.getInstance().getString("micro_curcodename", "");
        // Both outcomes of the browse report are ignored, so a failed report does not affect the
        // screen.
        backGroundTongjiProtocol = new BackGroundTongjiProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {

            }
        });
        // The report is sent only when isHenanLogin is true, and it carries the opened video's id
        // and title, so datas must be non-null here.
        if (UserDao.getInstance().isHenanLogin()) {
            String userName = UserDao.getInstance().getHeNanUser().getUserName();
            backGroundTongjiProtocol.load(userName, "浏览", "微视频", "资源中心", datas.getVedioId()+"", datas.getVedioTitle(),
                    curkindcode, curkindname, "");
        }

        // After a praise succeeds, the first page is reloaded so the counts refresh; the reload
        // also puts the opened video back on top. An error shows a toast only when it has a
        // message.
        mMicroVideoPraiseProtocol = new MicroVideoPraiseProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                if (!StringUtils.isEmpty(e.getMessage())) {
                    UIUtils.showToastSafe(e.getMessage(), MicroVideoDetailActivity1.this);
                }
            }

            @Override
            public void onResponse(String response) {
                UIUtils.showToastSafe(R.string.praise_success, MicroVideoDetailActivity1.this);
                mMicroVideoListProtocol.load(true, mZoneName, mKindCode, mKeyWord, mOrder);
            }
        });
        // Errors and responses both go through handleResult; an error passes null and is handled
        // like an empty page.
        mMicroVideoListProtocol = new MicroVideoListProtocol(this, new Page.NetWorkCallBack<MicroVideo>() {
            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }

            @Override
            public void onResponse(List<MicroVideo> datas) {
                handleResult(datas);
            }
        });
        // Offline at start, no request is made and the no-network panel shows at once; tapping it
        // retries through onClick.
        if (NetUtils.isNetworkConnected()) {
            mMicroVideoListProtocol.load(true, mZoneName, mKindCode, mKeyWord, mOrder);
        } else {
            mProgressView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            mNoDataTextView.setText(R.string.no_net_and_click_again);
            mNoDataImageView.setImageResource(R.drawable.ic_no_net);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // onPause saved the position but left isPlaying set, so a video that was playing seeks
        // back to it and starts again; a video paused by scrolling has isPlaying false and stays
        // paused.
        if (mVideoView != null && isPlaying) {
            mVideoView.seekTo(playPosition);
            mVideoView.start();

        }
    }

    private void handleResult(List<MicroVideo> datas) {
        // An empty or failed first page clears the rows and shows the no-data panel, while an
        // empty later page leaves the rows already loaded.
        if (datas == null || datas.size() == 0) {
            if (mMicroVideoListProtocol.isFirstPage()) {

                microVideoPlayAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {

            // The video this screen was opened for goes on top of the first page
            if (mMicroVideoListProtocol.isFirstPage()) {
                // This changes the received list itself, so the adapter gets the opened video at
                // index 0 followed by the server's rows.
                datas.add(0, this.datas);
            }
            // On the first page the adapter replaces its rows; on later pages it appends them.
            microVideoPlayAdapter.addData(datas, mMicroVideoListProtocol.isFirstPage());
        }

        // Runs on every outcome: it closes the refresh header, restores the pull mode changed by
        // the last-item listener, and clears the protocol's running flag.
        lv_videos.onRefreshComplete();
        lv_videos.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mMicroVideoListProtocol.setRunning(false);
    }

    @Override
    protected void onPause() {

        // Pausing happens before super.onPause, while the view still holds the current position.
        if (mVideoView != null) {
            // The position is saved so that onResume can continue from it.
            playPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
        }
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // The back button closes the screen; the no-data panel retries the first page when a
        // network is available.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_data:
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, MicroVideoDetailActivity1.this);
                    break;
                }
                // The panel is swapped for the spinner before the request so the user sees the
                // reload.
                mNoDataView.setVisibility(View.GONE);
                mProgressView.setVisibility(View.VISIBLE);
                mMicroVideoListProtocol.load(true, mZoneName, mKindCode, mKeyWord, mOrder);
                break;
        }
    }

    /**
     * Holds the rows and the curpos row that shows without a grey overlay; getView also reads and
     * writes the activity's playback fields to attach the player.
     */
    class MicroVideoPlayAdapter extends BaseAdapter {
        private Activity mContext;
        private LayoutInflater mInflater;
        private List<MicroVideo> mList;
        private long mPosition;
        /**
         * Position of the row shown without the grey overlay, set by initView and by the scroll
         * listener.
         */
        private int curpos = -1;

        public MicroVideoPlayAdapter(Activity context) {
            mContext = context;
            mInflater = LayoutInflater.from(context);
            mList = new ArrayList<>();
        }

        public int getCurpos() {
            return curpos;
        }

        public void setCurpos(int curpos) {
            this.curpos = curpos;
        }

        /**
         * Example: with 10 rows, a second page of 10 gives 20, while a first page of 8 leaves
         * exactly 8.
         */
        public void addData(List<MicroVideo> module, boolean isFirstPage) {
            if (isFirstPage){
                mList.clear();
            }

            mList.addAll(module);
            notifyDataSetChanged();
        }

        public void clear() {
            mList.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, so they change whenever rows are replaced.
            return position;
        }

        @Override
        public View getView(final int mPosition, View convertView, ViewGroup parent) {
            ViewHold holder ;
            // Subviews are looked up once per inflated row and reused from the tag when the list
            // recycles the view.
            if (convertView == null) {
                holder = new ViewHold();
                convertView = mInflater.inflate(R.layout.item_micro_video_play, parent, false);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tv_browse = (TextView) convertView.findViewById(R.id.tv_browse);
                holder.tv_praise = (TextView) convertView.findViewById(R.id.tv_praise);
                holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
                holder.surface_view = (VideoView) convertView.findViewById(R.id.surface_view);
                holder.iv_full_screen = (ImageView) convertView.findViewById(R.id.iv_full_screen);
                holder.iv_start = (ImageView) convertView.findViewById(R.id.iv_start);
                holder.progress = (ProgressBar) convertView.findViewById(R.id.progress);
                holder.ll_mediaview = (FrameLayout) convertView.findViewById(R.id.ll_mediaview);
                holder.iv_praise = (ImageView) convertView.findViewById(R.id.iv_praise);
                holder.iv_share = (ImageView) convertView.findViewById(R.id.iv_share);
                holder.v_greyview = convertView.findViewById(R.id.v_greyview);
                convertView.setTag(holder);
            } else {
                holder = (ViewHold) convertView.getTag();
            }
            final MicroVideo video = mList.get(mPosition);
            // Image and video paths from the model are relative and are prefixed with the same
            // media host.
            MyImageLoader.getInstance().displayImage("https://media.example" + video.getImagePath(), holder.iv_photo);

            holder.tv_name.setText(video.getVedioZone() + " : " + video.getVedioUserName());
            holder.tv_title.setText(video.getVedioTitle());
            holder.tv_browse.setText(mContext.getString(R.string.count, video.getVedioBrowseCount() + ""));
            holder.tv_praise.setText(mContext.getString(R.string.count, video.getVedioDianZan() + ""));
            holder.iv_start.setTag(mPosition);

            // Only the curpos row has its grey overlay hidden; every other row stays greyed.
            if (curpos == mPosition){
                holder.v_greyview.setVisibility(View.GONE);
            } else {
                holder.v_greyview.setVisibility(View.VISIBLE);
            }

            // Only the row at currentIndex gets a player; each bind builds a new MediaController
            // that is anchored in this row's media frame.
            if (currentIndex == mPosition) {
                if (mMediaCtrl != null) {
                    mMediaCtrl = null;
                }
                mMediaCtrl = new MediaController(MicroVideoDetailActivity1.this, true,
                        holder.ll_mediaview);
                String path = "https://media.example" + video.getVedioPath();

                holder.iv_start.setVisibility(View.GONE);
                // A video that is playing, or a fresh start requested by the start button
                // (playPosition -1), stops the previous VideoView before mVideoView is pointed at
                // this row's surface, unless this row's own view is the one already playing.
                boolean samePlayer = isPlaying && mVideoView == holder.surface_view;
                // Example: row 1 is playing and the user taps start on row 3; samePlayer is false
                // and isPlaying is true, so row 1's view is hidden and stopped before row 3 takes
                // over.
                if (!samePlayer && (isPlaying || playPosition == -1) && mVideoView != null) {
                    mVideoView.setVisibility(View.GONE);
                    mVideoView.stopPlayback();

                    holder.progress.setVisibility(View.GONE);
                }
                // This is the same view as holder.surface_view, so later binds of this row can see
                // that it is the active player.
                mVideoView = (VideoView) convertView.findViewById(R.id.surface_view);
                mVideoView.setVisibility(View.VISIBLE);
                mMediaCtrl.setAnchorView(mVideoView);
                mMediaCtrl.setMediaPlayer(mVideoView);
                mVideoView.setMediaController(mMediaCtrl);
                mVideoView.requestFocus();

                // The spinner shows until a branch below hides it or onPrepared runs.
                holder.progress.setVisibility(View.VISIBLE);
                // Resume a paused video, otherwise load the new one
                if (playPosition > 0 && isPaused) {

                    // Example: row 2 was paused by scrolling at 5000 ms; when it is bound again
                    // isPlaying is false and playPosition is 5000, so no stop happens and start
                    // resumes it.
                    mVideoView.start();
                    isPaused = false;
                    isPlaying = true;
                    holder.progress.setVisibility(View.GONE);
                } else if (samePlayer) {
                    holder.progress.setVisibility(View.GONE);
                } else {

                    // Setting the path starts preparation; onPrepared hides the cover and starts
                    // playback.
                    mVideoView.setVideoPath(path);
                    isPaused = false;
                    isPlaying = true;
                    System.out.println("播放新的视频");

                }


                // At the end of a video the state goes back to no active row and the list is
                // rebound, so this row falls into the cover-and-start-button branch.
                mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (mVideoView != null) {
                            mVideoView.seekTo(0);
                            mVideoView.stopPlayback();
                            currentIndex = -1;
                            isPaused = false;
                            isPlaying = false;

                            holder.progress.setVisibility(View.GONE);
                            holder.iv_photo.setVisibility(View.VISIBLE);
                            holder.iv_start.setVisibility(View.VISIBLE);
                            microVideoPlayAdapter.notifyDataSetChanged();
                        }
                    }
                });
                // The listeners are attached again on each bind and use this bind's holder.
                mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {

                        holder.progress.setVisibility(View.GONE);
                        holder.iv_photo.setVisibility(View.GONE);
                        mVideoView.start();
                    }
                });

                // Buffering start and end show and hide the spinner; returning true marks every
                // info event as handled.
                mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        switch (what) {
                            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                                holder.progress.setVisibility(View.VISIBLE);

                                break;
                            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                                holder.progress.setVisibility(View.GONE);

                                break;
                        }
                        return true;
                    }
                });
            } else {
                // Rows that are not playing show their cover image and start button.
                holder.iv_start.setVisibility(View.VISIBLE);

                holder.progress.setVisibility(View.GONE);
                holder.iv_photo.setVisibility(View.VISIBLE);

            }

            // Tapping start makes this row the player row and sets playPosition to -1, which makes
            // the next bind stop any old view and load this video from the beginning.
            holder.iv_start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentIndex = mPosition;
                    playPosition = -1;
                    microVideoPlayAdapter.notifyDataSetChanged();
                }
            });
            // The shared link is the video's info page, built from its id; ShareActivity does the
            // rest.
            holder.iv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Share share = new Share();
                    share.setTitle(video.getVedioTitle());
                    share.setUrl("http://media.example/UploadVedio/VedioInfo?id=" + video.getVedioId());
                    ShareActivity.startActivity(mContext, share);
                }
            });
            // Praise is silently ignored when no user is logged in; the result goes to the
            // callback built in loadData.
            holder.iv_praise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!UserDao.getInstance().isLogin()){
                        return;
                    }
                    mMicroVideoPraiseProtocol.load(video.getVedioId());
                }
            });
            return convertView;
        }

        /**
         * Caches the subviews of one row so recycled rows skip findViewById.
         */
        class ViewHold {
            TextView tv_name, tv_title, tv_browse, tv_praise;
            ImageView iv_photo, iv_full_screen, iv_start;
             ImageView iv_praise;
            ImageView iv_share;
            VideoView surface_view;
            ProgressBar progress;
            FrameLayout ll_mediaview;
            View v_greyview;

        }
    }
}
