/*
 * Fetches one news item by the id extra and shows its title, author, source, date and HTML body.
 * loadData hands a string callback to loadDetail. Subclasses override loadDetail to call a
 * different endpoint while keeping this parsing and display.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.model.SanNongSpiderDetailBean;
import net.drarorel.digitalroom_jiangsu.protocol.GetSanNongSpiderDetailProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;

import okhttp3.Call;

/**
 * 三农资讯详情：按 id 取一条资讯，显示标题、作者、来源、时间和正文
 */
public class SanNongSpiderDetailActivity extends AppBaseActivity implements View.OnClickListener {
    /**
     * Bound in initView and written only when a response parses.
     */
    private TextView tv_tongzhititle;
    private TextView tv_tongzhiauthor;
    private TextView tv_tongzhiunit;
    private TextView tv_tongzhidate;
    private WebView mWebView;

    public static void startActivity(Context context, String id) {
        Intent intent = new Intent(context, SanNongSpiderDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        // Uses the notice-detail layout, which must hold a WebView under tv_content.
        setContentView(R.layout.activity_tongzhi_detail);
        ((TextView) findViewById(R.id.tv_title)).setText("详情");
        tv_tongzhititle = (TextView) findViewById(R.id.tv_tongzhititle);
        tv_tongzhiauthor = (TextView) findViewById(R.id.tv_tongzhiauthor);
        tv_tongzhiunit = (TextView) findViewById(R.id.tv_tongzhiunit);
        tv_tongzhidate = (TextView) findViewById(R.id.tv_tongzhidate);
        mWebView = (WebView) findViewById(R.id.tv_content);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // The id is read from the intent here, so subclasses only need to put it under "id".
        loadDetail(getIntent().getStringExtra("id"), new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
                Toast.makeText(SanNongSpiderDetailActivity.this, "加载失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                try {
                    // flag 不为 1 时 parseData 抛出并提示原因
                    SanNongSpiderDetailBean bean = new Gson().fromJson(URLConstants.parseData(response), SanNongSpiderDetailBean.class);
                    tv_tongzhititle.setText(bean.getTitle());
                    tv_tongzhiauthor.setText(bean.getAuthor());
                    tv_tongzhiunit.setText(bean.getResource());
                    tv_tongzhidate.setText(bean.getReleaseTime());
                    // The fragment is wrapped in a bare html and body pair before loading, with no
                    // base URL, so relative links inside it have nothing to resolve against.
                    mWebView.loadDataWithBaseURL(null, "<html><body>" + bean.getContent() + "</body></html>", "text/html", "UTF-8", null);
                } catch (Exception e) {
                    // Any failure in parsing or display is only logged; views filled before the
                    // failure keep their text.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 请求详情，子类换成自己的接口
     */
    protected void loadDetail(String id, NetWorkCallBack<String> callBack) {
        // The default request; DigitalBZSpiderDetailActivity overrides this method to use its own
        // protocol.
        new GetSanNongSpiderDetailProtocol(this, callBack).load(id);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
