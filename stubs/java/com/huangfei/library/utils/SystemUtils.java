/*
 * Stand-in for the huangfei utility library: screen metrics.
 */
package com.huangfei.library.utils;

public class SystemUtils {
    public static int getScreenWidth() {
        return UIUtils.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getScreenDensity() {
        return UIUtils.getResources().getDisplayMetrics().density;
    }
}
