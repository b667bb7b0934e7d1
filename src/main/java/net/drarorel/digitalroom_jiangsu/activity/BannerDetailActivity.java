/*
 * Shows one notice passed in through the Intent: its title, author, unit, date and HTML body, plus
 * an attachment link when the bean has a file path. On opening, it reports the view through
 * BannerBrowseProtocol, adding the top-info string when one was given. On success it broadcasts
 * update_post_data_receiver so other screens refresh. Tapping the attachment asks for
 * confirmation, then downloads the file into zhinong/download with a progress bar. mHandler then
 * reveals a text that opens the saved file. A share action is wired, but its icon is hidden.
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
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huangfei.library.utils.FileUtils;
import com.huangfei.library.utils.NetUtils;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.model.Share;
import net.drarorel.digitalroom_jiangsu.model.TongzhiBean;
import net.drarorel.digitalroom_jiangsu.protocol.BannerBrowseProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.utils.html.DownloadUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

import okhttp3.Call;

public class BannerDetailActivity extends AppBaseActivity implements View.OnClickListener {

    TongzhiBean tongzhiBean;
    private TextView tv_tongzhititle;
    private TextView tv_tongzhiauthor;
    private TextView tv_tongzhiunit;
    private TextView tv_tongzhidate;
    private WebView tv_content;
    private TextView tv_title;
    private ImageView iv_operate;
    private TextView tv_fujian;
    private TextView tv_warntext;
    private ProgressBar progressBar;
    private LinearLayout ll_fujian;
    private String id = "";
    private BannerBrowseProtocol bannerBrowseProtocol;
    private String topInfo = "";

    /**
     * Puts the bean into a Bundle as Serializable and topInfo in as a plain extra. initView reads
     * both back under the same keys.
     */
    public static void startActivity(Context context, String topInfo, TongzhiBean tongzhiBean) {

        Intent intent = new Intent(context, BannerDetailActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtra("topInfo", topInfo);
        bundle.putSerializable("tongzhiBean", tongzhiBean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * CSS with 15px side margins and 15px text, merged into sHead.
     */
    String css = "<style type=\"text/css\" text-indent:2em> img {width:auto;height:auto;}" +
            "body {margin-right:15px;margin-left:15px;margin-top:5px;font-size:15px;word-wrap:break-word;}</style>";
    /**
     * Page head wrapped around the notice body. It sets a device-width viewport that allows zoom
     * from 0.5 to 2.0, and it limits images to 100% width so they do not overflow the WebView.
     */
    String sHead =
            "<html><head><meta name=\"viewport\" " +
                    "content=\"width=device-width, initial-scale=1.0, " +
                    "minimum-scale=0.5, maximum-scale=2.0, user-scalable=yes\" /><style>img{max-width:100%;height:auto !important;}</style>" + css
                    + "<style>body{max-width:100% ;}</style></head><body>";

    @Override
    protected void initView() {
        setContentView(R.layout.activity_banner_detail);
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
        tv_title.setText("动态详情");
        iv_operate = (ImageView) findViewById(R.id.iv_operate);
        // The share icon is hidden, so its branch in onClick is reached only if the icon is shown
        // again.
        iv_operate.setVisibility(View.GONE);

        Intent intent = getIntent();
        tongzhiBean = (TongzhiBean) intent.getSerializableExtra("tongzhiBean");
        topInfo = intent.getStringExtra("topInfo");
        // The attachment row shows the last path segment, underlined. For example, a/b/report.pdf
        // shows report.pdf.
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
            // id is the bean's id as a string. It must be non-empty for the browse report below to
            // be sent.
            id = tongzhiBean.getId() + "";
            String date = tongzhiBean.getInsertTime();
            // A value longer than ten characters has a time part, so only the text before the
            // first T is kept: yyyy-MM-ddTHH:mm:ss becomes yyyy-MM-dd. A shorter value only has
            // any T turned into a space.
            if (date.length() > 10) {
                date = tongzhiBean.getInsertTime().split("T")[0];
            } else {
                date = tongzhiBean.getInsertTime().replace('T', ' ');
            }
            tv_tongzhidate.setText(date);
            WebSettings ws = tv_content.getSettings();
            // Single-column layout and the smallest text size fit the HTML to the screen width.
            ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            ws.setTextSize(WebSettings.TextSize.SMALLEST);
            String sBody = tongzhiBean.getContent();
            String htmlText = sHead + sBody + "</body></html>";
            // With a null base URL, the built page is loaded straight from the string and decoded
            // as UTF-8.
            tv_content.loadDataWithBaseURL(null, htmlText, "text/html", "UTF-8", null);
        }

        // Only success is acted on. A failed report is ignored.
        bannerBrowseProtocol = new BannerBrowseProtocol(this, new NetWorkCallBack<String>() {

            @Override
            public void onResponse(String data) {
                //发送广播通知刷新其他界面数据
                sendBroadcast(new Intent("update_post_data_receiver"));
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
        try {
            if (NetUtils.isNetworkConnected()) {
                if (!id.equals("")) {
                    // A non-empty topInfo is sent with the id. Otherwise an empty string is sent
                    // in its place.
                    if (topInfo != null && !topInfo.equals("")) {
                        //置顶id
                        bannerBrowseProtocol.load(id, topInfo);
                    } else {
                        //普通
                        bannerBrowseProtocol.load(id, "");
                    }
                }
            } else {
                ToastUtil.showMessage("网络未连接");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void init() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_operate:
                Share share = new Share();
                share.setTitle(tongzhiBean.getTitle());
                // The share URL is one of two fixed detail pages, chosen by whether the title
                // contains that phrase.
                if (tongzhiBean.getTitle().contains("智慧农民")) {
                    share.setUrl("http://portal.example/Home/DetailInfo/64");
                } else {
                    share.setUrl("http://portal.example/Home/DetailInfo/63");
                }
                ShareActivity.startActivity(this, share);
                break;
            case R.id.tv_fujian:
                showDialog();
                break;
            case R.id.tv_warntext:
                try {
                    // Builds the path of the downloaded copy under zhinong/download on external
                    // storage, the folder that downloadfile uses. If building the path or opening
                    // the file throws, the error is printed and nothing opens.
                    String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/zhinong/download/" + FileUtils.getFileName(tongzhiBean.getFilePath() + FileUtils.getFileHouZhui(tongzhiBean.getFilePath()));

                    startActivity(FileUtils.openFile(path));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_fujian.setOnClickListener(this);
        iv_operate.setOnClickListener(this);
        tv_warntext.setOnClickListener(this);
    }

    private void showDialog() {

        new android.app.AlertDialog.Builder(this)
                .setTitle("下载附件")
                .setMessage("确定下载当前附件么？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        String filePath = tongzhiBean.getFilePath();
                        // The progress bar is shown and reset to zero before the download begins.
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(0);
                        downloadfile(filePath);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })
                .show();

    }

    /**
     * Handles any message after a successful download: it shows the open-file text and hides the
     * progress bar. msg.what is not read.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            tv_warntext.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    };

    private void downloadfile(String path) {
        // Success shows a toast and posts to mHandler. Progress is written straight to the bar.
        // Failure only hides the bar, so the open-file text stays hidden.
        DownloadUtil.get().download(path, "zhinong/download", new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                ToastUtil.showMessage("下载完成");
                Message msg = new Message();
                msg.what = 1;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onDownloading(int progress) {
                progressBar.setProgress(progress);
            }

            @Override
            public void onDownloadFailed() {
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
