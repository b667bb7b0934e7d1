/*
 * Plays one video inside a Tencent X5 WebView. The static starter puts a video id in the Intent,
 * init reads it, and initView appends it to a fixed page URL, loads that page at a 500dp height
 * and then installs the two clients. The chrome client moves the player's fullscreen view into
 * mFrameLayout, hides the WebView and forces landscape; hiding reverses each step and returns to
 * portrait. onConfigurationChanged then swaps the window's fullscreen flags to match the new
 * orientation, and the lifecycle overrides forward pause, resume and destroy to the WebView.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.utils.html.LogUtil;
import net.drarorel.digitalroom_jiangsu.widget.MyWebView;

public class MyWebViewVedioActivity extends AppBaseActivity{
    private MyWebView mWebView;
    private static final String SHUWU_VIDEO_EXTRA = "shuwu_video_extra";


    /**
     * Appended to the page URL in initView, so init must have run first for it to hold the Intent
     * extra.
     */
    private String videoId = "";

    public static void startActivity(Context context, String videoid) {
        Intent intent = new Intent(context, MyWebViewVedioActivity.class);
        intent.putExtra(SHUWU_VIDEO_EXTRA, videoid);
        context.startActivity(intent);
    }

    private FrameLayout mFrameLayout;

    @Override
    protected void init() {
        Intent it = getIntent();
        if (it != null) {
            videoId = it.getStringExtra(SHUWU_VIDEO_EXTRA);
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_mywebviewvedio);
        mWebView = (MyWebView) findViewById(R.id.web_show);
        // Pixel height taken from the dp_500 dimension, so it scales with screen density;
        // onHideCustomView rebuilds the same params after fullscreen ends.
        int height = getResources().getDimensionPixelSize(R.dimen.dp_500);
        LinearLayout.LayoutParams line = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height);
        mWebView.setLayoutParams(line);
        mFrameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        mWebView.setFocusable(false);
        mWebView.loadUrl("https://video-host.example/queryRes/shipinvideo?filename=" + videoId);
        setClient();
    }

    private void setClient() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning true after loading the URL here keeps every link inside this WebView;
                // a null URL returns false and is left to the WebView.
                if (url == null) return false;
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);

                // Runs after every finished page and resizes the element with id myVideo to 500px
                // high and auto width; if the page has no such element, the script fails inside
                // the page and nothing changes here.
                mWebView.loadUrl("javascript:(function() { document.getElementById('myVideo').style.height='500px';document.getElementById('myVideo').style.width='auto'; })()");

            }

        });
        mWebView.setWebChromeClient(new WebChromeClient() {

            // Non-null exactly while a fullscreen player view sits in mFrameLayout; it is the only
            // state shared by onShowCustomView and onHideCustomView.
            private View mCustomView;
            private IX5WebChromeClient.CustomViewCallback mCustomViewCallback;

            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);

                // Logs load progress, which the WebView reports from 0 to 100.
                LogUtil.e("" + i);

            }


            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                // A second fullscreen request while one is already shown is refused at once
                // through its own callback, so only one custom view is ever attached.
                if (mCustomView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                mCustomView = view;
                mFrameLayout.addView(mCustomView);
                mCustomViewCallback = callback;
                mWebView.setVisibility(View.GONE);
                // 横屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            @Override
            public void onHideCustomView() {
                // Visibility and height are restored before the null check, so even a hide with no
                // custom view showing returns the WebView to its normal 500dp layout.
                mWebView.setVisibility(View.VISIBLE);
                int height = getResources().getDimensionPixelSize(R.dimen.dp_500);
                LinearLayout.LayoutParams line = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        height);
                mWebView.setLayoutParams(line);
                if (mCustomView == null) {
                    return;
                }
                mCustomView.setVisibility(View.GONE);
                mFrameLayout.removeView(mCustomView);
                // Tells the player that fullscreen has ended; clearing mCustomView afterwards lets
                // the next onShowCustomView be accepted.
                mCustomViewCallback.onCustomViewHidden();
                mCustomView = null;
                // 竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                super.onHideCustomView();
            }
        });
    }






    @Override
    protected void setListener() {

    }

    @Override
    protected void loadData() {

    }


    /**
     * Steps back in the page history and does nothing when there is no earlier page.
     */
    public void clickReturn(View v) {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        }
    }

    public void clickAhead(View v) {
        if (mWebView.canGoForward()) {
            mWebView.goForward();
        }
    }

    public void clickReload(View v) {
        mWebView.reload();
    }

    public void clickStop(View v) {
        mWebView.stopLoading();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the landscape and portrait cases change flags; any other orientation value leaves
        // the window as it is.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE://横屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT://竖屏

                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

                break;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    /**
     * Back walks the WebView history first and closes the activity only once the first loaded page
     * is reached.
     */
    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed before the activity's own teardown runs.
        mWebView.destroy();
        super.onDestroy();
    }
}
