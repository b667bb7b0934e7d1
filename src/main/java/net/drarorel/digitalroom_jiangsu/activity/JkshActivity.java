/*
 * Shows the health-and-life landing screen: topic labels, a search box toggled from the title bar,
 * and an embedded news list filled by the spider list protocol. initView binds every view and
 * attaches the news adapter. It must run before setListener, which registers this activity on each
 * of those views, and before loadData, whose callback adds rows to that adapter. A single onClick
 * switch sends each view id to another screen, passing totalModelName as the module and a fixed
 * word as the topic or query. Ten labels open a category detail screen and five open a search for
 * a disease name.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huangfei.library.utils.NetUtils;

import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.adapter.Nczl_rdssAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.SannongSpiderBean;
import net.drarorel.digitalroom_jiangsu.protocol.SanNong_GetDataFromSpiderListProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.MultiListView;

import okhttp3.Call;

/**
 * Implements OnClickListener so every clickable view can share the one onClick switch below.
 */
public class JkshActivity extends AppBaseActivity implements View.OnClickListener {
    //总模块名称
    private String totalModelName = "";

    private RelativeLayout rl_xwzx;
    /**
     * Category labels; each opens the detail screen with its own topic word.
     */
    private TextView tv_jb, tv_bj, tv_ys, tv_yd, tv_xl, tv_yye, tv_et, tv_nx, tv_man, tv_lr;
    /**
     * Disease labels; each opens the search screen with the disease name as the query.
     */
    private TextView tv_gxy, tv_gxz, tv_tnb, tv_gxb, tv_zl;
    /**
     * iv_operate is shown with a search icon and serves as the search button; iv_back closes the
     * screen.
     */
    private ImageView iv_back, iv_operate;
    /**
     * The search state is read from its visibility: onClick submits only while it is shown and
     * otherwise just reveals it.
     */
    private EditText et_search_content;

    //新闻资讯列表
    private MultiListView lv_xwzx;

    /**
     * Holds the news rows; loadData's callback fills it and the item click reads back from it by
     * position.
     */
    private Nczl_rdssAdapter fzxcl_xwzxAdapter;
    private SanNong_GetDataFromSpiderListProtocol sanNong_getDataFromSpiderListProtocol;

    /**
     * No extras are needed because the module name is fixed inside initView.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, JkshActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // The layout has to be inflated before any findViewById call below, or those lookups find
        // nothing.
        setContentView(R.layout.activity_jksh);
        ((TextView) findViewById(R.id.tv_title)).setText("健康生活");
        // Every navigation in onClick passes this value as the module argument.
        totalModelName = "健康生活";

        rl_xwzx = (RelativeLayout) findViewById(R.id.rl_xwzx);
        iv_operate = (ImageView) findViewById(R.id.iv_operate);
        iv_operate.setImageResource(R.drawable.ic_search_white);
        iv_operate.setVisibility(View.VISIBLE);
        et_search_content = (EditText) findViewById(R.id.et_search_content);
        et_search_content.setHint("请输入要搜索内容");
        iv_back = (ImageView) findViewById(R.id.iv_back);

        tv_jb = (TextView) findViewById(R.id.tv_jb);
        tv_bj = (TextView) findViewById(R.id.tv_bj);
        tv_ys = (TextView) findViewById(R.id.tv_ys);
        tv_yd = (TextView) findViewById(R.id.tv_yd);
        tv_xl = (TextView) findViewById(R.id.tv_xl);
        tv_yye = (TextView) findViewById(R.id.tv_yye);
        tv_et = (TextView) findViewById(R.id.tv_et);
        tv_nx = (TextView) findViewById(R.id.tv_nx);
        tv_man = (TextView) findViewById(R.id.tv_man);
        tv_lr = (TextView) findViewById(R.id.tv_lr);
        tv_gxy = (TextView) findViewById(R.id.tv_gxy);
        tv_gxz = (TextView) findViewById(R.id.tv_gxz);
        tv_tnb = (TextView) findViewById(R.id.tv_tnb);
        tv_gxb = (TextView) findViewById(R.id.tv_gxb);
        tv_zl = (TextView) findViewById(R.id.tv_zl);

        lv_xwzx = (MultiListView) findViewById(R.id.lv_xwzx);
        //新闻资讯
        fzxcl_xwzxAdapter = new Nczl_rdssAdapter(this);
        // The adapter is attached while still empty; rows appear only once loadData's callback
        // delivers them.
        lv_xwzx.setAdapter(fzxcl_xwzxAdapter);
    }

    /**
     * Nothing is read from the launching intent, so this step has no work.
     */
    @Override
    protected void init() {

    }

