/*
 * Stand-in for the okhttputils library: what GET and POST requests share (url, parameters,
 * headers).
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

public abstract class OkHttpRequestBuilder<B extends OkHttpRequestBuilder<B>> {
    protected String mUrl;
    protected final Map<String, String> mParams = new LinkedHashMap<>();
    protected final Headers.Builder mHeaders = new Headers.Builder();

    @SuppressWarnings("unchecked")
    private B self() {
        return (B) this;
    }

    public B url(String url) {
        mUrl = url;
        return self();
    }

    public B params(Map<String, String> params) {
        if (params != null) {
            mParams.putAll(params);
        }
        return self();
    }

    public B addParams(String key, String value) {
        mParams.put(key, value);
        return self();
    }

    public B addHeader(String name, String value) {
        mHeaders.add(name, value == null ? "" : value);
        return self();
    }

    public RequestCall build() {
        return new RequestCall(this);
    }

    /** The OkHttp request; progress of an upload, when there is one, goes to the listener. */
    public abstract Request buildRequest(ProgressListener listener);

    public interface ProgressListener {
        void onProgress(long written, long total);
    }
}
