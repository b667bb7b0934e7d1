/*
 * Handles what follows a permission denial: transformText maps permission names to their system
 * labels for display, and OpenPermissionPage opens this app's system details screen.
 */
package net.drarorel.digitalroom_jiangsu.utils.html;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限被拒绝后：列出权限名称，打开本应用的设置页
 */
public class PermissionPageUtils {
    private Context mContext;

    public PermissionPageUtils(Context context) {
        mContext = context;
    }

    /**
     * 权限的系统名称，取不到时用权限本身
     */
    public List<String> transformText(Context context, String... permissions) {
        // Label lookup uses the context argument, not mContext.
        PackageManager pm = context.getPackageManager();
        List<String> texts = new ArrayList<>();
        // The result holds one text per input in the same order, and an unknown permission keeps
        // its raw name.
        for (String permission : permissions) {
            try {
                texts.add(pm.getPermissionInfo(permission, 0).loadLabel(pm).toString());
            } catch (PackageManager.NameNotFoundException e) {
                texts.add(permission);
            }
        }
        return texts;
    }

    public void OpenPermissionPage() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", mContext.getPackageName(), null));
        // NEW_TASK lets mContext be a non-Activity context when starting the settings screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
