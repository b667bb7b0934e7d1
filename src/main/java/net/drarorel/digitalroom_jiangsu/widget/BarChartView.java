/*
 * start() posts a runnable that advances the frame count, redraws, and reposts itself every 150
 * ms. stop() and detaching from the window remove it. onDraw turns the frame count into each bar's
 * height.
 */
package net.drarorel.digitalroom_jiangsu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * "Now playing" mark of a catalogue row: bars that rise and fall while started, still when
 * stopped.
 */
public class BarChartView extends View {

    private static final int BARS = 4;
    private static final long FRAME = 150;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mFrame;
    private boolean mStarted;

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            mFrame++;
            invalidate();
            postDelayed(this, FRAME);
        }
    };

    public BarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#2E8B57"));
    }

    public void start() {
        if (!mStarted) {
            mStarted = true;
            // The mStarted check keeps a second start() from posting a second loop, which would
            // double the animation speed.
            post(mNext);
        }
    }

    public void stop() {
        mStarted = false;
        removeCallbacks(mNext);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float slot = getWidth() / (float) BARS;
        for (int i = 0; i < BARS; i++) {
            // 每根柱子各自错开节拍升降
            int step = (mFrame + i * 2) % 6;
            // step runs from 0 to 5 and gives the levels 1/3, 2/3, 1, 1, 2/3, 1/3. At frame 0, bar
            // 1 has step 2, so it is drawn at full height.
            float level = (step < 3 ? step + 1 : 6 - step) / 3f;
            // Each bar fills the middle half of its slot, with a quarter slot of gap on each side,
            // and rises from the bottom edge.
            canvas.drawRect(i * slot + slot / 4, getHeight() * (1 - level), (i + 1) * slot - slot / 4, getHeight(), mPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the pending runnable so the loop stops reposting once the view has left the
        // window.
        stop();
    }
}
