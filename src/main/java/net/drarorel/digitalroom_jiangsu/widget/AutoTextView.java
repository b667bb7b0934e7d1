/*
 * A TextSwitcher whose two TextViews come from makeView, through the factory set in the
 * constructor. next() installs the slide animations that later text changes play. setMaxline
 * changes only the views already made.
 */
package net.drarorel.digitalroom_jiangsu.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * News ticker: each setText after next() pushes the old line up and out and brings the new one in
 * from below.
 */
public class AutoTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private static final long DURATION = 500;

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setFactory makes the switcher's children through makeView. It must run before setText or
        // setMaxline can find any TextView.
        setFactory(this);
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    public void setMaxline(int lines) {
        // Walks the children that setFactory created in the constructor, so both TextViews get the
        // same line limit.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setMaxLines(lines);
        }
    }

    /** The next setText scrolls up. */
    public void next() {
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private Animation slide(float fromY, float toY) {
        // The Y values are fractions of the view's own height. next() slides the incoming line
        // from 1 (one height below) to 0, and the outgoing line from 0 to -1 (one height above).
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(DURATION);
        return animation;
    }
}
