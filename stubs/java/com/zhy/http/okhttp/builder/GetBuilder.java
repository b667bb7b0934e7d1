/*
 * Stand-in for the okhttputils library: a GET request; the parameters go in the query.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    @Override
    public Request buildRequest(ProgressListener listener) {
        HttpUrl.Builder url = OkHttpUtils.resolve(mUrl).newBuilder();
        for (Map.Entry<String, String> param : mParams.entrySet()) {
            url.addQueryParameter(param.getKey(), param.getValue());
        }
        return new Request.Builder().url(url.build()).headers(mHeaders.build()).get().build();
    }
}
