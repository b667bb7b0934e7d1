/*
 * Shows a two-level price catalog: kinds in the left list and the entries of the selected kind in
 * the right list. loadData asks for the kinds with type "kind" and empty names. When the kinds
 * arrive, type becomes "product" and the entries for the first kind are requested. Tapping a kind
 * highlights it, makes it the current kindname and requests its entries. Both request paths share
 * type, kindname and proname, and nothing in this class ever changes proname from empty.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.huangfei.library.utils.NetUtils;

import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.adapter.JGHQFirstCatalogAdapter;
import net.drarorel.digitalroom_jiangsu.adapter.JGHQSecondCatalogAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.JGHQSecondCatalog;
import net.drarorel.digitalroom_jiangsu.protocol.JGHQDisciplineProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.JGHQSecondDisciplineProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

import okhttp3.Call;

public class JiaGeHangQingCatalogActivity extends AppBaseActivity implements View.OnClickListener {

    private ListView lv_firstCatalog;
    private ListView lv_secodCatalog;

    private JGHQFirstCatalogAdapter jghqFirstCatalogAdapter;
    private JGHQSecondCatalogAdapter jghqSecondCatalogAdapter;

    private JGHQDisciplineProtocol jghqDisciplineProtocol;
    private JGHQSecondDisciplineProtocol jghqSecondDisciplineProtocol;

    /**
     * Request mode. It is "kind" for the first-level call, becomes "product" before any
     * second-level call, and never switches back.
     */
    private String type = "kind";
    /**
     * The currently selected kind; second-level replies are checked against it before they are
     * shown.
     */
    private String kindname = "";
    private String proname = "";

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, JiaGeHangQingCatalogActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {

        setContentView(R.layout.activity_jiagehangqingcatalog);
        TextView tv_titile = findViewById(R.id.tv_title);
        tv_titile.setText("价格行情");

        lv_firstCatalog = findViewById(R.id.lv_firstCatalog);
        lv_secodCatalog = findViewById(R.id.lv_secodCatalog);

        jghqFirstCatalogAdapter = new JGHQFirstCatalogAdapter(this);
        lv_firstCatalog.setAdapter(jghqFirstCatalogAdapter);

        jghqSecondCatalogAdapter = new JGHQSecondCatalogAdapter(this);
        lv_secodCatalog.setAdapter(jghqSecondCatalogAdapter);

    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        lv_firstCatalog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row is highlighted first and then its entries are loaded. The right list
                // keeps its old rows until the new reply replaces them.
                jghqFirstCatalogAdapter.setCurselectPos(i);

                type = "product";
                // The cast assumes the adapter holds the String kind names delivered by the
                // first-level reply.
                kindname = (String) jghqFirstCatalogAdapter.getItem(i);
                loadSecondCatalog();
            }
        });
    }

    @Override
    protected void loadData() {

        jghqDisciplineProtocol = new JGHQDisciplineProtocol("https://digitalroom.example/api/CommonRes/GetTypeList",
                new Page.NetWorkCallBack<String>() {
                    @Override
                    public void onResponse(List<String> data) {
                        jghqFirstCatalogAdapter.addData(data, true);
                        type = "product";
                        // Load the second level for the first kind, if there is one
                        if (data != null && !data.isEmpty()) {
                            // Example: for kinds ["A","B"], kindname becomes "A" and the
                            // second-level request is ("product","A","").
                            kindname = data.get(0);
                            loadSecondCatalog();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }
                });
        // Only this first-level load checks connectivity. With no network, the toast is shown and
        // both lists stay empty, since the right list can only fill after some kinds are loaded.
        if (NetUtils.isNetworkConnected()) {
            jghqDisciplineProtocol.load(type, kindname, proname);
        } else {
            ToastUtil.showMessage("网络链接失败，请重试");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void loadSecondCatalog() {
        // Records the kind this request is for, so the reply can be compared with kindname when it
        // comes back.
        final String requestKind = kindname;
        // A new protocol is made for each call, and the field keeps only the latest one, so
        // earlier requests can still deliver replies.
        jghqSecondDisciplineProtocol = new JGHQSecondDisciplineProtocol("https://digitalroom.example/api/CommonRes/GetTypeList",
                new Page.NetWorkCallBack<JGHQSecondCatalog>() {
                    @Override
                    public void onResponse(List<JGHQSecondCatalog> data) {
                        // A reply for a kind that is no longer selected is dropped. The adapter
                        // gets the kind together with the rows, so it knows which kind they
                        // belong to.
                        if (!TextUtils.equals(requestKind, kindname)) {
                            return;
                        }
                        jghqSecondCatalogAdapter.setKindtype(requestKind);
                        jghqSecondCatalogAdapter.addData(data, true);
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }
                });
        // Example: tapping "B" while "A" is still loading sends ("product","B",""). If A's reply
        // then arrives last, it fails the kind check and is dropped.
        jghqSecondDisciplineProtocol.load(type, requestKind, proname);
    }
}
