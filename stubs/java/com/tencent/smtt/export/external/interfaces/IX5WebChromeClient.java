/*
 * Stand-in for the Tencent X5 browser SDK: the callback that ends a page's full-screen view.
 */
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {
    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
