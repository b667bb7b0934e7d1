/*
 * Shows one agricultural-technique article. initView reads the article id from the launching
 * Intent and, when the network is up, requests the article through GetNyjsDetailProtocol. The
 * callback parses the JSON into NyjsRootBean, fills the header text views and renders the HTML
 * body in a WebView wrapped by sHead. The attachment path decides the lower area: image paths
 * become a row of thumbnails, and any other path becomes an underlined file name. Tapping that
 * name asks for confirmation and downloads through DownloadUtil; mHandler then swaps the progress
 * bar for tv_warntext, which opens the saved copy. nyjsDetailBean is the state shared by the
 * callback, the dialog and the click handler.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huangfei.library.utils.FileUtils;
import com.huangfei.library.utils.NetUtils;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.MyImageLoader;
import net.drarorel.digitalroom_jiangsu.model.NyjsDetailBean;
import net.drarorel.digitalroom_jiangsu.model.NyjsRootBean;
import net.drarorel.digitalroom_jiangsu.protocol.GetNyjsDetailProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.utils.html.DownloadUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.LogUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.MyRootView;

import okhttp3.Call;

public class NyjsDetailActivity extends AppBaseActivity implements View.OnClickListener{
    private TextView tv_tongzhititle;
    private TextView tv_tongzhiauthor;
    private TextView tv_tongzhiunit;
    private TextView tv_tongzhidate;
    private TextView tv_title;
    private GetNyjsDetailProtocol getNyjsDetailProtocol;
    private WebView tv_content;
    /**
     * Starts empty and is filled from the "id" extra in initView; after a response it is replaced
     * with the id the server returned.
     */
    private String id= "";

    private TextView tv_fujian;
    private LinearLayout ll_fujian;
    private MyRootView ll_imges;


    private ImageView iv_operate;
    private TextView tv_warntext;
    private ProgressBar progressBar;
    /**
     * Set by the response callback and later read by showDialog and the tv_warntext branch for the
     * attachment paths.
     */
    private NyjsDetailBean nyjsDetailBean = null;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_nyjs_detail);
        tv_tongzhititle = findViewById(R.id.tv_tongzhititle);
        tv_tongzhiauthor = findViewById(R.id.tv_tongzhiauthor);
        tv_tongzhiunit = findViewById(R.id.tv_tongzhiunit);
        tv_tongzhidate = findViewById(R.id.tv_tongzhidate);
        tv_content = findViewById(R.id.tv_content);
        tv_title = findViewById(R.id.tv_title);
        tv_fujian = findViewById(R.id.tv_fujian);
        tv_warntext = findViewById(R.id.tv_warntext);
        ll_fujian = findViewById(R.id.ll_fujian);
        ll_imges = findViewById(R.id.ll_imges);

        progressBar = findViewById(R.id.progressBar);
        tv_title.setText("农业技术详情");
        iv_operate = findViewById(R.id.iv_operate);
        iv_operate.setVisibility(View.GONE);
        id = getIntent().getStringExtra("id");
        // The callback only builds the page; the request itself is sent at the end of initView,
        // once the connectivity and id checks pass.
        getNyjsDetailProtocol = new GetNyjsDetailProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String response) {
                NyjsRootBean nyjsRootBean = new Gson().fromJson(response,NyjsRootBean.class);
                if(nyjsRootBean != null){
                    nyjsDetailBean = nyjsRootBean.getDataModel();
                    if(nyjsDetailBean != null){
                        if((nyjsDetailBean.getFilePath() != null && !nyjsDetailBean.getFilePath().equals(""))){
                            // A path containing ".jpg" anywhere is treated as a ';'-separated
                            // image list, so "a.jpg;b.jpg" yields two 200x300-pixel views loading
                            // exFilePath+"a.jpg" and exFilePath+"b.jpg"; any other path is treated
                            // as one downloadable file.
                            if(nyjsDetailBean.getFilePath().contains(".jpg") ){
                                ll_fujian.setVisibility(View.GONE);
                                ll_imges.setVisibility(View.VISIBLE);
                                String [] imges = nyjsDetailBean.getFilePath().split(";");
                                for (int i = 0; i < imges.length; i++) {
                                    ImageView imageView = new ImageView(NyjsDetailActivity.this);
                                    //设置布局 宽度 高度
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(200,300);
                                    // FIT_XY stretches each image to fill its fixed 200x300 box
                                    // exactly, ignoring its aspect ratio.
                                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                    imageView.setLayoutParams(params);
                                    imageView.setPadding(0, 0, 0, 0);
                                    MyImageLoader.getInstance().displayImage(nyjsDetailBean.getExFilePath()+imges[i], imageView);
                                    ll_imges.addView(imageView);
                                }
                            }else {
                                ll_fujian.setVisibility(View.VISIBLE);
                                ll_imges.setVisibility(View.GONE);
                                // Only the last '/' segment is shown, so "upload/doc/plan.pdf"
                                // appears as an underlined "plan.pdf"; the full path stays in the
                                // bean for the download.
                                String[] p = nyjsDetailBean.getFilePath().split("/");
                                tv_fujian.setText(Html.fromHtml("<u>"+p[p.length-1]+"</u>"));
                            }

                        }else {
                            // When there is no attachment path, both attachment areas stay hidden.
                            ll_fujian.setVisibility(View.GONE);
                            ll_imges.setVisibility(View.GONE);
                        }
                        if(nyjsDetailBean != null){
                            tv_tongzhititle.setText(nyjsDetailBean.getTitle());
                            tv_tongzhiauthor.setText(nyjsDetailBean.getRealName());
                            tv_tongzhiunit.setText(nyjsDetailBean.getUnit());
                            id = nyjsDetailBean.getId()+"";
                            // The server's timestamp separates the date and the time with 'T';
                            // replacing it with a space gives a readable "date time" string.
                            String insertTime = nyjsDetailBean.getInsertTime().replace('T', ' ');
                            tv_tongzhidate.setText(insertTime); //发布时间
                            // SINGLE_COLUMN asks the WebView to lay the content out to fit the
                            // screen width.
                            tv_content.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                            // The body HTML is wrapped in sHead plus the closing tags so that its
                            // viewport and image-width styles apply to the article.
                            tv_content.loadDataWithBaseURL(null, sHead+nyjsDetailBean.getContent()+"</body></html>", "text/html", "UTF-8", null);

                        }

                    }
                }else {
                    // Gson returns null for empty input, so an empty reply is reported with the
                    // same toast as a network error.
                    ToastUtil.showMessage("请求出错，请重试");
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage("请求出错，请重试");
            }
        });
        // The request goes out only when the device is connected and an id was supplied; with no
        // network the user gets a toast and the screen stays empty.
        if(NetUtils.isNetworkConnected()){
            if(!id.equals("")){
                getNyjsDetailProtocol.load(id);
            }
        }else {
            ToastUtil.showMessage("网络未连接");
        }
    }

    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {

    }
    /**
     * Callers pass the article id here, and initView reads it back under the same "id" key.
     */
    public static void startActivity(Context context,String id) {
        Intent intent = new Intent(context,NyjsDetailActivity.class);
        intent.putExtra("id",id);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_fujian:
                showDialog();
                break;
            case R.id.tv_warntext:
                //打开已下载到本地的附件
                String path = Environment.getExternalStorageDirectory() + "/zhinong/download/" + FileUtils.getFileName(nyjsDetailBean.getFilePath()) + FileUtils.getFileHouZhui(nyjsDetailBean.getFilePath());
                LogUtil.e("progress","pathpath:" + path);
                // FileUtils.openFile builds the viewing Intent for that local path.
                Intent intent = FileUtils.openFile(path);
                startActivity(intent);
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
    /**
     * Page head for the WebView: the viewport matches the device width and allows pinch zoom
     * between 0.5x and 2x, and images are capped at the screen width with automatic height so they
     * shrink without distortion.
     */
    String sHead = "<html>" +
            "<head>" +
            "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=0.5, maximum-scale=2.0, user-scalable=yes\" />" +
            "<style>img{max-width:100% !important;height:auto !important;}</style>" +
            "<style>body{max-width:100% !important;}</style>" +
            "</head><body>";

    private void showDialog(){
        new AlertDialog.Builder(this).setTitle("下载附件").setMessage("确定下载当前附件么？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The download URL is the server prefix exFilePath joined to the relative
                // filePath, the same way the thumbnail URLs are built.
                String path = nyjsDetailBean.getExFilePath() + nyjsDetailBean.getFilePath();
                // The progress bar is shown at 0 before the download starts, and onDownloading
                // then feeds it each reported progress value.
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);
                downloadfile(path);

            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }
    private void downloadfile(String path){
        // Files are saved under "zhinong/download"; success and failure are routed through
        // mHandler as what codes 0 and 1, so those view changes happen in handleMessage.
        DownloadUtil.get().download(path, "zhinong/download", new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                //下载成功
                ToastUtil.showMessage("下载完成");
                Message message =  new Message();
                message.what = 0;
                mHandler.sendMessage(message);
            }

            @Override
            public void onDownloading(int progress) {
                //更新进度
                LogUtil.e("progress","progress:" + progress);
                progressBar.setProgress(progress);

            }

            @Override
            public void onDownloadFailed() {
                Message message =  new Message();
                message.what = 1;
                mHandler.sendMessage(message);
            }
        });
    }
    /**
     * Created with the activity, so it runs on the main thread. what == 0 (download finished)
     * swaps the progress bar for the "open file" text; what == 1 (download failed) hides the
     * progress bar and tells the user.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    //下载完成
                    tv_warntext.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    break;
                case 1:
                    progressBar.setVisibility(View.GONE);
                    ToastUtil.showMessage("下载失败，请重试");
                    break;
                // Any other message code is ignored.
                default:break;
            }
        }
    };
}
