/*
 * Once enabled, onTouchEvent feeds each event to a pinch detector and a gesture detector. Both
 * send scale changes through zoom, which keeps mScale between 1 and 4 and applies the change to
 * mMatrix. On the first zoom, the current scale type is remembered and the fitted image matrix is
 * copied, so zooming starts from what is on screen. Back at 1, the remembered scale type returns.
 */
package net.drarorel.digitalroom_jiangsu.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image that, once enable() is called, zooms with two fingers (up to four times its fitted size)
 * or a double tap, and is dragged with one finger while zoomed. Back at its fitted size it shows
 * as its scale type sets.
 */
public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 4f;

    private final Matrix mMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private boolean mEnable;
    private float mScale = 1f;
    private ScaleType mFitType;

    public PhotoView(Context context) {
        super(context);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap toggles the zoom: at any zoom, the factor 1/mScale brings it back
                // to 1; otherwise it doubles. Example: at 3, the factor 1/3 gives 1.
                zoom(mScale > 1f ? 1f / mScale : 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mScale > 1f) {
                    // Scroll distances are the old position minus the new one, so they are negated
                    // to move the image with the finger.
                    mMatrix.postTranslate(-distanceX, -distanceY);
                    setImageMatrix(mMatrix);
                }
                return true;
            }
        });
    }

    public void enable() {
        mEnable = true;
    }

    private void zoom(float factor, float focusX, float focusY) {
        // The scale is clamped first, then the matrix is scaled by the ratio of new to old, so it
        // ends exactly at the clamped scale. Example: at 3 with factor 2, the scale becomes 4 and
        // the matrix is scaled by 4/3.
        float scale = Math.max(1f, Math.min(MAX_SCALE, mScale * factor));
        if (getScaleType() != ScaleType.MATRIX) {
            // 从当前适配后的画面开始缩放
            mFitType = getScaleType();
            mMatrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        mMatrix.postScale(scale / mScale, scale / mScale, focusX, focusY);
        mScale = scale;
        // At scale 1 the matrix is dropped for the remembered scale type. The next zoom sees a
        // scale type other than MATRIX and copies the image matrix afresh.
        if (scale == 1f) {
            setScaleType(mFitType);
        } else {
            setImageMatrix(mMatrix);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnable) {
            return super.onTouchEvent(event);
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // 放大时由图片自己拖动，翻页控件不拦截
        getParent().requestDisallowInterceptTouchEvent(mScale > 1f);
        return true;
    }
}
