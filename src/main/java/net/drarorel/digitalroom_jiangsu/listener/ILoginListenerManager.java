/*
 * Keeps one process-wide list of login listeners. Registering a listener already in the list does
 * nothing. sendBroadCast passes the status text to every listener, looping over a copy so a
 * listener can unregister itself during the call.
 */
package net.drarorel.digitalroom_jiangsu.listener;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录状态通知：登录页注册自己，登录成功后通知所有已注册的页面
 */
public class ILoginListenerManager {
    private static ILoginListenerManager instance;
    private List<ILoginListener> mListeners = new ArrayList<>();

    public static synchronized ILoginListenerManager getInstance() {
        if (instance == null) {
            instance = new ILoginListenerManager();
        }
        return instance;
    }

    public void registerListtener(ILoginListener listener) {
        // Duplicates are found through the listener's equals method.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterListener(ILoginListener listener) {
        mListeners.remove(listener);
    }

    public void sendBroadCast(String loginStatus) {
        for (ILoginListener listener : new ArrayList<>(mListeners)) {
            listener.notifyAllActivity(loginStatus);
        }
    }
}
