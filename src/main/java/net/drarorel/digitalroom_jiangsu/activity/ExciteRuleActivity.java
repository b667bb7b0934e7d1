/*
 * Shows a rules page bundled with the app in a Tencent X5 WebView, under a title supplied by the
 * caller, and lets a logged-in user share an invitation code. init copies the title, page URL and
 * share URL extras into fields. initView configures the WebView, ties its progress to a progress
 * bar, keeps link clicks inside the view, hands downloads to another app, and loads the asset
 * page. The share icon first checks login and a stored code, then builds a Share and opens
 * ShareActivity. The back key steps back through web history before it falls through to the
 * default handling.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huangfei.library.utils.SharedPreferences;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.Share;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

public class ExciteRuleActivity extends AppBaseActivity implements View.OnClickListener {


    private String mNewsTitle;
    private String mNewsUrl = "";
    /**
     * This is the base link for the share; onClick appends the user's name and code to it as query
     * parameters.
     */
    private String shareUrl = "";
    private String picUrl = "";

    private ImageView mShareImageView;
    private WebView mWebView;
    private ProgressBar mProgressBar;

    private static final String NEWS_TITLE_EXTRA = "news_title_extra";
    private static final String NEWS_URL_EXTRA = "news_url_extra";

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be started from a Context that is not an Activity.
     */
    public static void startActivity(Context context,String shareUrl,  String title, String newsUrl) {
        Intent intent = new Intent(context, ExciteRuleActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("shareUrl", shareUrl);
        intent.putExtra(NEWS_TITLE_EXTRA,title);
        intent.putExtra(NEWS_URL_EXTRA,newsUrl);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        if (intent != null){
            mNewsTitle = intent.getStringExtra(NEWS_TITLE_EXTRA);
            mNewsUrl = intent.getStringExtra(NEWS_URL_EXTRA);
            shareUrl = intent.getStringExtra("shareUrl");

        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_news_information_detail);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(mNewsTitle);

        mShareImageView = (ImageView) findViewById(R.id.iv_operate);
        mWebView = (WebView) this.findViewById(R.id.wb_content);
        mProgressBar = (ProgressBar) this.findViewById(R.id.progress);

        // The operate icon in the title bar is made visible and serves as the share button handled
        // in onClick.
        mShareImageView.setVisibility(View.VISIBLE);
        // JavaScript and DOM storage are turned on so the page's scripts can run and keep local
        // state.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        // A wide viewport combined with overview mode scales the page to fit the screen width, and
        // SINGLE_COLUMN reflows text to that width.
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // LOAD_NO_CACHE makes every load fetch the content again instead of using cached copies.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.setWebChromeClient(new WebChromeClient() {
                                        public void onProgressChanged(WebView view, int progress) {
                                            // Progress 100 hides the bar. Any lower value shows it
                                            // again if it was hidden and sets its level, so a new
                                            // page load after a finished one brings the bar back.
                                            if (progress == 100) {
                                                mProgressBar.setVisibility(View.GONE);//加载完网页进度条消失
                                            } else {
                                                if (View.GONE == mProgressBar.getVisibility()) {
                                                    mProgressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                                                }
                                                mProgressBar.setProgress(progress);//设置进度值
                                            }
                                            super.onProgressChanged(view, progress);
                                        }
                                    }
        );

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            // 在点击请求的是链接是才会调用，重写此方法返回true表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every clicked link is loaded in this same view, and returning true keeps an
                // external browser from opening. This builds up the history that onKeyDown walks
                // back through.
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
                // Downloads are not handled in the view; the URL is passed to whatever app handles
                // ACTION_VIEW for it.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                ExciteRuleActivity.this.startActivity(intent);
            }
        });

        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        // The page comes from the app's assets, and UTF-8 is set just before so its text decodes
        // correctly.
        mWebView.loadUrl("file:///android_asset/ykt/detail.html");

    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mShareImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_operate:
                // A user who is not logged in only gets a toast; no share is built.
                if (!UserDao.getInstance().isLogin()) {
                    ToastUtil.showMessage("请先登录您的账号");
                    return;
                } else {
                    // A missing entry falls back to the default, and it is treated the same as a
                    // blank code: a toast and no share.
                    String yktCode = SharedPreferences.getInstance().getString("ykt_code", "");
                    if(yktCode.equals("")){
                        ToastUtil.showMessage("没有您的邀请码，快去参加活动吧");
                        return;
                    }
                    Share share = new Share();
                    // The title puts the real name, a label and a line break before the code.
                    share.setTitle(UserDao.getInstance().getUser().getRealName()+"的邀请码：\n" + yktCode);
                    // With base S, name N and code C, the link becomes S?name=N&code=C.
                    share.setUrl(shareUrl+"?name="+UserDao.getInstance().getUser().getRealName()+"&code=" + yktCode);
                    share.setContent("快使用邀请码去教师认证吧");
                    ShareActivity.startActivity(this, share);
                }
                break;
        }
    }

    /**
     * 处理返回逻辑
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through pages opened inside the WebView first; the default handling, which
        // closes the screen, runs only when there is no history left.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
