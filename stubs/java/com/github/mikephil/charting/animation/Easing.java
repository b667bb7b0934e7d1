/*
 * Stand-in for the MPAndroidChart chart renderer: the easing curves of its animations.
 */
package com.github.mikephil.charting.animation;

public class Easing {
    public enum EasingOption {
        EaseInOutQuad
    }
}
