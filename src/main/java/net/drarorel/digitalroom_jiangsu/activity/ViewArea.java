/*
 * Full-screen container that decodes an image file from the given path and shows it in a TouchView
 * sized to the whole display and centred. The constructor casts the Context to Activity, so it
 * must be given an Activity.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.FrameLayout;

class ViewArea extends FrameLayout{
    private TouchView touchView;
    private int imgDisplayW, imgDisplayH;
    private DisplayMetrics dm;

    public ViewArea(Context context, String img) {
        super(context);
        imgDisplayW = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        imgDisplayH = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
        touchView = new TouchView(context, imgDisplayW, imgDisplayH);
        // BitmapFactory.decodeFile returns null when the file cannot be decoded, and the TouchView
        // then receives a null bitmap.
        touchView.setImageBitmap(BitmapFactory.decodeFile(img));
        LayoutParams layoutParams = new LayoutParams(imgDisplayW,
                imgDisplayH);
        layoutParams.gravity = Gravity.CENTER;
        touchView.setLayoutParams(layoutParams);
        this.addView(touchView);
    }
}
