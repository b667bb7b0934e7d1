/*
 * Landing page for one module. It shows a fixed list of popular questions, a news list fetched
 * over the network, and six tiles that open sub-module pages. initView sets the module name once,
 * and every way out of the page passes it on: a question tap, a news tap, a tile or the search
 * button. loadData fills the question list locally. Only when a network connection is present does
 * it ask SanNong_GetDataFromSpiderListProtocol for news; the callback then fills the second
 * adapter or hides its heading.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huangfei.library.utils.NetUtils;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.adapter.Fzxcl_rmwtAdapter;
import net.drarorel.digitalroom_jiangsu.adapter.Nczl_rdssAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.Fzxc_RMWTBean;
import net.drarorel.digitalroom_jiangsu.model.SannongSpiderBean;
import net.drarorel.digitalroom_jiangsu.protocol.SanNong_GetDataFromSpiderListProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.MultiListView;

import okhttp3.Call;

public class NczlActivity extends AppBaseActivity implements View.OnClickListener {

    private ImageView iv_operate;
    private EditText et_search_content;
    private MultiListView lv_rdss;
    private MultiListView lv_xwzx;
    private LinearLayout ll_czgh;
    private LinearLayout ll_hjzz;
    private LinearLayout ll_zzjs;
    private LinearLayout ll_whjs;
    private LinearLayout ll_paxc;
    private LinearLayout ll_mlxc;
    private RelativeLayout rl_xwzx;
    private TextView tv_xwzx;

    private Fzxcl_rmwtAdapter fzxcl_rmwtAdapter;
    /**
     * Although the field name suggests otherwise, this is an Nczl_rdssAdapter; it backs lv_xwzx
     * and holds SannongSpiderBean items.
     */
    private Nczl_rdssAdapter fzxcl_xwzxAdapter;

    private SanNong_GetDataFromSpiderListProtocol sanNong_getDataFromSpiderListProtocol;

    /**
     * Empty until initView sets it. The click handlers read it at click time, so they see the
     * value set there.
     */
    private String totalModelName = "";

    @Override
    protected void init() {

    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, NczlActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_nczl);
        rl_xwzx = (RelativeLayout) findViewById(R.id.rl_xwzx);
        tv_xwzx = (TextView) findViewById(R.id.tv_xwzx);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("乡村建设");
        // Kept the same as the title text; this is the module name forwarded to the search, list
        // and detail screens.
        totalModelName = "乡村建设";
        iv_operate = (ImageView) findViewById(R.id.iv_operate);
        iv_operate.setImageResource(R.drawable.ic_search_white);
        iv_operate.setVisibility(View.VISIBLE);
        et_search_content = (EditText) findViewById(R.id.et_search_content);
        et_search_content.setHint("请输入要搜索内容");
        lv_rdss = (MultiListView) findViewById(R.id.lv_rdss);
        lv_xwzx = (MultiListView) findViewById(R.id.lv_xwzx);
        ll_czgh = (LinearLayout) findViewById(R.id.ll_czgh);
        ll_hjzz = (LinearLayout) findViewById(R.id.ll_hjzz);
        ll_zzjs = (LinearLayout) findViewById(R.id.ll_zzjs);
        ll_whjs = (LinearLayout) findViewById(R.id.ll_whjs);
        ll_paxc = (LinearLayout) findViewById(R.id.ll_paxc);
        ll_mlxc = (LinearLayout) findViewById(R.id.ll_mlxc);
        fzxcl_rmwtAdapter = new Fzxcl_rmwtAdapter(this);
        fzxcl_xwzxAdapter = new Nczl_rdssAdapter(this);
        lv_rdss.setAdapter(fzxcl_rmwtAdapter);
        lv_xwzx.setAdapter(fzxcl_xwzxAdapter);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        iv_operate.setOnClickListener(this);
        rl_xwzx.setOnClickListener(this);
        ll_czgh.setOnClickListener(this);
        ll_hjzz.setOnClickListener(this);
        ll_zzjs.setOnClickListener(this);
        ll_whjs.setOnClickListener(this);
        ll_paxc.setOnClickListener(this);
        ll_mlxc.setOnClickListener(this);
        lv_rdss.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Fzxc_RMWTBean dataBeen = (Fzxc_RMWTBean) fzxcl_rmwtAdapter.getItem(position);
                // Tapping a question reuses the search screen, with the question title as the
                // search text.
                NCZLSearchActivity.startActivity(NczlActivity.this, totalModelName, dataBeen.getTitle());
            }
        });

        lv_xwzx.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SannongSpiderBean sannongSpiderBean = (SannongSpiderBean) fzxcl_xwzxAdapter.getItem(position);
                // Tapping a news item opens a detail screen keyed only by the item's id.
                SanNongSpiderDetailActivity.startActivity(NczlActivity.this, sannongSpiderBean.getId());
            }
        });
    }

    @Override
    protected void loadData() {
        List<Fzxc_RMWTBean> dataBeanlist = new ArrayList<>();
        // Builds exactly five beans, for indexes 0 to 4. The else-if chain gives each index its
        // own title, so no bean is left without one.
        for (int i = 0; i < 5; i++) {
            Fzxc_RMWTBean dataBean = new Fzxc_RMWTBean();
            if (i == 0) {
                dataBean.setTitle("农村旱厕怎么改造？");
            } else if (i == 1) {
                dataBean.setTitle("如何处理农村垃圾？");
            } else if (i == 2) {
                dataBean.setTitle("治理农村污水的方法？");
            } else if (i == 3) {
                dataBean.setTitle("农村道路建设存在那些问题？");
            } else if (i == 4) {
                dataBean.setTitle("农村有哪些安全问题？");
            }
            dataBeanlist.add(dataBean);
        }
        fzxcl_rmwtAdapter.addData(dataBeanlist);

        // The protocol is created even when offline, but it is only asked to load when NetUtils
        // reports a connection.
        sanNong_getDataFromSpiderListProtocol = new SanNong_GetDataFromSpiderListProtocol(this, 5,
                new Page.NetWorkCallBack<SannongSpiderBean>() {
                    @Override
                    public void onResponse(List<SannongSpiderBean> list) {
                        // A null or empty result hides the news heading, shows a toast and leaves
                        // the list empty; a non-empty result is appended through addData.
                        if (list != null && list.size() > 0) {
                            fzxcl_xwzxAdapter.addData(list);
                        } else {
                            tv_xwzx.setVisibility(View.GONE);
                            ToastUtil.showMessage("没有相关资讯");
                        }
                    }

                    // On error nothing changes: the list stays empty and the heading stays
                    // visible.
                    @Override
                    public void onError(Call call, Exception e) {

                    }
                });
        if (NetUtils.isNetworkConnected()) {
            sanNong_getDataFromSpiderListProtocol.load(true, "乡村建设", "新闻资讯", "true", "spider");
        } else {
            ToastUtil.showMessage("断网了，请检测网络后重试");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_operate:
                // Search takes two steps. A tap while the input is hidden only shows it. A tap
                // while it is shown requires non-empty text, then hides the input again and opens
                // NCZLSearchActivity. With empty text the method returns early, so the field stays
                // open.
                if (et_search_content.isShown()) {
                    String keyword = et_search_content.getText().toString();
                    if (TextUtils.isEmpty(keyword)) {
                        ToastUtil.showMessage("请输入检索内容");
                        return;
                    }
                    et_search_content.setVisibility(View.GONE);
                    NCZLSearchActivity.startActivity(NczlActivity.this, totalModelName, keyword);
                } else {
                    et_search_content.setVisibility(View.VISIBLE);
                }
                break;
            // The news heading opens the full news list for this module.
            case R.id.rl_xwzx: //新闻资讯
                SanNongSpiderListActivity.startActivity(NczlActivity.this, totalModelName, "新闻资讯");
                break;
            // Each tile passes the module name plus its own sub-module name to a detail screen.
            case R.id.ll_czgh: //村庄规划
                NCZLModelDetailActivity.startActivity(NczlActivity.this, totalModelName, "村庄规划");
                break;
            // Unlike the other tiles, this one opens FZXC_ModelDetailActivity.
            case R.id.ll_hjzz: //环境整治
                FZXC_ModelDetailActivity.startActivity(NczlActivity.this, totalModelName, "环境整治");
                break;
            case R.id.ll_zzjs: //组织建设
                NCZLModelDetailActivity.startActivity(NczlActivity.this, totalModelName, "组织建设");
                break;

            case R.id.ll_whjs: //文化建设
                NCZLModelDetailActivity.startActivity(NczlActivity.this, totalModelName, "文化建设");
                break;

            case R.id.ll_paxc: //平安乡村
                NCZLModelDetailActivity.startActivity(NczlActivity.this, totalModelName, "平安乡村");
                break;

            case R.id.ll_mlxc: //魅力乡村
                NCZLModelDetailActivity.startActivity(NczlActivity.this, totalModelName, "魅力乡村");
                break;
        }
    }
}
