/*
 * Stand-in for the okhttputils library: what a request hands its reply to.
 */
package com.zhy.http.okhttp.callback;

import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {
    /** Turns the reply into the result; runs on OkHttp's thread, and what it throws goes to onError. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);

    /** Upload or download progress, from 0 to 1. */
    public void inProgress(float progress, long total, int id) {
    }

    /** Calls inProgress on the main thread. */
    public void postProgress(final float progress, final long total, final int id) {
        OkHttpUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                inProgress(progress, total, id);
            }
        });
    }
}
