package net.drarorel.digitalroom_jiangsu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Vertical block that opens and closes: closed, it takes no room.
 */
public class ExpandLayout extends LinearLayout {

    private boolean mExpand = true;

    public ExpandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Sets the starting state. */
    public void initExpand(boolean expand) {
        mExpand = expand;
        setVisibility(expand ? VISIBLE : GONE);
    }

    public boolean isExpand() {
        return mExpand;
    }

    public void toggleExpand() {
        initExpand(!mExpand);
    }
}
