/*
 * Callback for one request: implementers must handle the error and the response, while progress
 * updates are optional.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import okhttp3.Call;

/**
 * function:网络请求回调
 */
public abstract class NetWorkCallBack<T> {
    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);

    /**
     * Does nothing unless a subclass overrides it.
     */
    public void inProgress(float progress) {

    }
}
