/*
 * Stand-in for the huangfei utility library: this app's package information.
 */
package com.huangfei.library.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils {
    public static int getVersionCode() {
        Context context = UIUtils.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
