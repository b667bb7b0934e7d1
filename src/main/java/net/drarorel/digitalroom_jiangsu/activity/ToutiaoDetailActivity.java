/*
 * Displays one headline item passed in the launching Intent. initView copies the item's title,
 * browse count, source and date into text views and renders its HTML body in a WebView. It then
 * reports the view through TouTiaoBrowseProtocol, using the item's id. startActivity stores the
 * item under the key "touTiao", which initView reads back. setListener uses tv_fujian, which
 * initView assigns, so the base class has to call initView first.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.model.TouTiao;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.protocol.TouTiaoBrowseProtocol;

import okhttp3.Call;

public class ToutiaoDetailActivity extends AppBaseActivity implements View.OnClickListener {
    /**
     * Item read back from the Intent extra; when it is null the header views and the WebView stay
     * unfilled and no browse report is sent.
     */
    TouTiao touTiao;
    private TextView tv_tongzhititle, tv_tongzhiauthor, tv_tongzhiunit, tv_tongzhidate, tv_title, tv_fujian, tv_warntext;
    private WebView wb_content;
    private LinearLayout ll_fujian;
    /**
     * HTML prefix wrapped around the item's content. The viewport fits the page to the device
     * width and allows zoom between 0.5x and 2x. The styles cap images and the body at 100% width
     * with automatic height, so wide images shrink and keep their aspect ratio. initView adds the
     * closing body and html tags.
     */
    String sHead = "<html><head>" +
            "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=0.5, maximum-scale=2.0, user-scalable=yes\" />" +
            "<style>img{max-width:100% !important;height:auto !important;}</style>" +
            "<style>body{max-width:100% !important;}</style>" +
            "</head><body>";
    private ProgressBar progressBar;
    private TouTiaoBrowseProtocol touTiaoBrowseProtocol;


    /**
     * The bundle key must match the one initView reads, and the item goes in through
     * putSerializable, so TouTiao has to be Serializable.
     */
    public static void startActivity(Context context, TouTiao touTiao) {
        Intent intent = new Intent(context, ToutiaoDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("touTiao", touTiao);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_toutiao_detail);
        tv_tongzhititle = findViewById(R.id.tv_tongzhititle);
        tv_tongzhiauthor = findViewById(R.id.tv_tongzhiauthor);
        tv_tongzhiunit = findViewById(R.id.tv_tongzhiunit);
        tv_tongzhidate = findViewById(R.id.tv_tongzhidate);
        tv_title = findViewById(R.id.tv_title);
        tv_fujian = findViewById(R.id.tv_fujian);
        tv_warntext = findViewById(R.id.tv_warntext);
        progressBar = findViewById(R.id.progressBar);
        wb_content = findViewById(R.id.wb_content);
        tv_title.setText("头条详情");
        touTiao = (TouTiao) getIntent().getSerializableExtra("touTiao");
        ll_fujian = findViewById(R.id.ll_fujian);
        ll_fujian.setVisibility(View.GONE);
        if (touTiao != null) {
            tv_tongzhititle.setText(touTiao.getNewsTopTitle());
            tv_tongzhiauthor.setText(" 浏览量：" + touTiao.getNewsTopBrowse());
            tv_tongzhiunit.setText(touTiao.getNewsTopResource());
            String time = touTiao.getInsertTime();
            // Keeps the part before the first "T", so an ISO-style value such as
            // yyyy-MM-ddTHH:mm:ss shows only yyyy-MM-dd; a value with no "T" is shown whole.
            String[] times = time.split("T");
            tv_tongzhidate.setText(times[0]);
            wb_content.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            // The layout algorithm is set before the HTML is loaded. The body goes in as a UTF-8
            // string wrapped between sHead and the closing tags, with no base URL.
            wb_content.loadDataWithBaseURL(null,sHead + touTiao.getNewsTopContent() + "</body></html>", "text/html", "UTF-8", null);
            // The browse report is sent once each time the screen is built, with the numeric id
            // turned into a string; its reply and any error leave the screen unchanged.
            touTiaoBrowseProtocol = new TouTiaoBrowseProtocol(this, new NetWorkCallBack<String>() {
                @Override
                public void onResponse(String s) {
                    if (s.equals("更新成功")) {
                    } else {
                    }
                }

                @Override
                public void onError(Call call, Exception e) {

                }
            });
            if (touTiao != null)
                touTiaoBrowseProtocol.load(touTiao.getId() + "");
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_fujian.setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    /**
     * Only the back icon is handled here; it closes the screen.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
