/*
 * Shows a web page in a WebView under a title bar; the URL and title come from the launching
 * intent's "url" and "title" extras, and the back button closes the screen.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;

public class AgreementActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Loaded once in initView; nothing else here changes its settings or content.
     */
    private WebView agreement_webview;
    private TextView tv_agreement;


    /**
     * Starts the screen without the "url" and "title" extras, so initView reads null for both.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, AgreementActivity.class));
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_agreement);
        agreement_webview = findViewById(R.id.agreement_webview);
        TextView tvTitle = findViewById(R.id.tv_title);
        Intent intent = getIntent();
        // Both extras are passed on without checks; loadUrl and setText receive whatever the
        // caller supplied.
        String url = intent.getStringExtra("url");
        String title = intent.getStringExtra("title");
        tvTitle.setText(title);
        agreement_webview.loadUrl(url);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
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
        }
    }
}
