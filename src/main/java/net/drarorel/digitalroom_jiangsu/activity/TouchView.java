package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;

import net.drarorel.digitalroom_jiangsu.widget.photoview.PhotoView;

/**
 * Full-screen image of ViewArea that zooms and drags like a PhotoView.
 */
class TouchView extends PhotoView {

    TouchView(Context context, int displayWidth, int displayHeight) {
        super(context);
        enable();
    }
}
