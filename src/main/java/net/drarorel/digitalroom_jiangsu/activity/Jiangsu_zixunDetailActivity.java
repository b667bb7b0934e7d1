/*
 * Shows one article from the learning platform. The id and category come from the intent. The
 * category titles the bar, and the id is passed to a protocol that returns a parsed bean. The
 * bean's fields fill the text views, and its HTML content goes into the web view.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.smtt.sdk.WebView;

import java.io.IOException;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.model.JiangSuXxPTDetailBean;
import net.drarorel.digitalroom_jiangsu.protocol.JiangSuPlatformDetailProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;

import okhttp3.Call;

/**
 * 学习平台图文详情：按 id 取详情，显示标题、作者、来源、发布时间和正文，标题栏显示所属栏目
 */
public class Jiangsu_zixunDetailActivity extends AppBaseActivity implements View.OnClickListener {

    private TextView tv_tongzhititle;
    private TextView tv_tongzhiauthor;
    private TextView tv_tongzhiunit;
    private TextView tv_tongzhidate;
    /**
     * This WebView comes from the imported SDK package rather than android.webkit.
     */
    private WebView mWebView;

    public static void startActivity(Context context, String id, String category) {
        Intent intent = new Intent(context, Jiangsu_zixunDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("category", category);
        context.startActivity(intent);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        // Reuses the activity_rdzt_detail layout; the bar title set next is the category the
        // caller passed, not the article's own title.
        setContentView(R.layout.activity_rdzt_detail);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("category"));
        tv_tongzhititle = (TextView) findViewById(R.id.tv_tongzhititle);
        tv_tongzhiauthor = (TextView) findViewById(R.id.tv_tongzhiauthor);
        tv_tongzhiunit = (TextView) findViewById(R.id.tv_tongzhiunit);
        tv_tongzhidate = (TextView) findViewById(R.id.tv_tongzhidate);
        // Despite its id, this view is a WebView that renders the content HTML.
        mWebView = (WebView) findViewById(R.id.tv_content);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // The protocol hands back an already parsed bean, so no JSON handling happens here; the
        // request starts as soon as the callback is built, and the callback writes into the views
        // bound in initView.
        new JiangSuPlatformDetailProtocol(this, new NetWorkCallBack<JiangSuXxPTDetailBean>() {
            @Override
            public void onResponse(JiangSuXxPTDetailBean bean) {
                tv_tongzhititle.setText(bean.getTitle());
                tv_tongzhiauthor.setText(bean.getAuthor());
                // The unit view shows the bean's resource field, which is the article's source.
                tv_tongzhiunit.setText(bean.getResource());
                tv_tongzhidate.setText(bean.getReleaseTime());
                // 正文是 HTML 片段
                mWebView.loadDataWithBaseURL(null, bean.getContent(), "text/html", "UTF-8", null);
            }

            @Override
            public void onError(Call call, Exception e) {
                // 这里只提示请求失败；服务器拒绝时由协议提示服务器的消息
                if (e instanceof IOException) {
                    Toast.makeText(Jiangsu_zixunDetailActivity.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        }).load(getIntent().getStringExtra("id"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
