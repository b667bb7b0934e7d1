/*
 * Shows a toast through UIUtils with the library's global context, so callers need no Context.
 */
package net.drarorel.digitalroom_jiangsu.utils.html;

import com.huangfei.library.utils.UIUtils;

/**
 * 全局提示：在主线程弹出一条短提示
 */
public class ToastUtil {
    public static void showMessage(String message) {
        UIUtils.showToastSafe(message, UIUtils.getContext());
    }
}
