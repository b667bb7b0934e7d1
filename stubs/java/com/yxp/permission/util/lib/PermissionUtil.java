/*
 * Stand-in for the yxp permission library: checks runtime permissions over Android's
 * ContextCompat. It has no activity of its own to show the system's request dialog, so what is
 * not held is reported as denied, and the app's own dialog leads the user to the settings page.
 */
package com.yxp.permission.util.lib;

import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.huangfei.library.utils.UIUtils;
import com.yxp.permission.util.lib.callback.PermissionResultCallBack;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {
    private static final PermissionUtil instance = new PermissionUtil();

    public static PermissionUtil getInstance() {
        return instance;
    }

    public void request(String[] permissions, PermissionResultCallBack callBack) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(UIUtils.getContext(), permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            callBack.onPermissionGranted();
            return;
        }
        if (!granted.isEmpty()) {
            callBack.onPermissionGranted(granted.toArray(new String[0]));
        }
        callBack.onPermissionDenied(denied.toArray(new String[0]));
    }
}
