/*
 * Shows a web page in the X5 WebView from com.tencent.smtt.sdk. startActivity passes a URL and a
 * show type. initView reuses the news-detail layout and hides the header unless the show type is
 * exactly "show". It then configures the WebView and loads the URL itself, so loadData has nothing
 * to do. The progress bar follows the load progress and the header title follows the page's own
 * title. Links open inside the same WebView, and the back key steps back through its history
 * before the screen closes.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;

/**
 * 网页浏览页：用 X5 WebView 打开给定地址；showType 为 "show" 时显示标题栏，否则整页显示网页
 */
public class X5WebViewActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * These keys are package-visible so X5WebViewWithTongjiActivity can write them into its own
     * Intent.
     */
    static final String URL_EXTRA = "url_extra";
    static final String SHOW_TYPE_EXTRA = "show_type_extra";

    private WebView mWebView;
    private ProgressBar mProgressBar;

    public static void startActivity(Context context, String url, String showType) {
        Intent intent = new Intent(context, X5WebViewActivity.class);
        intent.putExtra(URL_EXTRA, url);
        intent.putExtra(SHOW_TYPE_EXTRA, showType);
        context.startActivity(intent);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_news_information_detail);
        mWebView = (WebView) findViewById(R.id.wb_content);
        mProgressBar = (ProgressBar) findViewById(R.id.progress);
        // The comparison is exact and null-safe, so a missing extra or any other value, such as
        // "hide", hides the header.
        boolean show = "show".equals(getIntent().getStringExtra(SHOW_TYPE_EXTRA));
        findViewById(R.id.layout_header).setVisibility(show ? View.VISIBLE : View.GONE);

        WebSettings settings = mWebView.getSettings();
        // JavaScript and DOM storage are turned on for pages that rely on scripts and local
        // storage. Wide viewport together with overview mode fits a page laid out for a wider
        // screen to the device width.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // 加载完成后隐藏进度条
                mProgressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                // newProgress runs from 0 to 100, and the bar is hidden only when it reaches
                // exactly 100.
                mProgressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // 标题栏显示网页自己的标题
                ((TextView) findViewById(R.id.tv_title)).setText(title);
            }
        });
        // 网页内的链接仍在本页打开
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The URL is loaded here and true is returned, so navigation stays in this view
                // and adds to the history that onKeyDown steps back through.
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra(URL_EXTRA));
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键先后退网页，没有上一页时才关闭
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        // A back press with no page history, and every other key, falls through to default
        // handling, which for back closes the screen.
        return super.onKeyDown(keyCode, event);
    }
}
