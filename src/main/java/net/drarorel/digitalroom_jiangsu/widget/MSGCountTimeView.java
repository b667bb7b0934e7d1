package net.drarorel.digitalroom_jiangsu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Exam countdown: shows the time left as mm:ss and counts down once a second while it is allowed
 * to run. getBelowtime is the time used so far; onFinish comes once, when no time is left.
 */
public class MSGCountTimeView extends TextView {

    /** 倒计时的回调：每秒一次 onDown，时间用完时 onFinish */
    public interface onDownTime {
        void onDown();

        void onFinish();
    }

    private static final long SECOND = 1000;

    private long mTotaltime;
    private long mLefttime;
    private onDownTime mOnDownTime;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mLefttime = Math.max(0, mLefttime - SECOND);
            showTime();
            if (mOnDownTime != null) {
                mOnDownTime.onDown();
            }
            if (mLefttime == 0) {
                if (mOnDownTime != null) {
                    mOnDownTime.onFinish();
                }
            } else {
                postDelayed(this, SECOND);
            }
        }
    };

    public MSGCountTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Total time in milliseconds; the count starts again from it. */
    public void setTotaltime(long totaltime) {
        mTotaltime = totaltime;
        mLefttime = totaltime;
        showTime();
    }

    /** true starts (or goes on with) the countdown, false holds it. */
    public void isAllowRun(boolean allow) {
        removeCallbacks(mTick);
        if (allow && mLefttime > 0) {
            postDelayed(mTick, SECOND);
        }
    }

    public void onDownTime(onDownTime listener) {
        mOnDownTime = listener;
    }

    /** Milliseconds used since the start. */
    public long getBelowtime() {
        return mTotaltime - mLefttime;
    }

    private void showTime() {
        long seconds = mLefttime / SECOND;
        setText(String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mTick);
    }
}
