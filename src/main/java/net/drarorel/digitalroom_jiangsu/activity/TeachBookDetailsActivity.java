/*
 * Shows a textbook one chapter at a time. The book id, title and info arrive as Intent extras.
 * loadData sends the id and the saved "adduserid" to GetTeachBookDetailProtocol; a reply whose
 * message is "1" fills mAnswers, and the first chapter is shown at once. The catalog button opens
 * TeachBookCatalogPopupWindow over the same list, and the chosen entry comes back as a string that
 * is parsed into the index for showChapter. mAnswers is the state these paths share, and it stays
 * null until a reply carries data.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.huangfei.library.utils.SharedPreferences;

import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.model.TeachBookDetailAnswers;
import net.drarorel.digitalroom_jiangsu.model.TeachBookDetailRoot;
import net.drarorel.digitalroom_jiangsu.protocol.GetTeachBookDetailProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.popupwindow.TeachBookCatalogPopupWindow;

import okhttp3.Call;

/**
 * 教材阅读：按目录显示各章内容。服务端 message 为 1 时才可阅读（未购买的收费教材不显示内容）
 */
public class TeachBookDetailsActivity extends AppBaseActivity implements View.OnClickListener {
    private TextView tv_catelogs;
    private TextView tv_m_title;
    private WebView mWebView;
    /**
     * Chapter list from the last accepted reply. It stays null after a network error, a message
     * other than "1" or a reply without data, and the catalog click checks for that null.
     */
    private List<TeachBookDetailAnswers> mAnswers;
    /**
     * Kept in a field so the selection callback can dismiss the window it belongs to.
     */
    private TeachBookCatalogPopupWindow mCatalogPopupWindow;

    /**
     * extra 名称与 TeachBookFragment 直接构造的 Intent 相同
     */
    public static void startActivity(Context context, int bookid, String booktitle, String bookinfo) {
        Intent intent = new Intent(context, TeachBookDetailsActivity.class);
        intent.putExtra("bookid", bookid);
        intent.putExtra("booktitle", booktitle);
        intent.putExtra("bookinfo", bookinfo);
        context.startActivity(intent);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_teachbookdetails);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("booktitle"));
        ((TextView) findViewById(R.id.tv_info)).setText(getIntent().getStringExtra("bookinfo"));
        tv_catelogs = (TextView) findViewById(R.id.tv_catelogs);
        tv_m_title = (TextView) findViewById(R.id.tv_m_title);
        mWebView = (WebView) findViewById(R.id.wb_content);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_catelogs.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // The book id is sent as a decimal string, with 0 when the extra is absent. The user id is
        // read from SharedPreferences under "adduserid" and is empty if it was never saved.
        new GetTeachBookDetailProtocol(this, new NetWorkCallBack<TeachBookDetailRoot>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage("加载失败，请检查网络后重试");
            }

            @Override
            public void onResponse(TeachBookDetailRoot root) {
                // A null reply and any message other than "1" are both reported as a book that
                // must be bought first.
                if (root == null || !"1".equals(root.getMessage())) {
                    ToastUtil.showMessage("该教材购买后才能阅读");
                    return;
                }
                // Missing data leaves mAnswers null. An empty answer list is still stored, so the
                // catalog button then opens a popup with no entries instead of showing the
                // no-catalog toast.
                mAnswers = root.getData() == null ? null : root.getData().getAnswers();
                if (mAnswers == null || mAnswers.size() == 0) {
                    ToastUtil.showMessage("暂无目录");
                    return;
                }
                showChapter(0);
            }
        }).load(getIntent().getIntExtra("bookid", 0) + "", SharedPreferences.getInstance().getString("adduserid", ""));
    }

    private void showChapter(int position) {
        // position must lie within mAnswers, because List.get throws for an index outside it.
        TeachBookDetailAnswers answer = mAnswers.get(position);
        tv_m_title.setText(answer.getTitle());
        // The chapter content is wrapped in a bare html/body page. With a null base URL, relative
        // links and image paths in the content have nothing to resolve against.
        mWebView.loadDataWithBaseURL(null, "<html><body>" + answer.getContent() + "</body></html>", "text/html", "UTF-8", null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_catelogs:
                if (mAnswers == null) {
                    ToastUtil.showMessage("暂无目录");
                    break;
                }
                // A new popup is built on each click from the current mAnswers.
                mCatalogPopupWindow = new TeachBookCatalogPopupWindow(this, mAnswers, new TeachBookCatalogPopupWindow.OnOrderSelectListener() {
                    @Override
                    public void getOrderRule(String orderRule) {
                        mCatalogPopupWindow.dismiss();
                        // The selection string is read as a decimal index into mAnswers, so "2"
                        // shows the third chapter. A non-numeric string makes parseInt throw.
                        showChapter(Integer.parseInt(orderRule));
                    }
                });
                // Focusable lets the popup take touch and back-key input, and outside touches are
                // also delivered to the popup window.
                mCatalogPopupWindow.setFocusable(true);
                mCatalogPopupWindow.setOutsideTouchable(true);
                mCatalogPopupWindow.showAsDropDown(tv_catelogs);
                break;
        }
    }
}
