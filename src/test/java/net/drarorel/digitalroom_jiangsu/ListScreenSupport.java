package net.drarorel.digitalroom_jiangsu;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.HeNanUser;
import net.drarorel.digitalroom_jiangsu.model.User;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Helpers for the local services and management screens: a backend told apart by path and one parameter, logins. */
public final class ListScreenSupport {
    private ListScreenSupport() {
    }

    /**
     * Answers by key: a path ("/host/api/List"), or a path and one query parameter that must match
     * ("/host/api/List?type=kind"); the first key that fits wins, 404 otherwise. Every request is kept in order.
     */
    public static List<RecordedRequest> answer(MockWebServer server, final String... keysAndBodies) {
        final List<RecordedRequest> seen = new ArrayList<>();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                synchronized (seen) {
                    seen.add(request);
                }
                HttpUrl url = request.getRequestUrl();
                for (int i = 0; i < keysAndBodies.length; i += 2) {
                    String[] key = keysAndBodies[i].split("[?=]");
                    if (key[0].equals(url.encodedPath()) && (key.length == 1 || key[2].equals(url.queryParameter(key[1])))) {
                        return new MockResponse().setBody(keysAndBodies[i + 1]);
                    }
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        return seen;
    }

    /** The list reply of the app's pager: one page unless told otherwise. */
    public static String page(int totalPage, String... items) {
        return "{\"flag\":1,\"totalPage\":" + totalPage + ",\"data\":[" + String.join(",", items) + "]}";
    }

    /** Rows of a pull-to-refresh list, its pull header (row 0) left out. */
    public static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in as the login screen would. */
    public static void login(String json) {
        UserDao.getInstance().save(new Gson().fromJson(json, User.class));
    }

    public static void loginHeNan(String json) {
        UserDao.getInstance().save(new Gson().fromJson(json, HeNanUser.class));
    }
}
