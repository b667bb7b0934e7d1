/*
 * Launches another installed app by package name, and shows a toast instead when the system has no
 * launch intent for it.
 */
package net.drarorel.digitalroom_jiangsu.utils.html;

import android.content.Context;
import android.content.Intent;

/**
 * 按包名启动其他应用
 */
public class StartAppUtil {
    /**
     * 打开该包的启动页面；未安装时提示
     */
    public static void doStartApplicationWithPackageName(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            ToastUtil.showMessage("请先安装该应用");
            return;
        }
        // NEW_TASK is needed when context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
