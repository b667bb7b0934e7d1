package net.drarorel.digitalroom_jiangsu.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

/**
 * Frame of the lottery wheel: its RotatePan (a direct child) and the start button. rotate spins the wheel some
 * turns and stops it with the chosen slice under the pointer at the top, then tells the listener.
 */
public class LuckPanLayout extends RelativeLayout {

    public interface AnimationEndListener {
        void endAnimation(int position);
    }

    private static final int TURNS = 6;

    private AnimationEndListener mAnimationEndListener;

    public LuckPanLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimationEndListener(AnimationEndListener listener) {
        mAnimationEndListener = listener;
    }

    /**
     * @param position  the slice to stop at
     * @param delayTime milliseconds of each turn, on average
     */
    public void rotate(final int position, int delayTime) {
        RotatePan pan = null;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RotatePan) {
                pan = (RotatePan) getChildAt(i);
            }
        }
        float start = pan.getRotation() % 360;
        float end = TURNS * 360 + 360 - position * pan.sliceAngle();
        ObjectAnimator animator = ObjectAnimator.ofFloat(pan, "rotation", start, end);
        animator.setDuration((long) TURNS * delayTime);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAnimationEndListener != null) {
                    mAnimationEndListener.endAnimation(position);
                }
            }
        });
        animator.start();
    }
}
