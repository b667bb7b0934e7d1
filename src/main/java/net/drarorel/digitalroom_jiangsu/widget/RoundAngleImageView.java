/*
 * Clips the image's drawing to a rounded rectangle the size of the view, with a 6 dp corner
 * radius. The path is rebuilt on each draw, so it follows size changes.
 */
package net.drarorel.digitalroom_jiangsu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Cover image with rounded corners.
 */
public class RoundAngleImageView extends ImageView {

    private final Path mPath = new Path();
    private final float mRadius;

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = 6 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPath.reset();
        mPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), mRadius, mRadius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mPath);
        // The image is drawn inside the clip; restore removes the clip so anything drawn
        // afterwards is not clipped.
        super.onDraw(canvas);
        canvas.restore();
    }
}
