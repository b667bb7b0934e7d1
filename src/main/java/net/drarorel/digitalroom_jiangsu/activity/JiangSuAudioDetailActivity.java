/*
 * Shows a list of audio items fetched for one id and plays them one at a time through a single
 * reused Vitamio MediaPlayer. The detail request's callback fills the header text and list, then
 * picks the first item's URL and prepares it without starting. A list tap, the previous and next
 * buttons and track completion all go through the same steps: stop and reset the player, resolve a
 * new mPath, then call initPlayerWithStart, which prepares and starts. The state they share is
 * curPlayPosition, mPath and isMusicLoadSuccess. A Handler loop driven by message 123 keeps the
 * seek bar and elapsed time in step while audio plays.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;

import io.vov.vitamio.MediaPlayer;

import java.io.IOException;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.adapter.JiangSuXxptCatelogsAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.MyImageLoader;
import net.drarorel.digitalroom_jiangsu.model.JiangSuXxPTDetailWithAudioBean;
import net.drarorel.digitalroom_jiangsu.model.JiangSuXxptDetailAudioBean;
import net.drarorel.digitalroom_jiangsu.protocol.JiangSuPlatformDetail_AudioProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.utils.html.StatusBarUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;
import net.drarorel.digitalroom_jiangsu.widget.RoundAngleImageView;

import okhttp3.Call;

/**
 * Implements OnClickListener itself, so onClick handles the play, previous, next, back and retry
 * views, telling them apart by view id.
 */
