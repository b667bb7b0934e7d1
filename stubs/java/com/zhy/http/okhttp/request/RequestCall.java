/*
 * Stand-in for the okhttputils library: one built request, with its timeouts, sent by execute.
 */
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final OkHttpRequestBuilder<?> mBuilder;
    private long mConnTimeOut;
    private long mReadTimeOut;
    private long mWriteTimeOut;

    public RequestCall(OkHttpRequestBuilder<?> builder) {
        mBuilder = builder;
    }

    public RequestCall connTimeOut(long millis) {
        mConnTimeOut = millis;
        return this;
    }

    public RequestCall readTimeOut(long millis) {
        mReadTimeOut = millis;
        return this;
    }

    public RequestCall writeTimeOut(long millis) {
        mWriteTimeOut = millis;
        return this;
    }

    /**
     * Sends the request. parseNetworkResponse runs on OkHttp's thread; onResponse, onError and
     * inProgress run on the main thread. A reply that is not 2xx, or a parse that throws, ends in
     * onError.
     */
    public <T> void execute(final Callback<T> callback) {
        // Unlike okhttputils, this stub never calls the callback's onBefore or onAfter, passes id
        // 0 to every callback instead of the id set on the builder, and has no default in place of
        // a null callback.
        final Request request;
        try {
            request = mBuilder.buildRequest(new OkHttpRequestBuilder.ProgressListener() {
                @Override
                public void onProgress(long written, long total) {
                    callback.postProgress(written * 1.0f / total, total, 0);
                }
            });
        } catch (RuntimeException e) {
            // a url that OkHttp can't read
            postError(callback, null, e);
            return;
        }
        client().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(callback, call, e);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, response's code is: " + response.code());
                    }
                    final T result = callback.parseNetworkResponse(response, 0);
                    OkHttpUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, 0);
                        }
                    });
                } catch (Exception e) {
                    postError(callback, call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private OkHttpClient client() {
        OkHttpClient client = OkHttpUtils.getOkHttpClient();
        if (mConnTimeOut <= 0 && mReadTimeOut <= 0 && mWriteTimeOut <= 0) {
            return client;
        }
        OkHttpClient.Builder builder = client.newBuilder();
        if (mConnTimeOut > 0) {
            builder.connectTimeout(mConnTimeOut, TimeUnit.MILLISECONDS);
        }
        if (mReadTimeOut > 0) {
            builder.readTimeout(mReadTimeOut, TimeUnit.MILLISECONDS);
        }
        if (mWriteTimeOut > 0) {
            builder.writeTimeout(mWriteTimeOut, TimeUnit.MILLISECONDS);
        }
        return builder.build();
    }

    private static void postError(final Callback<?> callback, final Call call, final Exception e) {
        OkHttpUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, 0);
            }
        });
    }
}
