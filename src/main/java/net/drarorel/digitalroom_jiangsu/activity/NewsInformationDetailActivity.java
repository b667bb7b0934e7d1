/*
 * Displays a news page, from a URL passed in the intent, in a WebView from the com.tencent.smtt
 * SDK, with a progress bar, in-view link navigation and back-key history. Long-pressing an image
 * stores its address in picUrl and opens SaveOrSharephotoDialog, which is given mHandler. Handler
 * message 0 starts the SaveImage download task, and message 1 opens ShareActivity for that
 * address. SaveImage fetches the image on a background thread into the Download folder of external
 * storage and reports success or failure as a toast on the UI thread.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.model.Share;
import net.drarorel.digitalroom_jiangsu.utils.html.LogUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.SaveOrSharephotoDialog;

/**
 * @Title: 新闻资讯详情页
 */

public class NewsInformationDetailActivity extends AppBaseActivity implements View.OnClickListener {

    private static final String NEWS_TITLE_EXTRA = "news_title_extra";
    private static final String NEWS_URL_EXTRA = "news_url_extra";

    private WebView mWebView;
    private String mNewsTitle;
    private String mNewsUrl;
    private String id;
    private ImageView mShareImageView;
    private ProgressBar mProgressBar;
    private RelativeLayout layout_header;
    private SaveOrSharephotoDialog saveOrSharephotoDialog;
    /**
     * Address of the most recently long-pressed image. The long-click listener writes it; both
     * handler cases and SaveImage read it, so it has to be set before either of them runs.
     */
    private String picUrl = "";


