/*
 * Shows one agricultural headline article. startActivity passes the title and the article id as
 * extras, initView binds the views and configures the Tencent X5 WebView, and loadData sends the
 * request through GetNyttDetailProtocol. The response is parsed into NyttDetailBean, which fills
 * the title and a source/views/time line. The HTML body is loaded into the WebView after its
 * inline font sizes are rewritten. loadData uses views assigned in initView, so initView must run
 * first.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.model.NyttDetailBean;
import net.drarorel.digitalroom_jiangsu.protocol.GetNyttDetailProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

import okhttp3.Call;

public class NyttDetailActivity extends AppBaseActivity implements View.OnClickListener{
    private GetNyttDetailProtocol getNyttDetailProtocol;
    private String nyttId = "";
    private TextView tv_detailTitle;
    private TextView tv_detailOther;

    private com.tencent.smtt.sdk.WebView wb_content;
    private TextView tv_content;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_nyttdetail);
        TextView textView = findViewById(R.id.tv_title);
        tv_detailTitle = findViewById(R.id.tv_nytttitle);
        tv_detailOther = findViewById(R.id.tv_nyttother);
        wb_content = findViewById(R.id.wb_content);
        tv_content = findViewById(R.id.tv_content);
        nyttId = getIntent().getStringExtra("nyttId");
        // The title field, declared below with an empty default, is replaced by the "title" extra
        // and shown in the header.
        title = getIntent().getStringExtra("title");
        textView.setText(title);

        wb_content.getSettings().setLayoutAlgorithm(com.tencent.smtt.sdk.WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wb_content.getSettings().setTextSize(com.tencent.smtt.sdk.WebSettings.TextSize.NORMAL);
        // JavaScript is enabled and network images are not blocked, so scripts and remote images
        // inside the article body can run and load.
        wb_content.getSettings().setJavaScriptEnabled(true);
        wb_content.getSettings().setBlockNetworkImage(false);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);

    }

    @Override
    protected void loadData() {
        getNyttDetailProtocol = new GetNyttDetailProtocol(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showMessage("请求出错了");
            }

            @Override
            public void onResponse(String response, int id) {
                NyttDetailBean nyttDetailBean = new Gson().fromJson(response,NyttDetailBean.class);
                if(nyttDetailBean != null){
                    tv_detailTitle.setText(nyttDetailBean.getTitle());
                    // The source, the view count and the time share one line, separated by two
                    // spaces.
                    tv_detailOther.setText("来源："+nyttDetailBean.getResource()+"  浏览："+nyttDetailBean.getBrowseCount()+"  时间："+nyttDetailBean.getInsertTimeStr());
                    // Each inline "font-size:..." declaration becomes "font-size:13pt;", while
                    // tag names such as "<font" are left as they are.
                    String content = nyttDetailBean.getContent().replaceAll("font-size\\s*:[^;\"'<>}]*;?","font-size:13pt;");
                    wb_content.loadDataWithBaseURL(null,sHead+content+"</body></html>", "text/html", "UTF-8", null);

                }else {
                    ToastUtil.showMessage("请求出错了");
                }

            }
        });
        // The request is keyed by the nyttId extra, and its result arrives in the callback above.
        getNyttDetailProtocol.load(nyttId);
    }
    /**
     * Sets a default body font of 15px with 15px side margins; inline sizes in the article have
     * already been forced to 13pt, and those override this default for their own elements.
     */
    String css="<style type=\"text/css\" text-indent:2em>" +
            " img {width:auto;height:auto;}body {margin-right:15px;margin-left:15px;margin-top:5px;font-size:15px;word-wrap:break-word;}</style>";
    /**
     * The referrer "never" meta asks the page not to send a Referer header when it fetches images
     * and links; css is inserted after the image rule.
     */
    String sHead = "<html><head>" +
            "<meta name=\"referrer\" content=\"never\"/>"+
            "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=0.5, maximum-scale=2.0, user-scalable=yes\" />" +
            "<style>img{max-width:100%;height:auto !important;}</style>" + css  +
            "<style>body{max-width:100% ;}</style>" +
            "</head><body>";
    String title = "";


    public static void startActivity(Context context, String title,String nyttId) {
        Intent intent = new Intent(context,NyttDetailActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("nyttId",nyttId);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
