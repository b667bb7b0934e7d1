/*
 * Hosts a fixed remote web page in a WebView with JavaScript, DOM storage, zoom and mixed content
 * enabled, and answers the page's file-upload requests from the camera or the image gallery. When
 * the page asks for a file, the chrome client stores the page's ValueCallback in the static
 * mFilePathCallback and starts a pick or capture activity. onActivityResult routes by request code
 * to takePhotoResult or takePictureResult. These hand back a file Uri, wrapped in an array above
 * API 19, or null, and then clear the callback so each request is answered once. picturefile holds
 * the capture target across the camera round trip and is kept in the saved instance state. Back
 * walks the web history before leaving the screen.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.utils.html.GetPathFromUri4kitkat;

public class FlowerRecActivity extends AppBaseActivity implements View.OnClickListener {

    private ProgressBar mProgressBar;
    private WebView wb_content;
    private final static int REQUEST_CODE_TAKE_PICETURE = 11;
    private final static int REQUEST_CODE_PICK_PHOTO = 12;
    /**
     * Static and raw-typed so one field can hold either the array callback from onShowFileChooser
     * or the single-Uri callback from the openFileChooser variants. It is answered once and then
     * set back to null after each chooser request.
     */
    public static ValueCallback mFilePathCallback;
    private File picturefile;
    private final static int REQUEST_CODE_PERMISSION = 13;


    public static void startActivity(Context context) {
        Intent intent = new Intent(context, FlowerRecActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void init() {


    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_flowerrec);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("花样识别");
        mProgressBar = (ProgressBar) findViewById(R.id.progress);
        wb_content = (WebView) findViewById(R.id.wb_content);
        wb_content.getSettings().setJavaScriptEnabled(true);
        wb_content.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //显示缩放按钮
        wb_content.getSettings().setSupportZoom(true);
        wb_content.getSettings().setBuiltInZoomControls(true);
        wb_content.getSettings().setUseWideViewPort(true);
        wb_content.getSettings().setLoadWithOverviewMode(true);
        wb_content.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wb_content.getSettings().setLoadsImagesAutomatically(true);
        wb_content.getSettings().setDomStorageEnabled(true);

        //兼容https和http
        if (Build.VERSION.SDK_INT >= 21) {
            wb_content.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // LOAD_NO_CACHE fetches every resource from the network on each load.
        wb_content.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wb_content.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides at 100 and shows again on the next progress value below 100, so it
                // tracks every navigation.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    if (View.GONE == mProgressBar.getVisibility()) {     //开始加载网页时显示进度条
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setProgress(newProgress);//设置进度值
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                Log.e("MainActivity", "--------调用onShowFileChooser");
                mFilePathCallback = filePathCallback;
                takeForPhoto();//从图库选择图片
                return true;
            }

            // These openFileChooser overloads carry no @Override; they match the methods older
            // WebView versions look up by name, which pass a single-Uri callback.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {

                Log.e("MainActivity", "--------调用openFileChooser：" + acceptType + " : " + capture);
                mFilePathCallback = uploadMsg;
                // A capture value of "*" opens the camera; any other value opens the gallery.
                if (capture.equals("*")) {
                    takeForPicture();//拍照
                } else {
                    takeForPhoto();//从图库选择图片
                }
            }

            // The callback is stored after the gallery intent starts; this still works because the
            // result only arrives later, in onActivityResult.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                takeForPhoto();//从图库选择图片
                mFilePathCallback = uploadMsg;
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                Log.e("MainActivity", "--------调用openFileChooser：" + acceptType);
                takeForPhoto();//从图库选择图片
                mFilePathCallback = uploadMsg;
            }

        });
        wb_content.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        // A WebView keeps one client, so this one replaces the previous client. It loads every
        // link inside this same WebView and reports the link as handled.
        wb_content.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        wb_content.loadUrl("https://lv.nongbangzhu.cn/mobile/lite/hbl_lite_index.html?c=zgzw");


    }

    //图库选择图片
    private void takeForPhoto() {
        Intent intent_picture = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent_picture, REQUEST_CODE_PICK_PHOTO);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

        }


    }

    //拍照
    private void takeForPicture() {
        // Photos go to a MyPictures folder under the public Pictures directory, created on first
        // use. The file name uses the current time in milliseconds, giving names such as
        // IvMG_<millis>.jpg.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyPictures");
        if (!file.exists())
            file.mkdirs();
        picturefile = new File(file + File.separator + "IvMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg");

        Log.e("MainActivity", "拍照所存路径: ===" + picturefile.getAbsolutePath());
        Intent intent_picture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri u = null;
        if (Build.VERSION.SDK_INT > 23) {
            u = FileProvider.getUriForFile(this, "filepath", picturefile);
            grantUriPermission(getPackageName(), u, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent_picture.putExtra(MediaStore.EXTRA_OUTPUT, u);
        } else {
            u = Uri.fromFile(picturefile);
            intent_picture.putExtra(MediaStore.EXTRA_OUTPUT, u);
        }
        startActivityForResult(intent_picture, REQUEST_CODE_TAKE_PICETURE);
    }

    private void cancelFilePathCallback() {
        if (null != mFilePathCallback) {
            mFilePathCallback.onReceiveValue(null);
            mFilePathCallback = null;
        }
    }


    @Override
    protected void loadData() {

    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes one page back in the web history first and only closes the activity when there
        // is no page to return to.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (wb_content.canGoBack()) {
                wb_content.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // File is Serializable, so the capture target survives if the activity is destroyed while
        // the camera app runs. Without it, picturefile would be null when the result comes back.
        outState.putSerializable("picture_file", picturefile);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        picturefile = (File) savedInstanceState.getSerializable("picture_file");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code is ignored.
        switch (requestCode) {
            case REQUEST_CODE_TAKE_PICETURE:
                takePictureResult(resultCode);
                break;
            case REQUEST_CODE_PICK_PHOTO:
                takePhotoResult(resultCode, data);
                break;
        }


    }


    //图库选择图片
    private void takePhotoResult(int resultCode, Intent data) {
        if (null != mFilePathCallback) {
            // A cancelled pick or missing data gives null, and so does a Uri whose path cannot be
            // resolved; the page then receives null, meaning no file was chosen.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            String path = result == null ? null : GetPathFromUri4kitkat.getPath(this, result);
            if (null != path) {
                File file = new File(path);
                result = Uri.fromFile(file);
                // Above API 19 the stored callback is the array type from onShowFileChooser; at or
                // below it, it is the single-Uri type from openFileChooser.
                if (Build.VERSION.SDK_INT > 19) {
                    mFilePathCallback.onReceiveValue(new Uri[]{result});
                } else {
                    mFilePathCallback.onReceiveValue(result);
                }
                mFilePathCallback = null;
            } else {
                mFilePathCallback.onReceiveValue(null);
                mFilePathCallback = null;
            }
        }
    }

    //照相
    private void takePictureResult(int resultCode) {
        if (null != mFilePathCallback) {
            if (resultCode == RESULT_OK) {
                Uri u = Uri.fromFile(picturefile);
                if (Build.VERSION.SDK_INT > 19) {
                    mFilePathCallback.onReceiveValue(new Uri[]{u});
                } else {
                    mFilePathCallback.onReceiveValue(u);
                }
                mFilePathCallback = null;
            } else {
                // Any result other than OK, such as cancelling the camera, answers null so the
                // page can ask again.
                mFilePathCallback.onReceiveValue(null);
                mFilePathCallback = null;
            }
        }
    }

}
