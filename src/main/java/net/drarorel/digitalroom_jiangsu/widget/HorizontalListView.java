/*
 * An AdapterView that builds a view for every adapter item at once, without recycling, and lays
 * them left to right in one row. Every touch goes to a GestureDetector: drags move the scroll
 * offset, clamped to the content width computed in onLayout, and taps are mapped to the child
 * under the finger. Any data change rebuilds all children through the observer.
 */
package net.drarorel.digitalroom_jiangsu.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * One row of adapter items laid side by side, scrolled sideways with a finger; a tap on an item
 * reaches the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    private int mContentWidth;
    private final GestureDetector mGesture;
    /**
     * Registered only on the current adapter. setAdapter moves it from the old adapter to the new
     * one, so a replaced adapter no longer rebuilds this view.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillItems();
        }

        @Override
        public void onInvalidated() {
            fillItems();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown lets the detector go on to report scrolls and taps
                // for this gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is positive when the finger moves left. That raises scrollX, so the
                // content follows the finger, and clamp keeps it within the content.
                scrollTo(clamp(getScrollX() + (int) distanceX), 0);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Adding scrollX turns the tap's view x into content coordinates, the ones child
                // bounds use. A tap at x 50 with scrollX 300 gives 350, which hits the child
                // spanning 300 to 400.
                int x = (int) e.getX() + getScrollX();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight()) {
                        // The child index equals the adapter position, because fillItems adds one
                        // child per item in order.
                        performItemClick(child, i, mAdapter.getItemId(i));
                        break;
                    }
                }
                return true;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        fillItems();
    }

    @Override
    public View getSelectedView() {
        // No selection is tracked, so this returns null and setSelection does nothing.
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    /** Every item is made again from the adapter, so a new selection shows at once. */
    private void fillItems() {
        // The InLayout variants add and remove children without requesting a layout for each one;
        // a single requestLayout follows the loop.
        removeAllViewsInLayout();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            // convertView is always null, so the adapter builds a new view for every item on every
            // change.
            View child = mAdapter.getView(i, null, this);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params == null) {
                // Items without layout params get wrap-content width and the row's full height.
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, params, true);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // Fixed widths are kept as they are. Wrap or match widths are measured UNSPECIFIED, so
            // each item takes its natural width rather than the row's width.
            int childWidth = params.width >= 0
                    ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            // Children get the row's height spec minus the vertical padding. The tallest child
            // plus that padding becomes the desired height.
            child.measure(childWidth, getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), params.height));
            height = Math.max(height, child.getMeasuredHeight());
        }
        height += getPaddingTop() + getPaddingBottom();
        // The width is whatever the parent allows. Content wider than that is reached by
        // scrolling.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // Total content width: three 100 px items with 10 px padding on each side give 10 + 300 +
        // 10 = 320.
        mContentWidth = x + getPaddingRight();
        // Clamps again after layout, so a shorter list or a wider view does not leave the scroll
        // past the end.
        scrollTo(clamp(getScrollX()), 0);
    }

    private int clamp(int scrollX) {
        // The range is 0 to contentWidth - width; 320 px of content in a 200 px view allows 0 to
        // 120. When the content is narrower than the view, the upper bound is negative and max
        // gives 0.
        return Math.max(0, Math.min(scrollX, mContentWidth - getWidth()));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event goes to the detector and no child receives touches directly; item clicks
        // arrive only through onSingleTapUp.
        return mGesture.onTouchEvent(ev);
    }
}
