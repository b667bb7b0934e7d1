/*
 * Stand-in for the huangfei utility library (not served by any registry): a small working
 * replacement written from this app's calls. Holds the application context for the other
 * stand-ins and shows toasts on the main thread.
 */
package com.huangfei.library.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class UIUtils {
    private static Context sContext;
    private static Handler sHandler;

    /** Called once by the Application. */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
        sHandler = new Handler(Looper.getMainLooper());
    }

    public static Context getContext() {
        return sContext;
    }

    public static Resources getResources() {
        return sContext.getResources();
    }

    public static void showToastSafe(int resId, Context context) {
        showToastSafe(getResources().getString(resId), context);
    }

    /** Shows the text as a toast; from a background thread the toast is posted to the main thread. */
    public static void showToastSafe(final String text, final Context context) {
        final Context target = context != null ? context : sContext;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(target, text, Toast.LENGTH_SHORT).show();
        } else {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(target, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