    /**
     * Created while the activity is constructed on the UI thread, so handleMessage runs there.
     * what 0 saves picUrl and what 1 shares it; any other code is ignored.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    /**
                     * 保存图片
                     */
                    new SaveImage().execute();
                    break;
                case 1:
                    /**
                     * 分享图片
                     */
                    Share share = new Share();
                    share.setTitle("公众号图片分享");
                    share.setUrl(picUrl);
                    ShareActivity.startActivity(NewsInformationDetailActivity.this, share);
                    break;
            }
        }
    };

    @Override
    protected void init() {

    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this from a Context that is not an Activity.
     * initView calls equals on the title, so callers need to pass a non-null title.
     */
    public static void startActivity(Context context, String id, String title, String url) {
        Intent intent = new Intent(context, NewsInformationDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("id", id);
        intent.putExtra(NEWS_TITLE_EXTRA, title);
        intent.putExtra(NEWS_URL_EXTRA, url);
        context.startActivity(intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        setContentView(R.layout.activity_news_information_detail);
        mShareImageView = (ImageView) findViewById(R.id.iv_operate);
        mWebView = (WebView) findViewById(R.id.wb_content);
        mProgressBar = (ProgressBar) findViewById(R.id.progress);
        layout_header= (RelativeLayout) findViewById(R.id.layout_header);
        Intent intent = getIntent();
        if (intent != null) {
            mNewsTitle = intent.getStringExtra(NEWS_TITLE_EXTRA);
            mNewsUrl = intent.getStringExtra(NEWS_URL_EXTRA);
            id = intent.getStringExtra("id");
            // One specific title hides the whole header bar; every other title shows it.
            if(mNewsTitle.equals("农业生产")){
                layout_header.setVisibility(View.GONE);
            }else{
                layout_header.setVisibility(View.VISIBLE);
            }
        }
        TextView mTextViewTitle = (TextView) findViewById(R.id.tv_title);
        mTextViewTitle.setText(mNewsTitle);

         saveOrSharephotoDialog = new SaveOrSharephotoDialog(this, mHandler);

        mShareImageView.setVisibility(View.GONE);
        if (mNewsTitle.equals("美丽乡村详情页")) {
            mShareImageView.setVisibility(View.GONE);
        }

        final WebSettings settings = mWebView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setLoadsImagesAutomatically(true); //支持自动加载图片
        settings.setDomStorageEnabled(true); //设置适应Html5重要参数
        settings.setDatabaseEnabled(true); //开启数据库存储
        settings.setJavaScriptEnabled(true); //启用JS脚本
        settings.setSupportZoom(true);//支持缩放
        // Network images stay blocked until progress reaches 100, so the text renders first;
        // onProgressChanged lifts the block.
        settings.setBlockNetworkImage(true); //把图片加载放在最后
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 支持内容重新布局

        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden and images are unblocked. Any lower value shows the bar
                // again if it was hidden, so a new navigation after a finished load displays
                // progress again.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                    settings.setBlockNetworkImage(false);
                } else {
                    if (View.GONE == mProgressBar.getVisibility()) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in this same view and returning true keeps navigation inside
                // the page. This builds the history that onKeyDown walks back through.
                view.loadUrl(url);
                return true;
            }
        });

        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = mWebView.getHitTestResult();
                // Only plain images and linked images open the dialog. Returning true consumes the
                // long press, while false leaves every other target to default handling.
                if (result.getType() == WebView.HitTestResult.IMAGE_TYPE
                        || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    picUrl=result.getExtra();
                    saveOrSharephotoDialog.show();
                    return true;
                }
                return false;
            }
        });

        mWebView.loadUrl(mNewsUrl);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mShareImageView.setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_operate:
                Share share = new Share();
                share.setTitle(mNewsTitle);
                share.setUrl(mNewsUrl);
                ShareActivity.startActivity(NewsInformationDetailActivity.this, share);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Loading is stopped and the view destroyed before super.onDestroy, so no page work
        // carries on once the activity is gone.
        mWebView.stopLoading();
        mWebView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history; only when there is no earlier page does the
        // default back handling finish the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 图片保存
     */
    private class SaveImage extends AsyncTask<String,Void,String>{

        /**
         * Runs off the UI thread. Any exception, such as a malformed URL or a failed write,
         * becomes a failure message instead of propagating, so onPostExecute always receives a
         * string.
         */
        @Override
        protected String doInBackground(String... strings) {
            String result;
            try
            {
                String sdCard = Environment.getExternalStorageDirectory().toString();

                File dir=new File(sdCard+"/Download");

                // mkdirs also creates any missing parent folders.
                if(!dir.exists()){
                    dir.mkdirs();
                }

                int lastIndexOf = picUrl.lastIndexOf(".");

                picUrl.substring(lastIndexOf);

                File file = new File(sdCard + "/Download/1231321523.jpg");


                URL url = new URL(picUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = null;
                FileOutputStream fileOutputStream = null;
                try {
                    connection.setRequestMethod("GET");
                    // Only the connect phase is limited, to 20 seconds; no read timeout is set
                    // here.
                    connection.setConnectTimeout(20 * 1000);
                    if (connection.getResponseCode() == 200) {
                        inputStream = connection.getInputStream();
                    }
                    // Copies the body in 4096-byte chunks until read returns -1 at the end of the
                    // stream.
                    byte[] buffer = new byte[4096];
                    int len = 0;
                    fileOutputStream = new FileOutputStream(file);

                    while ((len = inputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, len);
                    }
                } finally {
                    // Each close sits in its own finally, so a failure while closing the output
                    // still closes the input and disconnects.
                    try {
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                    } finally {
                        try {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                        } finally {
                            connection.disconnect();
                        }
                    }
                }

                // Reached only after the copy completes without an exception; the message includes
                // the file's absolute path.
                result = "图片已保存至：" + file.getAbsolutePath();
                LogUtil.e("result:"+result);

            }
            catch (Exception e)
            {
                result = "保存失败！" + e.getLocalizedMessage();
            }
            return  result;
        }

        @Override
        protected  void onPostExecute(String result){
            // onPostExecute runs on the UI thread, where the toast can be shown.
            ToastUtil.showMessage(result);
        }
    }



}
