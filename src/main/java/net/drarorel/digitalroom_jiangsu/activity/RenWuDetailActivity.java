/*
 * Shows one task notice received as a serialized Notify: header fields fill text views and the
 * body, wrapped in sHead, is rendered in a WebView. If the notice has a file path, its last
 * segment before any ';' becomes fileName. A copy of that file under zhinong/download on external
 * storage decides whether the open-file link is visible. Tapping the name asks for confirmation,
 * then downloads through DownloadUtil with progress shown on the bar. On success a message goes to
 * mHandler, which shows the open link and hides the bar.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huangfei.library.utils.FileUtils;

import java.io.File;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.model.Notify;
import net.drarorel.digitalroom_jiangsu.utils.html.DownloadUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

public class RenWuDetailActivity extends AppBaseActivity implements View.OnClickListener {
    private TextView tv_title, tv_tongzhititle, tv_tongzhiauthor, tv_tongzhiunit, tv_tongzhidate, tv_fujian, tv_warntext;
    private WebView tv_content;
    Notify tongzhiBean;
    private ProgressBar progressBar;
    /**
     * Head styles: auto-sized images, and a 15px body with side margins and word wrapping so long
     * words break rather than widening the page.
     */
    String css = "<style type=\"text/css\" text-indent:2em> img {width:auto;height:auto;}body {margin-right:15px;margin-left:15px;margin-top:5px;font-size:15px;word-wrap:break-word;}</style>";
    /**
     * Page prefix; initView appends the notice body and closes the document. The viewport meta and
     * max-width rules keep images and body inside the screen width while still allowing zoom from
     * 0.5 to 2.0.
     */
    String sHead = "<html><head>"
            + "<meta name=\"viewport\" content=\"width=device-width, " +
            "initial-scale=1.0, minimum-scale=0.5, maximum-scale=2.0, user-scalable=yes\" />"
            + "<style>img{max-width:100% !important;height:auto !important;}</style>" + css
            + "<style>body{max-width:100% !important;}</style>"
            + "</head><body>";
    LinearLayout ll_fujian;
    /**
     * Shared by initView, onClick and the download dialog to build the local path under
     * zhinong/download.
     */
    String fileName;

    /**
     * showType becomes the toolbar title; the Notify travels in the bundle as a Serializable under
     * "tongzhiBean".
     */
    public static void startActivity(Context context, String showType, Notify tongzhiBean) {
        Intent intent = new Intent(context, RenWuDetailActivity.class);
        intent.putExtra("showType", showType);
        Bundle bundle = new Bundle();
        bundle.putSerializable("tongzhiBean", tongzhiBean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_tongzhi_detail);
        tv_tongzhititle = findViewById(R.id.tv_tongzhititle);
        tv_tongzhiauthor = findViewById(R.id.tv_tongzhiauthor);
        tv_tongzhiunit = findViewById(R.id.tv_tongzhiunit);
        tv_tongzhidate = findViewById(R.id.tv_tongzhidate);
        tv_content = findViewById(R.id.tv_content);
        tv_title = findViewById(R.id.tv_title);
        tv_fujian = findViewById(R.id.tv_fujian);
        tv_warntext = findViewById(R.id.tv_warntext);
        progressBar = findViewById(R.id.progressBar);
        tv_title.setText("任务详情");
        ll_fujian = findViewById(R.id.ll_fujian);
        Intent intent = getIntent();
        tongzhiBean = (Notify) intent.getSerializableExtra("tongzhiBean");
        if (tongzhiBean.getFilePath() != null && !tongzhiBean.getFilePath().equals("")) {
            ll_fujian.setVisibility(View.VISIBLE);
            // Example: "/upload/doc/report.pdf;123" gives the last segment "report.pdf;123", and
            // the ';' split then leaves "report.pdf".
            String[] fileStrArr = tongzhiBean.getFilePath().split("/");
            String[] fileStr = fileStrArr[fileStrArr.length - 1].split(";");
            fileName = fileStr[0];
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/zhinong/download/" + fileName;
            File file = new File(path);
            // An earlier download shows the open link at once; otherwise the link stays hidden
            // until a download succeeds.
            if (file.exists()) {
                tv_warntext.setVisibility(View.VISIBLE);
            } else {
                tv_warntext.setVisibility(View.GONE);
            }
            tv_fujian.setText(fileStr[0]);
        } else {
            ll_fujian.setVisibility(View.GONE);
        }
        String showType = intent.getStringExtra("showType");
        tv_title.setText(showType);
        if (tongzhiBean != null) {
            tv_tongzhititle.setText(tongzhiBean.getNoticeTitle());
            tv_tongzhiauthor.setText(tongzhiBean.getReleaseName());
            tv_tongzhiunit.setText(tongzhiBean.getUnit());
            // A timestamp in the "yyyy-MM-ddTHH:mm:ss" style is shown as "yyyy-MM-dd HH:mm:ss".
            String tongzhidate = tongzhiBean.getInsertTime().replace('T', ' ');
            tv_tongzhidate.setText(tongzhidate);
            tv_content.getSettings().setJavaScriptEnabled(true);
            tv_content.getSettings().setSupportZoom(true);
            // A wide viewport plus overview mode fits the page to the screen, and SINGLE_COLUMN
            // reflows the text to that width.
            tv_content.getSettings().setUseWideViewPort(true);
            tv_content.getSettings().setLoadWithOverviewMode(true);
            tv_content.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            // Newlines become <br/> so the notice's plain-text line breaks survive HTML rendering.
            tv_content.loadDataWithBaseURL(null, sHead + tongzhiBean.getNoticeContent().replace("\n", "<br/>") + "</body></html>", "text/html", "UTF-8", null);
        }

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        // Must match the path checked in initView so the existence checks agree with where
        // downloads are saved.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/zhinong/download/" + fileName;
        switch (v.getId()) {
            case R.id.tv_fujian:
                File file = new File(path);
                if (file.exists()) {
                    // Only the prompt differs: an existing file is offered a re-download, a
                    // missing one a first download.
                    showDialog("确定重新下载当前附件么？");
                } else {
                    showDialog("确定下载当前附件么？");
                }
                break;
            case R.id.tv_warntext:
                try {
                    // If building or starting the view Intent fails, the exception is caught and
                    // logged, so the screen stays open.
                    Intent intent = FileUtils.openFile(path);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            default:

        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_fujian.setOnClickListener(this);
        tv_warntext.setOnClickListener(this);
    }

    private void showDialog(String msg) {
        new AlertDialog.Builder(this)
                .setTitle("下载附件")
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The request uses the server host plus the file path up to its first ';'.
                        String url = "http://portal.example" + tongzhiBean.getFilePath().split(";")[0];

                        String[] filez = tongzhiBean.getFilePath().split("/");
                        // Recomputed the same way as in initView so fileName matches the file
                        // being fetched.
                        fileName = filez[filez.length - 1].split(";")[0];
                        progressBar.setVisibility(View.VISIBLE);
                        // Reset so a repeat download starts the bar from zero rather than from the
                        // last run's value.
                        progressBar.setProgress(0);
                        downloadfile(url);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void downloadfile(String url) {
        // Saves into zhinong/download, the directory the existence checks read; progress and
        // failure update the bar directly, while success goes through mHandler.
        DownloadUtil.get().download(url, "zhinong/download", new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                ToastUtil.showMessage("下载完成,请到zhinong/download目录下打开查看");
                Message message = new Message();
                message.what = 1;
                mHandler.sendMessage(message);
            }

            @Override
            public void onDownloading(int progress) {
                progressBar.setProgress(progress);
            }

            @Override
            public void onDownloadFailed() {
                ToastUtil.showMessage("下载失败");
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Built during activity construction, so it runs on the main thread's looper; it ignores
     * msg.what and reacts the same way to every message.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            tv_warntext.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    };

    /**
     * Shows a titled message box whose single button only closes it, because its listener is null.
     */
    public static void ShowMsg(String string, Context context) {
        AlertDialog.Builder b = new AlertDialog.Builder(context);
        b.setTitle("提示");
        b.setMessage(string);
        b.setPositiveButton("确定", null);
        b.show();
    }
}
