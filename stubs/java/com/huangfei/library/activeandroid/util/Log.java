/*
 * Stand-in for the huangfei library's ActiveAndroid log helper, over android.util.Log.
 */
package com.huangfei.library.activeandroid.util;

public final class Log {
    private Log() {
    }

    public static int e(String tag, String msg) {
        return android.util.Log.e(tag, msg);
    }
}
