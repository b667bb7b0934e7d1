/*
 * Shows one notice passed in the intent: title, author, unit and time go into text views, and the
 * body is wrapped in a fixed HTML head and rendered in a WebView. When the notice has a file path,
 * an underlined attachment link is shown. All the setup happens in initView, which also sends a
 * browse request with the notice id when the network is up and ignores its result. Clicks are
 * routed through onClick: back closes the screen, the attachment asks for confirmation and then
 * downloads with a progress bar, and share opens ShareActivity with a link chosen from the title.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huangfei.library.utils.NetUtils;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.model.Share;
import net.drarorel.digitalroom_jiangsu.model.TongzhiBean;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.protocol.NoticeBrowseProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.DownloadUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

import okhttp3.Call;

public class TongzhiDetailActivity extends AppBaseActivity implements View.OnClickListener {
    TongzhiBean tongzhiBean;
    private TextView tv_tongzhititle;
    private TextView tv_tongzhiauthor;
    private TextView tv_tongzhiunit;
    private TextView tv_tongzhidate;
    private WebView tv_content;
    private TextView tv_title;
    private TextView tv_fujian;
    private LinearLayout ll_fujian;
    private NoticeBrowseProtocol bannerBrowseProtocol;
    private ProgressBar progressBar;
    private ImageView iv_operate;
    private TextView tv_warntext;
    private String id;

    /**
     * Inline style: images size themselves, the body gets 15px side margins, a 5px top margin and
     * 15px text, and long words wrap.
     */
    String css="<style type=\"text/css\" text-indent:2em> img {width:auto;height:auto;}body {margin-right:15px;margin-left:15px;margin-top:5px;font-size:15px;word-wrap:break-word;}</style>";
    /**
     * Page prefix: a viewport allowing zoom from 0.5 to 2.0, image and body width capped at 100%,
     * then css; initView appends the content and the closing tags.
     */
    String sHead = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=0.5, maximum-scale=2.0, user-scalable=yes\" /><style>img{max-width:100% !important;height:auto !important;}</style>" + css + "<style>body{max-width:100% !important;}</style></head><body>";

    /**
     * The notice travels as a Serializable under the key "tongzhiBean", the same key initView
     * reads it back with.
     */
    public static void startActivity(Context context, TongzhiBean tongzhiBean) {
        Intent intent = new Intent(context, TongzhiDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("tongzhiBean", tongzhiBean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_tongzhi_detail);
        tv_tongzhititle = (TextView) findViewById(R.id.tv_tongzhititle);
        tv_tongzhiauthor = (TextView) findViewById(R.id.tv_tongzhiauthor);
        tv_tongzhiunit = (TextView) findViewById(R.id.tv_tongzhiunit);
        tv_tongzhidate = (TextView) findViewById(R.id.tv_tongzhidate);
        tv_content = (WebView) findViewById(R.id.tv_content);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_fujian = (TextView) findViewById(R.id.tv_fujian);
        tv_warntext = (TextView) findViewById(R.id.tv_warntext);
        ll_fujian = (LinearLayout) findViewById(R.id.ll_fujian);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        tv_title.setText("通知详情");
        iv_operate = (ImageView) findViewById(R.id.iv_operate);
        iv_operate.setVisibility(View.VISIBLE);

        tongzhiBean = (TongzhiBean) getIntent().getSerializableExtra("tongzhiBean");
        // The attachment label is the last path segment, e.g. "files/2/report.doc" shows
        // "report.doc", underlined through Html.fromHtml.
        if (tongzhiBean.getFilePath() != null && !tongzhiBean.getFilePath().equals("")) {
            ll_fujian.setVisibility(View.VISIBLE);
            String[] split = tongzhiBean.getFilePath().split("/");
            tv_fujian.setText(Html.fromHtml("<u>" + split[split.length - 1] + "</u>"));
        } else {
            ll_fujian.setVisibility(View.GONE);
        }
        if (tongzhiBean != null) {
            tv_tongzhititle.setText(tongzhiBean.getTitle());
            tv_tongzhiauthor.setText(tongzhiBean.getAuthorName());
            tv_tongzhiunit.setText(tongzhiBean.getUnit());
            // The id is kept as a string for the browse request; it stays null when the bean is
            // null.
            id = tongzhiBean.getId() + "";
            // The 'T' separator of an ISO-style timestamp becomes a space for display.
            String insertTime = tongzhiBean.getInsertTime().replace('T', ' ');
            tv_tongzhidate.setText(insertTime);

            tv_content.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

            tv_content.getSettings().setDomStorageEnabled(true);
            // Raw newlines would collapse in HTML, so each one becomes <br/> before the content is
            // wrapped between sHead and the closing tags.
            tv_content.loadDataWithBaseURL(null, sHead + tongzhiBean.getContent().replace("\n", "<br/>") + "</body></html>", "text/html", "UTF-8", null);

        }
        // Both callbacks are empty, so the browse request only informs the server and changes
        // nothing on screen.
        bannerBrowseProtocol = new NoticeBrowseProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
            }
        });
        // The request is sent only when the network is connected and the id is non-empty; with no
        // network the user gets a toast instead.
        if (NetUtils.isNetworkConnected()) {
            if (!id.equals("")) {
                bannerBrowseProtocol.load(id);
            }
        } else {
            ToastUtil.showMessage("网络未连接");
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_fujian.setOnClickListener(this);
        iv_operate.setOnClickListener(this);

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
            case R.id.tv_fujian:
                showDialog();
                break;
            case R.id.iv_operate:
                Share share = new Share();
                share.setTitle(tongzhiBean.getTitle());
                // The share link is one of two fixed detail pages, chosen by whether the title
                // contains "智慧农民".
                if (tongzhiBean.getTitle().contains("智慧农民")){
                    share.setUrl("http://share.example/Home/DetailInfo/64");
                }else {
                    share.setUrl("http://share.example/Home/DetailInfo/63");
                }
                ShareActivity.startActivity(this, share);
                break;
        }
    }

    /**
     * Confirming resets the progress bar to 0, shows it and starts the download; cancelling only
     * dismisses the dialog.
     */
    private void showDialog() {
        new AlertDialog.Builder(this).setTitle("下载附件").setMessage("确定下载当前附件么？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        String filePath = tongzhiBean.getFilePath();
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(0);
                        downloadfile(filePath);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    private void downloadfile(String filePath) {
        // Downloads the attachment into "zhinong/download". On success it shows the warning text
        // and hides the bar; on failure it only hides the bar and shows a toast.
        DownloadUtil.get().download(filePath, "zhinong/download", new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                ToastUtil.showMessage("下载完成");
                tv_warntext.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onDownloading(int progress) {
                // The progress value from DownloadUtil is passed to the bar unchanged.
                progressBar.setProgress(progress);

            }

            @Override
            public void onDownloadFailed() {
                ToastUtil.showMessage("下载失败");
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
