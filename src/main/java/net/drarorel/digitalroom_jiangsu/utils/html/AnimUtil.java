/*
 * Wraps a float ValueAnimator and forwards each frame's value and the end event to two optional
 * listeners. setValueAnimator must run before startAnimator, because start does nothing while no
 * animator exists. The listener fields are read at every frame and at the end rather than
 * captured, so listeners can be set or swapped before or after the animator is built.
 */
package net.drarorel.digitalroom_jiangsu.utils.html;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * 数值动画：从 from 到 to，逐帧回调进度，结束时回调
 */
public class AnimUtil {
    private ValueAnimator mValueAnimator;
    private UpdateListener mUpdateListener;
    private EndListener mEndListener;

    public interface UpdateListener {
        void progress(float progress);
    }

    public interface EndListener {
        void endUpdate(Animator animator);
    }

    public void setValueAnimator(float from, float to, long duration) {
        // Each call builds a new animator and replaces the reference to any earlier one.
        mValueAnimator = ValueAnimator.ofFloat(from, to);
        mValueAnimator.setDuration(duration);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (mUpdateListener != null) {
                    // An ofFloat animator yields Float values, so the cast holds; e.g. from 0 to 1
                    // over 300 ms reports values rising from 0 to 1.
                    mUpdateListener.progress((Float) animation.getAnimatedValue());
                }
            }
        });
        mValueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The null check lets callers skip the end listener entirely.
                if (mEndListener != null) {
                    mEndListener.endUpdate(animation);
                }
            }
        });
    }

    public void addUpdateListener(UpdateListener listener) {
        mUpdateListener = listener;
    }

    public void addEndListner(EndListener listener) {
        mEndListener = listener;
    }

    public void startAnimator() {
        if (mValueAnimator != null) {
            mValueAnimator.start();
        }
    }
}
