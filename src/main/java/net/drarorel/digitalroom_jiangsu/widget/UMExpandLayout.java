package net.drarorel.digitalroom_jiangsu.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The filter panel of the "more" lists: an ExpandLayout that the screens close at start.
 */
public class UMExpandLayout extends ExpandLayout {

    public UMExpandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void collapse() {
        initExpand(false);
    }
}
