package net.drarorel.digitalroom_jiangsu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

/** Helpers for the home tab, news and notices screens: a backend that answers by path, hosts for fragments. */
public final class ScreenSupport {
    private ScreenSupport() {
    }

    /** Answers each path (host included, e.g. "/news.example/api/List") with its body; 404 otherwise. */
    public static void answer(MockWebServer server, final Map<String, String> bodies) {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String body = bodies.get(request.getRequestUrl().encodedPath());
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
    }

    /** The path under which the server setting sends a request for this address. */
    public static String path(String url) {
        HttpUrl address = HttpUrl.parse(url);
        return "/" + address.host() + address.encodedPath();
    }

    public static Map<String, String> replies(String... pathsAndBodies) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < pathsAndBodies.length; i += 2) {
            map.put(pathsAndBodies[i], pathsAndBodies[i + 1]);
        }
        return map;
    }

    /** A query or form parameter of a recorded request. */
    public static String param(RecordedRequest request, String name) {
        String value = request.getRequestUrl().queryParameter(name);
        return value != null ? value : HttpUrl.parse("http://form/?" + request.getBody().clone().readUtf8()).queryParameter(name);
    }

    /** Shows the fragment in a plain FragmentActivity, as its host would. */
    public static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /** The address an X5 or Android WebView was last asked to load. */
    public static String loadedUrl(View webView) {
        return shadowOf(inner(webView)).getLastLoadedUrl();
    }

    /** The HTML an X5 or Android WebView was last given as data, null before any. */
    public static String loadedData(View webView) {
        ShadowWebView.LoadDataWithBaseURL data = shadowOf(inner(webView)).getLastLoadDataWithBaseURL();
        return data == null ? null : data.data;
    }

    public static android.webkit.WebView inner(View webView) {
        // the X5 stand-in holds an android.webkit.WebView as its only child
        return (android.webkit.WebView) (webView instanceof com.tencent.smtt.sdk.WebView ? ((ViewGroup) webView).getChildAt(0) : webView);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Opens the screen that the activity's last startActivity asked for. */
    public static Activity opened(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
