/*
 * Stand-in for the Tencent X5 browser SDK: a page's settings, set on android.webkit.WebSettings.
 */
package com.tencent.smtt.sdk;

public class WebSettings {
    public static final int LOAD_DEFAULT = android.webkit.WebSettings.LOAD_DEFAULT;
    public static final int LOAD_NO_CACHE = android.webkit.WebSettings.LOAD_NO_CACHE;

    /**
     * Only SINGLE_COLUMN is defined here, while the X5 SDK's LayoutAlgorithm also has NORMAL and
     * NARROW_COLUMNS.
     */
    public enum LayoutAlgorithm {
        SINGLE_COLUMN
    }

    /**
     * Only SMALLEST and NORMAL are defined here, while the X5 SDK's TextSize also has SMALLER,
     * LARGER and LARGEST.
     */
    public enum TextSize {
        SMALLEST, NORMAL
    }

    public enum RenderPriority {
        HIGH
    }

    private final android.webkit.WebSettings mSettings;

    WebSettings(android.webkit.WebSettings settings) {
        mSettings = settings;
    }

    public void setLayoutAlgorithm(LayoutAlgorithm algorithm) {
        mSettings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.valueOf(algorithm.name()));
    }

    public void setTextSize(TextSize size) {
        mSettings.setTextSize(android.webkit.WebSettings.TextSize.valueOf(size.name()));
    }

    public void setRenderPriority(RenderPriority priority) {
        mSettings.setRenderPriority(android.webkit.WebSettings.RenderPriority.valueOf(priority.name()));
    }

    public void setJavaScriptEnabled(boolean enabled) {
        mSettings.setJavaScriptEnabled(enabled);
    }

    public void setBlockNetworkImage(boolean block) {
        mSettings.setBlockNetworkImage(block);
    }

    public void setCacheMode(int mode) {
        mSettings.setCacheMode(mode);
    }

    public void setLoadsImagesAutomatically(boolean load) {
        mSettings.setLoadsImagesAutomatically(load);
    }

    public void setDomStorageEnabled(boolean enabled) {
        mSettings.setDomStorageEnabled(enabled);
    }

    public void setDatabaseEnabled(boolean enabled) {
        mSettings.setDatabaseEnabled(enabled);
    }

    public void setDatabasePath(String path) {
        mSettings.setDatabasePath(path);
    }

    public void setAppCacheEnabled(boolean enabled) {
        mSettings.setAppCacheEnabled(enabled);
    }

    public void setAppCachePath(String path) {
        mSettings.setAppCachePath(path);
    }

    public void setSupportZoom(boolean support) {
        mSettings.setSupportZoom(support);
    }

    public void setBuiltInZoomControls(boolean enabled) {
        mSettings.setBuiltInZoomControls(enabled);
    }

    public void setUseWideViewPort(boolean use) {
        mSettings.setUseWideViewPort(use);
    }

    public void setLoadWithOverviewMode(boolean overview) {
        mSettings.setLoadWithOverviewMode(overview);
    }

    public void setDefaultTextEncodingName(String encoding) {
        mSettings.setDefaultTextEncodingName(encoding);
    }
}
