/*
 * Stand-in for the Tencent X5 browser SDK: page navigation callbacks, handed on from
 * android.webkit.WebViewClient by WebView.
 */
package com.tencent.smtt.sdk;

public class WebViewClient {
    /** True when the app loads the URL itself. */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageFinished(WebView view, String url) {
    }
}