    @Override
    protected void setListener() {
        // Each registration depends on initView having bound the field; a view left out here never
        // reaches its case in onClick.
        iv_back.setOnClickListener(this);
        iv_operate.setOnClickListener(this);
        tv_jb.setOnClickListener(this);
        tv_bj.setOnClickListener(this);
        tv_ys.setOnClickListener(this);
        tv_yd.setOnClickListener(this);
        tv_xl.setOnClickListener(this);
        tv_yye.setOnClickListener(this);
        tv_et.setOnClickListener(this);
        tv_nx.setOnClickListener(this);
        tv_man.setOnClickListener(this);
        tv_lr.setOnClickListener(this);
        rl_xwzx.setOnClickListener(this);
        tv_gxy.setOnClickListener(this);
        tv_gxz.setOnClickListener(this);
        tv_tnb.setOnClickListener(this);
        tv_gxb.setOnClickListener(this);
        tv_zl.setOnClickListener(this);

        //点击某个条目时打开详情
        lv_xwzx.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast holds because the adapter is only filled with SannongSpiderBean rows
                // from loadData; only the id is passed on to the detail screen.
                SannongSpiderBean item = (SannongSpiderBean) fzxcl_xwzxAdapter.getItem(position);
                SanNongSpiderDetailActivity.startActivity(JkshActivity.this, item.getId());
            }
        });
    }

    @Override
    protected void loadData() {
        //新闻资讯
        sanNong_getDataFromSpiderListProtocol = new SanNong_GetDataFromSpiderListProtocol(JkshActivity.this,
                5, new Page.NetWorkCallBack<SannongSpiderBean>() {
            @Override
            public void onResponse(List<SannongSpiderBean> result) {
                // A null or empty result counts as no news and only shows a toast, leaving the
                // list as it was.
                if (result != null && result.size() > 0) {
                    fzxcl_xwzxAdapter.addData(result);
                } else {
                    ToastUtil.showMessage("没有相关资讯");
                }
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
        // Connectivity is checked first; when offline, only a toast appears and the embedded list
        // stays empty.
        if (NetUtils.isNetworkConnected()) {
            // All arguments are fixed literals, so the embedded list is the same on every visit
            // and does not follow the search box or the labels.
            sanNong_getDataFromSpiderListProtocol.load(true, "健康生活", "疾病:疾病", "true", "spider");
        } else {
            ToastUtil.showMessage("断网了，请检测网络后重试");
        }
    }

    @Override
    public void onClick(View view) {
        // Ids without a case are ignored.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Search takes two taps. The first shows the box. The second submits: for example,
            // typing 高血压 hides the box and opens the search screen with module 健康生活 and query 高血压.
            case R.id.iv_operate:
                if (et_search_content.isShown()) {
                    String content = et_search_content.getText().toString();
                    if (TextUtils.isEmpty(content)) {
                        ToastUtil.showMessage("请输入检索内容");
                        // Returning here keeps the box visible, so the user can type and tap
                        // again.
                        return;
                    }
                    // The box is hidden before launching, so on return the next tap only shows it
                    // again.
                    et_search_content.setVisibility(View.GONE);
                    NCZLSearchActivity.startActivity(this, totalModelName, content);
                } else {
                    et_search_content.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.rl_xwzx:
                //新闻资讯
                SanNongSpiderListActivity.startActivity(this, totalModelName, "健康资讯");
                break;
            // All ten category cases differ only in the topic word passed to the detail screen.
            case R.id.tv_jb://疾病详情
                JKSH_ModelDetailActivity.startActivity(this, totalModelName, "疾病");
                break;
            case R.id.tv_bj://保健详情
                JKSH_ModelDetailActivity.startActivity(this, totalModelName, "保健");
                break;
            case R.id.tv_ys://饮食详情
                JKSH_ModelDetailActivity.startActivity(this, totalModelName, "饮食");
                break;
            case R.id.tv_yd://运动详情
                JKSH_ModelDetailActivity.startActivity(this, totalModelName, "运动");
                break;
            case R.id.tv_xl://心理详情
                JKSH_ModelDetailActivity.startActivity(this, totalModelName, "心理");
                break;
            case R.id.tv_yye://婴幼儿
                JKSH_ModelDetailActivity.startActivity(this, totalModelName, "婴幼儿");
                break;
            case R.id.tv_et://儿童
                JKSH_ModelDetailActivity.startActivity(this, totalModelName, "儿童");
                break;
            case R.id.tv_nx://女性
                JKSH_ModelDetailActivity.startActivity(this, totalModelName, "女性");
                break;
            case R.id.tv_man://男性
                JKSH_ModelDetailActivity.startActivity(this, totalModelName, "男性");
                break;
            case R.id.tv_lr://老人
                JKSH_ModelDetailActivity.startActivity(this, totalModelName, "老人");
                break;
            // These five cases skip the box and open search directly, the same as typing the
            // disease name and submitting.
            case R.id.tv_gxy://高血压
                NCZLSearchActivity.startActivity(this, totalModelName, "高血压");
                break;
            case R.id.tv_gxz://高血脂
                NCZLSearchActivity.startActivity(this, totalModelName, "高血脂");
                break;
            case R.id.tv_tnb://糖尿病
                NCZLSearchActivity.startActivity(this, totalModelName, "糖尿病");
                break;
            case R.id.tv_gxb://冠心病
                NCZLSearchActivity.startActivity(this, totalModelName, "冠心病");
                break;
            case R.id.tv_zl://肿瘤
                NCZLSearchActivity.startActivity(this, totalModelName, "肿瘤");
                break;
        }

    }

}
