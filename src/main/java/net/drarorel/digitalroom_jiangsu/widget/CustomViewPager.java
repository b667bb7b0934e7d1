/*
 * Pages hand their views in through setObjectForPosition. resetHeight records which position to
 * size by and requests a layout. onMeasure then makes the pager exactly as tall as that view's
 * full height. A position with no registered view keeps the parent's height spec.
 */
package net.drarorel.digitalroom_jiangsu.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * ViewPager as tall as the page shown: each page registers its view under its position, and
 * resetHeight switches to the page selected.
 */
public class CustomViewPager extends ViewPager {

    /**
     * Keyed by page position; registering the same position again replaces the older view.
     */
    private final Map<Integer, View> mObjs = new HashMap<>();
    private int mCurrent;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setObjectForPosition(View view, int position) {
        mObjs.put(position, view);
    }

    public void resetHeight(int current) {
        // Height follows only this value, which starts at 0 (the first page), so the owner must
        // call resetHeight whenever the selected page changes.
        mCurrent = current;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View view = mObjs.get(mCurrent);
        if (view != null) {
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(view.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
