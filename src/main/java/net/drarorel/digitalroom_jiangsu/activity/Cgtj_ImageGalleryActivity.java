/*
 * Pages through a list of image URLs passed in the intent and can open the current image in a
 * WebView instead. init reads the start position and the URL list, and initView then uses both for
 * the title, the pager and the starting picUrl. The page listener keeps picUrl and the "n/total"
 * title in step with the shown page. The button for the large view posts a message whose handler
 * hides the pager and loads picUrl into the WebView; the back control restores the pager.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huangfei.library.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.widget.photoview.PhotoViewAdapter;

public class Cgtj_ImageGalleryActivity extends AppBaseActivity implements View.OnClickListener {
    private TextView mTitleTextView;
    private static final String IMAGE_URLS_EXTRA = "images";
    private static final String IMAGE_POSITION_EXTRA = "position";
    private int mPosition;
    private List<String> mImgUrls;
    private ViewPager mViewPager;
    private ImageView back_see;
    private ProgressBar mProgressBar;
    private WebView iv_seebigimg;
    private LinearLayout ll_seebigimg;
    private Button btn_seepic;

    /**
     * URL of the image on the current page; it is what the WebView loads when the large view is
     * opened.
     */
    private String picUrl = "";

    /**
     * The position is the index within imgUrls to show first, e.g. 2 opens the third image.
     */
    public static void startActivity(Context context, int position, ArrayList<String> imgUrls) {
        Intent intent = new Intent(context, Cgtj_ImageGalleryActivity.class);
        intent.putExtra(IMAGE_POSITION_EXTRA, position);
        intent.putStringArrayListExtra(IMAGE_URLS_EXTRA, imgUrls);

        context.startActivity(intent);
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        mPosition = intent.getIntExtra(IMAGE_POSITION_EXTRA, 0);

        mImgUrls = intent.getStringArrayListExtra(IMAGE_URLS_EXTRA);
        // A missing list becomes an empty one so initView can call size() and isEmpty() on it.
        if (mImgUrls == null) {
            mImgUrls = new ArrayList<>();
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_cgtj_image_gallery);
        mTitleTextView = (TextView) findViewById(R.id.tv_title);
        back_see = (ImageView) findViewById(R.id.back_see);
        iv_seebigimg = (WebView) findViewById(R.id.iv_seebigimg);
        ll_seebigimg = (LinearLayout) findViewById(R.id.ll_seebigimg);
        // The int sum runs before the string joins, so position 0 of 4 URLs reads "1/4".
        mTitleTextView.setText(mPosition + 1 + "/" + mImgUrls.size());
        btn_seepic = (Button) findViewById(R.id.btn_seepic);
        for (int i = 0; i < mImgUrls.size(); i++) {
            LogUtils.e("mImgUrls::" + mImgUrls.get(i));
        }
        if (!mImgUrls.isEmpty()) {
            // The index is clamped into the list, so position 5 with 3 URLs picks index 2 and a
            // negative position picks index 0.
            picUrl = mImgUrls.get(Math.max(0, Math.min(mPosition, mImgUrls.size() - 1)));
        }
        mViewPager = (ViewPager) findViewById(R.id.viewer);
        PhotoViewAdapter adapter = new PhotoViewAdapter(this, mImgUrls);
        // Up to three pages on each side of the current one stay alive, so nearby images need not
        // reload when swiped back.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(adapter);

        // Set current item
        mViewPager.setCurrentItem(mPosition);

        mProgressBar = (ProgressBar) findViewById(R.id.progress);
        // 设置WebView属性，能够执行Javascript脚本
        iv_seebigimg.getSettings().setJavaScriptEnabled(true);
        // 设置可以支持缩放 设置出现缩放工具 扩大比例的缩放
        iv_seebigimg.getSettings().setSupportZoom(true);
        iv_seebigimg.getSettings().setBuiltInZoomControls(true);
        // 自适应屏幕
        iv_seebigimg.getSettings().setUseWideViewPort(true);
        iv_seebigimg.getSettings().setLoadWithOverviewMode(true);
        // 启用DOM存储
        iv_seebigimg.getSettings().setDomStorageEnabled(true);
        // 设置布局算法
        iv_seebigimg.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 不使用缓存
        iv_seebigimg.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The bar is hidden once loading reaches 100 and shown again with the new value on any
        // later load below 100.
        iv_seebigimg.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // 设置网页加载的进度条
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    if (View.GONE == mProgressBar.getVisibility()) {
                        mProgressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    }

                    mProgressBar.setProgress(newProgress);//设置进度值
                }
                super.onProgressChanged(view, newProgress);

            }
        });

        //设置具有webView的客户端
        iv_seebigimg.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 当打开新链接时，使用当前的 WebView，不会使用系统其他浏览器
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        back_see.setOnClickListener(this);
        btn_seepic.setOnClickListener(this);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps picUrl on the shown page so the large view opens the image the user is
                // looking at.
                picUrl = mImgUrls.get(position);
                mTitleTextView.setText(position + 1 + "/" + mImgUrls.size());

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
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
            case R.id.btn_seepic:
                // The switch to the large view goes through the handler with what 0; the handler,
                // built on the main thread, runs it there.
                Message message = new Message();
                message.what = 0;
                handler.sendMessage(message);
                break;
            case R.id.back_see:
                // Reverses the handler's switch: the web view hides and the pager and its button
                // come back.
                ll_seebigimg.setVisibility(View.GONE);
                btn_seepic.setVisibility(View.VISIBLE);
                mViewPager.setVisibility(View.VISIBLE);
                break;
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ll_seebigimg.setVisibility(View.VISIBLE);
                    mViewPager.setVisibility(View.GONE);
                    btn_seepic.setVisibility(View.GONE);
                    // picUrl is the clamped start URL or the last selected page, and stays empty
                    // only when no URLs were given.
                    iv_seebigimg.loadUrl(picUrl);
                    break;
            }
        }
    };
}
