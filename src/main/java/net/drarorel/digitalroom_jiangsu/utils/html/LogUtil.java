/*
 * Writes debug messages to Android's log: errors under one fixed tag or a given tag, info under a
 * given tag.
 */
package net.drarorel.digitalroom_jiangsu.utils.html;

import android.util.Log;

/**
 * 调试日志
 */
public class LogUtil {
    private static final String TAG = "digitalroom";

    public static void e(String msg) {
        // String.valueOf logs a null message as the text "null".
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
