/*
 * Stand-in for the ExpandableTextView library: a TextView that shows its first lines, ending in an
 * ellipsis, and all of its text once tapped; a second tap shrinks it again.
 */
package cn.carbs.android.expandabletextview.library;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class ExpandableTextView extends TextView {
    private static final int STATE_SHRINK = 0;
    private static final int STATE_EXPAND = 1;

    /** Lines shown while shrunk: the layout's maxLines, else 3. */
    private final int mMaxLinesOnShrink;
    private int mExpandState = STATE_SHRINK;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaxLinesOnShrink = getMaxLines() > 0 && getMaxLines() != Integer.MAX_VALUE ? getMaxLines() : 3;
        applyState();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mExpandState = mExpandState == STATE_SHRINK ? STATE_EXPAND : STATE_SHRINK;
                applyState();
            }
        });
    }

    /**
     * Shows text shrunk (state 0) or expanded (state 1). The width is the one the view will have;
     * here the layout measures the text itself, so it is not needed.
     */
    public void updateForRecyclerView(CharSequence text, int futureTextViewWidth, int expandState) {
        mExpandState = expandState;
        setText(text);
        applyState();
    }

    private void applyState() {
        boolean shrunk = mExpandState == STATE_SHRINK;
        setMaxLines(shrunk ? mMaxLinesOnShrink : Integer.MAX_VALUE);
        setEllipsize(shrunk ? TextUtils.TruncateAt.END : null);
    }
}
