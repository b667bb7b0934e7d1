package net.drarorel.digitalroom_jiangsu.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round avatar image: the served de.hdodenhof CircleImageView under the app's name.
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
