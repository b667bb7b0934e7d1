/*
 * Shows the detail of one news item: the title, publishing unit and date come directly from the
 * ZiXunListBean passed in the intent, and the body is fetched from the server and rendered in a
 * Tencent smtt WebView. initView reads the bean and configures the WebView, then loadData requests
 * the detail by the bean's id and title, parses the JSON reply and loads its HTML content wrapped
 * in sHead and closing tags. loadData needs the bean that initView reads, so initView has to run
 * first.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huangfei.library.utils.NetUtils;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.AppsConstants;
import net.drarorel.digitalroom_jiangsu.model.ZiXunListBean;
import net.drarorel.digitalroom_jiangsu.protocol.GetZiXunDetailProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 描       述:资讯列表详情
 */
public class ZiXunDetailActivity extends AppBaseActivity implements View.OnClickListener {
    private WebView mWebView;
    private TextView tv_title;
    private ImageView iv_operate;
    /**
     * Set from the intent in initView; loadData reads its id and title for the request.
     */
    private ZiXunListBean ziXunListBean;
    private GetZiXunDetailProtocol getZiXunDetailProtocol;
    private TextView tv_tongzhititle;
    private TextView tv_tongzhiauthor;
    private TextView tv_tongzhiunit;
    private TextView tv_tongzhidate;
    private TextView tv_fujian;
    private TextView tv_warntext;

    /**
     * The bean travels as a Serializable extra under "ziXunListBean", the key initView reads it
     * back with.
     */
    public static void startActivity(Context context, ZiXunListBean ziXunListBean) {
        Intent intent = new Intent(context, ZiXunDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("ziXunListBean", ziXunListBean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_rdzt_detail);
        tv_tongzhititle = (TextView) findViewById(R.id.tv_tongzhititle);
        tv_tongzhiauthor = (TextView) findViewById(R.id.tv_tongzhiauthor);
        tv_tongzhiunit = (TextView) findViewById(R.id.tv_tongzhiunit);
        tv_tongzhidate = (TextView) findViewById(R.id.tv_tongzhidate);
        // The view with id tv_content is the WebView that renders the fetched body.
        mWebView = (WebView) findViewById(R.id.tv_content);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("详情");

        iv_operate = (ImageView) findViewById(R.id.iv_operate);
        iv_operate.setVisibility(View.GONE);

        ziXunListBean = (ZiXunListBean) getIntent().getSerializableExtra("ziXunListBean");
        tv_tongzhititle.setText(ziXunListBean.get_title());
        tv_tongzhiauthor.setText(ziXunListBean.get_publishunit());
        // Only the part before the first "T" is shown, so a value shaped like
        // "yyyy-MM-ddTHH:mm:ss" displays just "yyyy-MM-dd"; a null edit time shows empty text.
        tv_tongzhidate.setText(ziXunListBean.get_edittime() == null ? "" : ziXunListBean.get_edittime().split("T")[0]);


        WebSettings settings = mWebView.getSettings();
        //设置支持JS
        settings.setJavaScriptEnabled(true);
        //设置提高webview的渲染优先级
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        //设置使用缓存方式
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //设置支持图片自动加载
        settings.setLoadsImagesAutomatically(true);
        //设置支持DOM存储
        settings.setDomStorageEnabled(true);
        //设置支持加载数据库
        settings.setDatabaseEnabled(true);
        //设置webview缓存路径
        String cacheDirPath = getFilesDir().getAbsolutePath() + AppsConstants.SERVER_NAME;
        settings.setDatabasePath(cacheDirPath);
        settings.setAppCachePath(cacheDirPath);
        //设置支持应用缓存
        settings.setAppCacheEnabled(true);
        settings.setSupportZoom(false); //不支持缩放
        settings.setBuiltInZoomControls(false);     //屏幕缩放控件不会显示在webview中
        // setUseWideViewPort方法设置webview推荐使用的窗口。使html界面自适应屏幕，可能无法缩放控制按钮。要与setLoadWithOverviewMode一起使用。
        settings.setUseWideViewPort(true);
        //setLoadWithOverviewMode方法是设置webview加载的页面的模式，也设置为true
        settings.setLoadWithOverviewMode(true);
        //设置是否支持存储
        settings.setDomStorageEnabled(true);
        // SINGLE_COLUMN reflows content to the view width, working with the wide viewport and
        // overview mode set above.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.setWebChromeClient(new WebChromeClient());

        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {

        // The response handler runs the JSON parse and page load; every parse or server failure
        // ends in the same "请求出错了" toast.
        getZiXunDetailProtocol = new GetZiXunDetailProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A response without "flag" shows a toast. A flag other than 1 throws its
                    // "reason", which is printed and a toast is shown to the user.
                    if (!jsonObject.isNull("flag")) {
                        // A flag of 1 means success and "data" holds the detail as a JSON object
                        // string that Gson maps onto a new ZiXunListBean.
                        int isSuccess = jsonObject.getInt("flag");
                        if (isSuccess == 1) {
                            String data = jsonObject.getString("data");
                            ZiXunListBean ziXunListBean = new Gson().fromJson(data, ZiXunListBean.class);

                            // The content is raw HTML placed between sHead and the closing body
                            // and html tags; a null base URL means relative links in it have no
                            // base to resolve against.
                            mWebView.loadDataWithBaseURL(null, sHead + ziXunListBean.get_content() + "</body></html>", "text/html", "UTF-8", null);

                        } else {
                            String reason = jsonObject.getString("reason");
                            throw new Exception(reason);
                        }
                    } else {
                        ToastUtil.showMessage("请求出错了");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showMessage("请求出错了");
                }

            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });

        // Without a network connection no request is made and only the "网络未连接" toast appears.
        if (NetUtils.isNetworkConnected()) {
            // The id is concatenated with an empty string to turn it into the string parameter
            // load expects.
            getZiXunDetailProtocol.load(ziXunListBean.get_id() + "", ziXunListBean.get_title());
        } else {
            ToastUtil.showMessage("网络未连接");
        }

    }


    /*
     * webview页面样式配置
     */

    String css = "<style type=\"text/css\" text-indent:2em>" +
            " img {width:auto;height:auto;}" +
            "body {margin-right:15px;" +
            "margin-left:15px;" +
            "margin-top:5px;" +
            "font-size:15px;" +
            "word-wrap:break-word;" +
            "}" +
            "</style>";
    /**
     * Page header for every detail: the viewport fits device width and allows zoom from 0.5 to
     * 2.0, images and body are capped at 100% width so wide content wraps instead of overflowing,
     * and the css field adds 15px side margins and a 15px font. css must stay declared above this
     * field, since an initializer cannot refer by simple name to a field declared after it.
     */
    String sHead = "<html><head>" +
            "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=0.5, maximum-scale=2.0, user-scalable=yes\" />"
            + "<style>img{max-width:100% !important;height:auto !important;}</style>" + css
            + "<style>body{max-width:100% !important;}</style>"
            + "</head><body>";

}
