/*
 * Draws a wheel of equal slices, one per entry of the text array, in two alternating fill colours.
 * Each non-null text is drawn near the rim and turned with its slice. sliceAngle divides 360 by
 * the array length, so setStrs changes the slice count and the slice angle together for both
 * drawing and spinning.
 */
package net.drarorel.digitalroom_jiangsu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The lottery wheel: one slice per prize text, slice 0 at the top and the others clockwise; a
 * text's "\n" starts a second line. LuckPanLayout turns it.
 */
public class RotatePan extends View {

    private static final int[] COLORS = {Color.parseColor("#FFE082"), Color.parseColor("#FFB74D")};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Until setStrs is called there are eight null slots, so the wheel shows eight blank slices.
     */
    private String[] mStrs = new String[8];

    public RotatePan(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setStrs(String[] strs) {
        mStrs = strs;
        invalidate();
    }

    /** Degrees of one slice. */
    public float sliceAngle() {
        // Example: 6 texts give 60 degrees per slice.
        return 360f / mStrs.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        RectF oval = new RectF(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        float slice = sliceAngle();
        for (int i = 0; i < mStrs.length; i++) {
            mPaint.setColor(COLORS[i % 2]);
            // Canvas angles start at three o'clock and grow clockwise, so -90 points up. Taking
            // off half a slice centres slice i on i*slice degrees from the top. Example: with 8
            // slices of 45 degrees, slice 0 spans -112.5 to -67.5.
            canvas.drawArc(oval, -90 - slice / 2 + i * slice, slice, true, mPaint);
            if (mStrs[i] == null) {
                continue;
            }
            // 文字写在扇形靠外的位置，随扇形转到正上方
            canvas.save();
            // Turning the canvas by the slice's angle lets the text be drawn straight above the
            // centre and still land inside slice i.
            canvas.rotate(i * slice, cx, cy);
            mPaint.setColor(Color.parseColor("#B71C1C"));
            String[] lines = mStrs[i].split("\n");
            for (int l = 0; l < lines.length; l++) {
                // The first line sits 0.32 of the wheel size above the centre, and each further
                // line sits one text size lower, centred on cx.
                canvas.drawText(lines[l], cx, cy - size * 0.32f + l * mPaint.getTextSize(), mPaint);
            }
            canvas.restore();
        }
    }
}
