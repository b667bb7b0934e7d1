/*
 * Lays out children in wrapping rows. onMeasure measures the children, then calls place without
 * laying them out to get the total height for the available width. onLayout runs the same walk
 * with the final width and positions each child. Sharing place keeps the layout's line breaks the
 * same as those measured, as long as both widths agree.
 */
package net.drarorel.digitalroom_jiangsu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children left to right and starts a new line where the next one no longer fits, like
 * words in a paragraph (question numbers, attached images).
 */
public class MyRootView extends ViewGroup {

    public MyRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width limit, MAX_VALUE stands in as the row width, so place keeps the children
        // on a single line.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int height = place(maxWidth - getPaddingLeft() - getPaddingRight(), false);
        // The reported width is the spec size, or 0 when unspecified, fitted by resolveSize. The
        // height is the sum of the lines plus the vertical padding.
        setMeasuredDimension(resolveSize(maxWidth == Integer.MAX_VALUE ? 0 : maxWidth, widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        place(r - l - getPaddingLeft() - getPaddingRight(), true);
    }

    /** Walks the children line by line; returns the height they take. */
    private int place(int width, boolean layout) {
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // A child moves to a new line only when its line already holds one, so a child wider
            // than the row gets a line of its own with no empty line above it. Example: with width
            // 100 and children 60 and 50 wide, the second starts at x 60; since 110 > 100, it goes
            // to x 0, y = 60's line height.
            if (x > 0 && x + w > width) {
                x = 0;
                y += lineHeight;
                lineHeight = 0;
            }
            if (layout) {
                child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            }
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
        // The last line's height is never added inside the loop, so it is added here. With no
        // visible children the result is 0.
        return y + lineHeight;
    }
}
