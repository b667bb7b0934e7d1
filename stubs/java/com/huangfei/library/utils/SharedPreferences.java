/*
 * Stand-in for the huangfei utility library: the app's settings over Android's SharedPreferences.
 */
package com.huangfei.library.utils;

import android.content.Context;

public class SharedPreferences {
    private static final String NAME = "config";
    private static volatile SharedPreferences instance;
    private final Context mContext;
    private final android.content.SharedPreferences mPreferences;

    private SharedPreferences(Context context) {
        mContext = context;
        mPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getInstance() {
        // a new application context (as each Robolectric test has) opens its own preferences
        if (instance == null || instance.mContext != UIUtils.getContext()) {
            synchronized (SharedPreferences.class) {
                if (instance == null || instance.mContext != UIUtils.getContext()) {
                    instance = new SharedPreferences(UIUtils.getContext());
                }
            }
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }
}
