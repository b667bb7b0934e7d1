/*
 * Stand-in for the huangfei utility library: the stack of open activities, which BaseActivity
 * keeps.
 */
package com.huangfei.library.commom;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AppManager {
    private static final AppManager instance = new AppManager();
    private final List<Activity> mActivities = new ArrayList<>();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /** Whether an activity of this class is open. */
    public boolean findActivity(Class<?> type) {
        for (Activity activity : mActivities) {
            if (activity.getClass() == type) {
                return true;
            }
        }
        return false;
    }

    /** Finishes every open activity. */
    public void appExit(Context context) {
        for (Activity activity : new ArrayList<>(mActivities)) {
            activity.finish();
        }
        mActivities.clear();
    }
}
