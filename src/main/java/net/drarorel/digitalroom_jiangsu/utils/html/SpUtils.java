/*
 * Stores strings in one private SharedPreferences file alongside an expiry timestamp kept under
 * key + "_expire", and getString returns the default once that time has passed. One instance is
 * shared and is built from the application context.
 */
package net.drarorel.digitalroom_jiangsu.utils.html;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 带有效期的存储（如登录令牌 auth_token）：过期后读取得到默认值
 */
public class SpUtils {
    private static final String NAME = "sp_utils";
    private static final String EXPIRE_SUFFIX = "_expire";
    private static SpUtils instance;
    private final SharedPreferences mPreferences;

    private SpUtils(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SpUtils getInstance(Context context) {
        if (instance == null) {
            instance = new SpUtils(context);
        }
        return instance;
    }

    /**
     * 保存 value，saveTime 秒后失效
     */
    public void setString(String key, String value, int saveTime) {
        // saveTime * 1000L widens to long before multiplying; e.g. 3600 stores now + 3,600,000 ms.
        mPreferences.edit().putString(key, value)
                .putLong(key + EXPIRE_SUFFIX, System.currentTimeMillis() + saveTime * 1000L).apply();
    }

    public String getString(String key, String defValue) {
        // A key never written by setString has expiry 0, so it always reads as defValue; a value
        // is still returned at the exact expiry millisecond.
        if (System.currentTimeMillis() > mPreferences.getLong(key + EXPIRE_SUFFIX, 0)) {
            return defValue;
        }
        return mPreferences.getString(key, defValue);
    }
}
