package net.drarorel.digitalroom_jiangsu.widget.slidinguppanel;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Panel that slides up over the main content: the served umano SlidingUpPanelLayout under the
 * app's name (PanelState and PanelSlideListener come with it).
 */
public class SlidingUpPanelLayout extends com.sothree.slidinguppanel.SlidingUpPanelLayout {

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
