/*
 * Checks speech-recognition prerequisites and reports through a message instead of a return value.
 * checkAsr appends one line per problem to mErrors, then posts what=100 with this object as obj,
 * and the handler calls obtainErrorMessage on it to read the result.
 */
package net.drarorel.digitalroom_jiangsu.utils.html;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.huangfei.library.utils.NetUtils;

import java.util.Map;

/**
 * 语音识别前的自检：权限、网络和参数，结果以 what=100、obj=本对象发给 handler
 */
public class RecAutoCheck {
    private Context mContext;
    private Handler mHandler;
    private boolean mEnableOffline;
    /**
     * This is never cleared, so calling checkAsr twice on one object appends the second run's
     * lines after the first.
     */
    private StringBuilder mErrors = new StringBuilder();

    public RecAutoCheck(Context context, Handler handler, boolean enableOffline) {
        mContext = context;
        mHandler = handler;
        mEnableOffline = enableOffline;
    }

    public void checkAsr(Map<String, Object> params) {
        for (String permission : new String[]{"android.permission.RECORD_AUDIO", "android.permission.INTERNET"}) {
            if (mContext.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                mErrors.append("缺少权限：").append(permission).append("\n");
            }
        }
        // When offline use is enabled, a missing network is not reported.
        if (!mEnableOffline && !NetUtils.isNetworkConnected()) {
            mErrors.append("网络未连接\n");
        }
        if (params == null || params.isEmpty()) {
            mErrors.append("识别参数为空\n");
        }
        // The message is sent even when no problem was found, so the handler always gets a result.
        Message message = mHandler.obtainMessage(100, this);
        mHandler.sendMessage(message);
    }

    /**
     * 自检发现的问题，没有问题时为"自检通过"
     */
    public String obtainErrorMessage() {
        return mErrors.length() == 0 ? "自检通过" : mErrors.toString();
    }
}
