/*
 * Stand-in for the MPAndroidChart chart renderer (not rebuilt): a pie chart that holds its data
 * and draws plain slices, each with its value written on it, around an optional hole with the
 * centre text. It neither animates, rotates, nor selects slices; settings it does not draw are
 * accepted and kept.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

/**
 * Legend, description, slice labels, selection and highlighting are kept but have no effect here,
 * unlike MPAndroidChart, which draws and handles them. setDrawSliceText never puts the x labels on
 * the slices, and the legend settings and setDescription draw nothing. The listener is never
 * called, and highlightValues only redraws.
 */
public class PieChart extends View {
    private final Legend mLegend = new Legend();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private PieData mData;
    private boolean mUsePercentValues;
    private boolean mDrawHole = true;
    private boolean mHoleTransparent;
    private float mHoleRadius = 50f;
    private int mTransparentCircleColor = Color.WHITE;
    private int mTransparentCircleAlpha = 100;
    private float mTransparentCircleRadius = 55f;
    private boolean mDrawCenterText = true;
    private CharSequence mCenterText = "";
    private float mCenterTextSize = 12f;
    private String mNoDataText = "";
    private float mRotationAngle = 270f;
    private float[] mExtraOffsets = new float[4];
    private String mDescription;
    private boolean mDrawSliceText = true;
    private boolean mRotationEnabled = true;
    private OnChartValueSelectedListener mListener;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        mData = data;
        invalidate();
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    /** Space around the pie, in dp: left, top, right, bottom. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraOffsets = new float[]{left, top, right, bottom};
    }

    public void setDrawSliceText(boolean enabled) {
        mDrawSliceText = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setHoleColorTransparent(boolean enabled) {
        mHoleTransparent = enabled;
    }

    public void setTransparentCircleColor(int color) {
        mTransparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        mTransparentCircleAlpha = alpha;
    }

    /** In percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        mHoleRadius = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadius = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
        invalidate();
    }

    /** In sp. */
    public void setCenterTextSize(float size) {
        mCenterTextSize = size;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    /** Where the first slice starts, in degrees clockwise from three o'clock. */
    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mListener = listener;
    }

    /**
     * Redraws at once; the duration and easing are ignored.
     */
    public void animateY(int durationMillis, Easing.EasingOption option) {
        invalidate();
    }

    /**
     * The highlights are ignored, so no slice is ever pushed out by the selection shift.
     */
    public void highlightValues(Highlight[] highs) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<Entry> entries = mData == null ? null : mData.getEntries();
        float total = 0;
        if (entries != null) {
            for (Entry entry : entries) {
                total += entry.getVal();
            }
        }
        float cx = (getWidth() + dp(mExtraOffsets[0]) - dp(mExtraOffsets[2])) / 2f;
        float cy = (getHeight() + dp(mExtraOffsets[1]) - dp(mExtraOffsets[3])) / 2f;
        if (total <= 0) {
            mTextPaint.setColor(Color.DKGRAY);
            mTextPaint.setTextSize(sp(12));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            return;
        }
        float radius = Math.min(getWidth() - dp(mExtraOffsets[0]) - dp(mExtraOffsets[2]),
                getHeight() - dp(mExtraOffsets[1]) - dp(mExtraOffsets[3])) / 2f;
        float hole = mDrawHole ? radius * mHoleRadius / 100f : 0f;
        // With a hole the slices are drawn as a ring, so the hole shows what lies behind.
        float ringRadius = (radius + hole) / 2f;
        mOval.set(cx - ringRadius, cy - ringRadius, cx + ringRadius, cy + ringRadius);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(radius - hole);
        float start = mRotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = entries.get(i).getVal() / total * 360f;
            mPaint.setColor(mData.getColor(i));
            canvas.drawArc(mOval, start, Math.max(0f, sweep - mData.getSliceSpace()), false, mPaint);
            start += sweep;
        }
        if (mDrawHole) {
            // The see-through circle: a pale band just outside the hole.
            float outer = radius * mTransparentCircleRadius / 100f;
            mPaint.setStrokeWidth(outer - hole);
            mPaint.setColor(mTransparentCircleColor);
            mPaint.setAlpha(mTransparentCircleAlpha);
            canvas.drawCircle(cx, cy, (outer + hole) / 2f, mPaint);
            if (!mHoleTransparent) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(Color.WHITE);
                canvas.drawCircle(cx, cy, hole, mPaint);
            }
        }
        // Each value at the middle of its slice, between the hole and the rim.
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(mData.getValueTextColor());
        mTextPaint.setTextSize(sp(mData.getValueTextSize()));
        float textRadius = radius * (mDrawHole ? (1f + mHoleRadius / 100f) / 2f : 0.6f);
        start = mRotationAngle;
        for (Entry entry : entries) {
            float sweep = entry.getVal() / total * 360f;
            // Without a value formatter on the PieData, no value text is drawn, unlike
            // MPAndroidChart, which falls back to a default formatter.
            String text = mData.formatValue(mUsePercentValues ? entry.getVal() / total * 100f : entry.getVal());
            if (text != null && sweep > 0) {
                double middle = Math.toRadians(start + sweep / 2f);
                canvas.drawText(text, cx + (float) (textRadius * Math.cos(middle)),
                        cy + (float) (textRadius * Math.sin(middle)), mTextPaint);
            }
            start += sweep;
        }
        if (mDrawCenterText && mDrawHole && mCenterText.length() > 0) {
            mTextPaint.setColor(Color.DKGRAY);
            mTextPaint.setTextSize(sp(mCenterTextSize));
            String[] lines = mCenterText.toString().split("\n");
            float lineHeight = mTextPaint.getFontSpacing();
            float y = cy - lineHeight * (lines.length - 1) / 2f;
            for (String line : lines) {
                canvas.drawText(line, cx, y, mTextPaint);
                y += lineHeight;
            }
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}
