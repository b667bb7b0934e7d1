/*
 * Stand-in for the okhttputils library (com.zhy.http.okhttp, not served by any registry): a small
 * working replacement over okhttp3, written from this app's calls. Requests run on OkHttp's
 * threads; callbacks other than parseNetworkResponse arrive on the main thread.
 *
 * The setting: when the Java system property "digitalroom.server" is set (e.g.
 * http://127.0.0.1:8089), every request goes to <server>/<original host><original path>?<query>
 * instead of the host that the code names.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class OkHttpUtils {
    public static final String SERVER_PROPERTY = "digitalroom.server";
    private static OkHttpClient sClient;
    private static Handler sHandler;

    /** Called once by the Application. */
    public static synchronized void initClient(OkHttpClient client) {
        sClient = client;
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        return sClient;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    /** Runs the task on the main thread. */
    public static synchronized void runOnMain(Runnable task) {
        if (sHandler == null) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        sHandler.post(task);
    }

    /** The url that a request for this address goes to: itself, or the server that the setting names. */
    public static HttpUrl resolve(String url) {
        HttpUrl original = HttpUrl.get(url);
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return original;
        }
        HttpUrl.Builder target = HttpUrl.get(server).newBuilder()
                .addPathSegment(original.host());
        for (String segment : original.pathSegments()) {
            if (!segment.isEmpty()) {
                target.addPathSegment(segment);
            }
        }
        return target.encodedQuery(original.encodedQuery()).build();
    }
}