public class JiangSuAudioDetailActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * One player instance serves every track; it is reset between tracks, released in onDestroy,
     * and then set to null so later null checks skip it.
     */
    private MediaPlayer mediaPlayer;
    private ImageView mNoDataImageView;
    private TextView mNoDataTextView;
    private View mNoDataView;
    private View mProgressView;
    private PullToRefreshListView lv_pulltorefresh;
    private JiangSuXxptCatelogsAdapter listenBookCatelogsAdapter;
    private TextView tv_audiotitle;
    private TextView tv_audiodesctription;
    /**
     * Holds the "audioid" extra, which is the key passed to every load call of the detail
     * protocol.
     */
    private String bookname;
    private TextView tv_pre;
    private TextView tv_next;
    private TextView tv_play;
    /**
     * Passed on to the adapter with each new list in handleResult.
     */
    private String title = "";
    List<JiangSuXxptDetailAudioBean> audioBeanList;

    /**
     * The extra keys written here must match the ones init reads back.
     */
    public static void startActivity(Context context, String bookname, String title) {
        Intent intent = new Intent(context, JiangSuAudioDetailActivity.class);
        intent.putExtra("audioid", bookname);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        bookname = getIntent().getStringExtra("audioid");
        title = getIntent().getStringExtra("title");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_jiangsuaudiodetail);

        ((TextView) findViewById(R.id.tv_title)).setText("朗读");
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.dark_read_color));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        layout_header = (RelativeLayout) findViewById(R.id.layout_header);
        layout_header.setBackgroundColor(getResources().getColor(R.color.dark_read_color));
        iv_m_cover = (RoundAngleImageView) findViewById(R.id.iv_m_cover);
        seek_bar = (SeekBar) findViewById(R.id.seek_bar);
        tv_m_title = (TextView) findViewById(R.id.tv_m_title);
        tv_m_title.setSelected(true);
        tv_starttime = (TextView) findViewById(R.id.tv_starttime);
        tv_endtime = (TextView) findViewById(R.id.tv_endtime);
        tv_pre = (TextView) findViewById(R.id.tv_pre);
        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_play = (TextView) findViewById(R.id.tv_play);
        lv_pulltorefresh = (PullToRefreshListView) findViewById(R.id.lv_pulltorefresh);
        // Added as a list header, so it shifts the positions the item-click listener receives
        // relative to adapter indices.
        View headView = View.inflate(this, R.layout.layout_jiangsuaudioinfo, null);
        tv_audiotitle = (TextView) headView.findViewById(R.id.tv_audiotitle);
        tv_audiodesctription = (TextView) headView.findViewById(R.id.tv_audiodesctription);
        lv_pulltorefresh.getRefreshableView().addHeaderView(headView);

        View emptyView = View.inflate(this, R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        lv_pulltorefresh.setEmptyView(emptyView);
        listenBookCatelogsAdapter = new JiangSuXxptCatelogsAdapter(this);
        lv_pulltorefresh.setAdapter(listenBookCatelogsAdapter);

        loadDialog = new LoadDialog(this);
        loadDialog.setContent("请稍等，正在缓冲...");
        // mPath is still empty at this point, so this call only creates the player; setListener
        // relies on it existing when it sets the completion listener.
        initPlayer();
    }

    /**
     * Prepares the current mPath without playing it, for the first item after a load. Playback
     * waits until the play button is pressed once isMusicLoadSuccess is true.
     */
    public void initPlayer() {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer(this);
            }
            if (mPath != null && !mPath.equals("")) {
                // Stops any running progress loop and shows the idle state before the player is
                // reset, so the UI never shows a track as playing while it reloads.
                mHandler.removeMessages(123);
                isMusicLoadSuccess = false;
                tv_play.setBackgroundResource(R.drawable.ic_start);
                listenBookCatelogsAdapter.setSetVisiable(curPlayPosition, false);
                mediaPlayer.reset();
                mediaPlayer.setDataSource(mPath);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        isMusicLoadSuccess = true;
                        // Duration is in milliseconds and becomes the seek bar's max, so a seek
                        // bar progress value can be passed straight to seekTo and formatDuring.
                        mDuration = (int) mediaPlayer.getDuration();
                        tv_endtime.setText(formatDuring(mDuration));
                        seek_bar.setMax(mDuration);
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private LoadDialog loadDialog;

    /**
     * Used when a track should start as soon as it is ready. It does not reset the player itself,
     * so every caller stops and resets it first, before setDataSource.
     */
    public void initPlayerWithStart() {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer(this);
            }
            // The buffering dialog is dismissed either by onPrepared or by the error listener.
            loadDialog.show();
            if (mPath != null && !mPath.equals("")) {
                // Returning true marks the error as handled by this listener.
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        loadDialog.dismiss();
                        ToastUtil.showMessage("网络链接失败，请重试");
                        return true;
                    }
                });
                mediaPlayer.setDataSource(mPath);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        isMusicLoadSuccess = true;
                        loadDialog.dismiss();
                        mDuration = (int) mediaPlayer.getDuration();
                        tv_endtime.setText(formatDuring(mDuration));
                        seek_bar.setMax(mDuration);
                        // Starts the progress loop just before playback begins, so the seek bar
                        // moves from the first frame.
                        mHandler.sendEmptyMessage(123);
                        mediaPlayer.start();
                        if (isFirstPlay) {
                            isFirstPlay = false;
                        }
                        tv_play.setBackgroundResource(R.drawable.ic_pause);
                        listenBookCatelogsAdapter.setSetVisiable(curPlayPosition, true);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Full URL of the current track; empty means nothing has been selected, and both init methods
     * then skip the preparation steps.
     */
    private String mPath = "";

    /**
     * True only between a successful prepare and the next track change; the play button refuses to
     * act while it is false.
     */
    private boolean isMusicLoadSuccess = false;

    private int mDuration;

    private TextView tv_starttime;
    private TextView tv_endtime;

    private RoundAngleImageView iv_m_cover;
    private RelativeLayout layout_header;
    private TextView tv_m_title;

    private SeekBar seek_bar;


    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_play.setOnClickListener(this);
        tv_pre.setOnClickListener(this);
        tv_next.setOnClickListener(this);

        // A tap stops the current track and starts the tapped one from zero, with the same steps
        // changePre and changeNext use.
        lv_pulltorefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list has two header views before the first item
                if (position < 2) {
                    return;
                }
                // Subtracting 2 turns the list position into an adapter index, which is the form
                // curPlayPosition keeps.
                JiangSuXxptDetailAudioBean detailJiangSuAudioBean = (JiangSuXxptDetailAudioBean) listenBookCatelogsAdapter.getItem(position - 2);
                // Items whose id is "none" are not playable and are ignored.
                if (detailJiangSuAudioBean.getId().equals("none")) {
                    return;
                }
                curPlayPosition = position - 2;
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                }
                tv_m_title.setText(detailJiangSuAudioBean.getSubtitle());
                // A URL containing "http" anywhere is used as is; otherwise it is treated as a
                // path and prefixed with the fixed media host, e.g. "/a/1.mp3" becomes host plus
                // "/a/1.mp3".
                if (detailJiangSuAudioBean.getAudioUrl().contains("http")) {
                    mPath = detailJiangSuAudioBean.getAudioUrl();
                } else {
                    mPath = "https://media.example" + detailJiangSuAudioBean.getAudioUrl();
                }
                isMusicLoadSuccess = false;
                seek_bar.setProgress(0);
                mHandler.removeMessages(123);
                tv_play.setBackgroundResource(R.drawable.ic_start);
                initPlayerWithStart();
            }
        });
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Without a network the pull gesture is closed at once so the refresh header does
                // not stay open.
                if (!NetUtils.isNetworkConnected()) {
                    lv_pulltorefresh.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, JiangSuAudioDetailActivity.this);
                    return;
                }
                String label = DateUtils.formatDateTime(JiangSuAudioDetailActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // A reload leads to onResponse again, which refills the list and points playback
                // back at item 0.
                jiangSuPlatformDetailProtocol.load(bookname);
            }
        });
        // When a track ends, the next one starts; see changeNext for what happens at the last
        // item.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                changeNext();
            }
        });
        seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires both for user drags and for the Handler loop's setProgress calls, so the
                // elapsed-time label follows either source.
                tv_starttime.setText(formatDuring(seekBar.getProgress()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking happens only when the drag ends, not on every progress step.
                mediaPlayer.seekTo(seekBar.getProgress());
            }
        });
    }

    /**
     * @param mss 要转换的毫秒数
     * @return 该毫秒数转换为 [h:]mm:ss 后的格式
     */
    public static String formatDuring(long mss) {
        // Hours lead only when there are any. For example, 3725000 ms is 1 hour, 2 minutes and 5
        // seconds, shown as "1:02:05", and 125000 ms is shown as "02:05".
        long hours = mss / (1000 * 60 * 60);
        // The modulo first drops whole hours: 3725000 % 3600000 = 125000, and 125000 / 60000 = 2
        // minutes.
        long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
        // 125000 % 60000 = 5000, and 5000 / 1000 = 5 seconds.
        long seconds = (mss % (1000 * 60)) / 1000;
        return (hours > 0 ? hours + ":" : "") + (minutes < 10 ? "0" + minutes : minutes + "")
                + ":" + (seconds < 10 ? "0" + seconds : seconds + "");
    }

    private JiangSuPlatformDetail_AudioProtocol jiangSuPlatformDetailProtocol;

    @Override
    protected void loadData() {
        // The same protocol object and callback serve the first load, pull-to-refresh and the
        // empty-view retry.
        jiangSuPlatformDetailProtocol = new JiangSuPlatformDetail_AudioProtocol(this, new NetWorkCallBack<JiangSuXxPTDetailWithAudioBean>() {
            @Override
            public void onResponse(JiangSuXxPTDetailWithAudioBean jiangSuXxPTDetailBean) {
                listenBookBean = jiangSuXxPTDetailBean;
                // The cover URL is resolved by the same rule as the audio URLs.
                if (listenBookBean.getCoverImage().contains("http")) {
                    MyImageLoader.getInstance().displayImage(listenBookBean.getCoverImage(), iv_m_cover);
                } else {
                    MyImageLoader.getInstance().displayImage("https://media.example" + listenBookBean.getCoverImage(), iv_m_cover);
                }
                tv_audiotitle.setText(listenBookBean.getTitle());
                tv_audiodesctription.setText(listenBookBean.getIntroduction());
                audioBeanList = listenBookBean.getContent();
                handleResult(audioBeanList);

                // On a non-empty list the first item becomes current and is prepared but not
                // played.
                if (audioBeanList != null && audioBeanList.size() != 0) {
                    curPlayPosition = 0;
                    tv_m_title.setText(audioBeanList.get(0).getSubtitle());
                    if (audioBeanList.get(0).getAudioUrl().contains("http")) {
                        mPath = audioBeanList.get(0).getAudioUrl();
                    } else {
                        mPath = "https://media.example" + audioBeanList.get(0).getAudioUrl();
                    }
                    initPlayer();
                } else {
                    ToastUtil.showMessage("没有相关音频哦");
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // Closes any open refresh gesture and swaps the progress view for the tappable
                // no-data view, which lets the user retry.
                lv_pulltorefresh.onRefreshComplete();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                // Only a failed request is told here; on a refusal the protocol shows the
                // server's message itself.
                if (e instanceof IOException) {
                    ToastUtil.showMessage("网络链接失败，请重试");
                }
            }
        });
        // Offline at start, no request is made, and the empty view keeps its initial state until a
        // refresh or retry.
        if (NetUtils.isNetworkConnected()) {
            jiangSuPlatformDetailProtocol.load(bookname);
        } else {
            ToastUtil.showMessage("网络链接失败，请重试");
        }

    }


    /**
     * Adapter index of the current item, without the header offset; changePre and changeNext keep
     * it within 0 and getCount() - 1.
     */
    private int curPlayPosition = 0;
    private boolean isFirstPlay = true;
    private JiangSuXxPTDetailWithAudioBean listenBookBean = null;

    // Keeps refreshing the seek bar and elapsed time while message 123 is queued
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 123) {
                // Reads the current position in milliseconds, matching the seek bar's max.
                seek_bar.setProgress((int) mediaPlayer.getCurrentPosition());
                tv_starttime.setText(formatDuring(mediaPlayer.getCurrentPosition()));
                // Each run re-posts the message, so the loop keeps running until something calls
                // removeMessages(123).
                mHandler.sendEmptyMessage(123);
            }

        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // The loop is stopped first, so it does not keep reading the position of a paused player.
        mHandler.removeMessages(123);
        // The button is set to the play icon even when the player was not playing, so the view
        // matches the paused state on return.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            tv_play.setBackgroundResource(R.drawable.ic_start);
        }
    }

    /**
     * A non-empty list goes to the adapter; an empty or null one clears the adapter and shows the
     * no-data view with its text and image.
     */
    private void handleResult(List<JiangSuXxptDetailAudioBean> list) {
        if (list != null && list.size() != 0) {
            listenBookCatelogsAdapter.addData(list, title,true);
        } else {
            listenBookCatelogsAdapter.clear();
            mProgressView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            mNoDataTextView.setText(R.string.no_data);
            mNoDataImageView.setImageResource(R.drawable.ic_no_data);
        }
        // The refresh gesture is closed on both paths, so a pull never stays open after a
        // response.
        lv_pulltorefresh.onRefreshComplete();
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the keep-screen-on flag set in initView.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_play:
                // Toggling only works on a prepared track; before that the button just shows a
                // loading message.
                if (isMusicLoadSuccess) {
                    // This pause path uses pause and removes message 123. The resume path re-sends
                    // 123 before start.
                    if (mediaPlayer.isPlaying()) {
                        tv_play.setBackgroundResource(R.drawable.ic_start);
                        listenBookCatelogsAdapter.setSetVisiable(curPlayPosition, false);
                        mediaPlayer.pause();
                        mHandler.removeMessages(123);
                    } else {
                        // Reaching this branch needs a prepared player that is not playing, so
                        // start resumes from the current position, which can follow a seek.
                        mHandler.sendEmptyMessage(123);
                        mediaPlayer.start();
                        listenBookCatelogsAdapter.setSetVisiable(curPlayPosition, true);
                        tv_play.setBackgroundResource(R.drawable.ic_pause);
                        if (isFirstPlay) {
                            isFirstPlay = false;
                        }
                    }
                } else {
                    // Forces the idle icon and stops the loop, since nothing has been prepared to
                    // play yet.
                    ToastUtil.showMessage("正在加载...");
                    tv_play.setBackgroundResource(R.drawable.ic_start);
                    mHandler.removeMessages(123);
                }

                break;
            case R.id.tv_pre:
                changePre();
                break;
            case R.id.tv_next:
                changeNext();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_data:
                // The no-data view doubles as a retry button; it shows the progress view while the
                // request runs.
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, JiangSuAudioDetailActivity.this);
                    break;
                }
                mNoDataView.setVisibility(View.GONE);
                mProgressView.setVisibility(View.VISIBLE);
                jiangSuPlatformDetailProtocol.load(bookname);
                break;
        }
    }

    /**
     * At index 0 the index stays 0, and the same item is reloaded and started from the beginning
     * after the toast; from index 3 it moves to 2.
     */
    private void changePre() {
        if (curPlayPosition == 0) {
            ToastUtil.showMessage("没有上一个了");
        } else {
            curPlayPosition -= 1;
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
        // The index is used directly with the adapter, since curPlayPosition has no header offset.
        JiangSuXxptDetailAudioBean detailJiangSuAudioBean = (JiangSuXxptDetailAudioBean) listenBookCatelogsAdapter.getItem(curPlayPosition);
        tv_m_title.setText(detailJiangSuAudioBean.getSubtitle());
        if (detailJiangSuAudioBean.getAudioUrl().contains("http")) {
            mPath = detailJiangSuAudioBean.getAudioUrl();
        } else {
            mPath = "https://media.example" + detailJiangSuAudioBean.getAudioUrl();
        }
        isMusicLoadSuccess = false;
        seek_bar.setProgress(0);
        mHandler.removeMessages(123);
        tv_play.setBackgroundResource(R.drawable.ic_start);
        initPlayerWithStart();
    }

    /**
     * With getCount() of 5, index 4 stays 4 and that item is restarted after the toast; from index
     * 2 it moves to 3. Because onCompletion calls this, the last item starts again when it ends.
     */
    private void changeNext() {
        if (curPlayPosition == listenBookCatelogsAdapter.getCount() - 1) {
            ToastUtil.showMessage("没有下一个了");
        } else {
            curPlayPosition += 1;
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
        // Same steps as a list tap: resolve the URL, reset progress and state, then prepare and
        // start.
        JiangSuXxptDetailAudioBean detailJiangSuAudioBean = (JiangSuXxptDetailAudioBean) listenBookCatelogsAdapter.getItem(curPlayPosition);
        tv_m_title.setText(detailJiangSuAudioBean.getSubtitle());
        if (detailJiangSuAudioBean.getAudioUrl().contains("http")) {
            mPath = detailJiangSuAudioBean.getAudioUrl();
        } else {
            mPath = "https://media.example" + detailJiangSuAudioBean.getAudioUrl();
        }
        isMusicLoadSuccess = false;
        seek_bar.setProgress(0);
        mHandler.removeMessages(123);
        tv_play.setBackgroundResource(R.drawable.ic_start);
        initPlayerWithStart();
    }

}
