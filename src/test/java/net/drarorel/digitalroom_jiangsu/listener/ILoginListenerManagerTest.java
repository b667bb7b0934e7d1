/*
 * Checks that one broadcast from the login-status manager calls each registered listener once, in
 * the order they were registered, even when the same listener object is registered twice.
 */
package net.drarorel.digitalroom_jiangsu.listener;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.TestSupport;

import org.junit.Test;

public class ILoginListenerManagerTest {
    @Test
    public void aBroadcastReachesEachRegisteredListenerOnce() throws Exception {
        // The manager is reached through getInstance, so the shared instance is reset first;
        // otherwise listeners from other tests in the same run could also be counted.
        TestSupport.resetSingleton(ILoginListenerManager.class);
        final List<String> heard = new ArrayList<>();
        ILoginListener first = new ILoginListener() {
            @Override
            public void notifyAllActivity(String loginStatus) {
                heard.add("first " + loginStatus);
            }
        };
        ILoginListenerManager.getInstance().registerListtener(first);
        // This second registration of the same object must not add it again, because "first"
        // appears only once in the expected list.
        ILoginListenerManager.getInstance().registerListtener(first);
        ILoginListenerManager.getInstance().registerListtener(status -> heard.add("second " + status));

        ILoginListenerManager.getInstance().sendBroadCast("loginsuccess");
        assertEquals("[first loginsuccess, second loginsuccess]", heard.toString());
    }
}
