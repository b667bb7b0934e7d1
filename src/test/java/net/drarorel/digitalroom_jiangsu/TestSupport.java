package net.drarorel.digitalroom_jiangsu;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.MockWebServer;

import org.robolectric.shadows.ShadowPausedLooper;

/** Helpers the tests share: a backend on MockWebServer, the main looper, the app's singletons. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts a MockWebServer and points the app's setting at it. */
    public static MockWebServer startServer() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        System.setProperty(OkHttpUtils.SERVER_PROPERTY, server.url("/").toString());
        return server;
    }

    public static void stopServer(MockWebServer server) throws Exception {
        System.clearProperty(OkHttpUtils.SERVER_PROPERTY);
        server.shutdown();
    }

    /** Runs the main looper until the condition holds, for at most twenty seconds (a busy machine is slow). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.call() && System.currentTimeMillis() < deadline) {
            ((ShadowPausedLooper) shadowOf(Looper.getMainLooper())).poll(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Forgets a singleton (a static field named "instance"), as a new start of the app would. */
    public static void resetSingleton(Class<?> type) throws Exception {
        Field field = type.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }
}
