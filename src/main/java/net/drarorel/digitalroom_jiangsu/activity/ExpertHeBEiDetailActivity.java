/*
 * Shows one expert's profile, passed in through the starting Intent, and fills in that expert's
 * video, phone and message consultation counts fetched over the network. startActivity stores the
 * expert and a level text as extras. initView reads them back to fill the labels and avatar, and
 * loadData then requests statistics by the expert's user name. The reply is JSON that Gson parses
 * into the three count labels.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huangfei.library.utils.LogUtils;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.MyHeadImageLoader;
import net.drarorel.digitalroom_jiangsu.model.ExpertHeBei;
import net.drarorel.digitalroom_jiangsu.model.ExpertTongjiBean;
import net.drarorel.digitalroom_jiangsu.protocol.GetExpertTongjiProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.CircleImageView;

import okhttp3.Call;

public class ExpertHeBEiDetailActivity extends AppBaseActivity implements View.OnClickListener {

    private TextView tv_expername;//姓名
    private TextView tv_expertjibie;//级别
    private TextView tv_expertdanwei;//单位
    private TextView tv_expertzhicheng;//资质
    private TextView tv_expertzhuanchang;//专长
    private TextView tv_vediocount;//视频咨询次数
    private TextView tv_telcount;//电话咨询次数
    private TextView tv_smscount;//短信咨询次数
    private Button mAttentionButton;
    private GetExpertTongjiProtocol getExpertTongjiProtocol;
    private CircleImageView im_touxiang;
    private ExpertHeBei mExpert;
    private TextView tv_title;
    /**
     * Key under which the expert object is stored in the Intent.
     */
    private static final String EXPERT_EXTRA = "expert_extra";

    /**
     * specify is shown in front of 级专家 as the expert's level; the expert is read back with
     * getSerializableExtra, so it has to be stored as a Serializable.
     */
    public static void startActivity(Context context,ExpertHeBei expert,String specify){
        Intent intent = new Intent(context,ExpertHeBEiDetailActivity.class);
        intent.putExtra(EXPERT_EXTRA,expert);
        intent.putExtra("specify",specify);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_experthebei_detail);
        tv_expername = (TextView) findViewById(R.id.tv_expername);
        tv_expertjibie = (TextView) findViewById(R.id.tv_expertjibie);
        tv_expertdanwei = (TextView) findViewById(R.id.tv_expertdanwei);
        tv_expertzhicheng = (TextView) findViewById(R.id.tv_expertzhicheng);
        tv_expertzhuanchang = (TextView) findViewById(R.id.tv_expertzhuanchang);
        tv_vediocount = (TextView) findViewById(R.id.tv_vediocount);
        tv_telcount = (TextView) findViewById(R.id.tv_telcount);
        tv_smscount = (TextView) findViewById(R.id.tv_smscount);
        tv_title = (TextView) findViewById(R.id.tv_title);
        im_touxiang = (CircleImageView) findViewById(R.id.im_touxiang);
        tv_title.setText("专家详情");

        Intent intent = getIntent();
        String specify = "";
        if (intent!=null){
            mExpert = (ExpertHeBei) intent.getSerializableExtra(EXPERT_EXTRA);
            specify = intent.getStringExtra("specify");
            LogUtils.e(String.valueOf(mExpert));
        }

        // With no expert in the Intent, the labels keep their layout text and loadData sends no
        // request.
        if (mExpert!=null){
            tv_expername.setText(mExpert.getRealName());
            tv_expertjibie.setText(specify+"级专家");
            tv_expertdanwei.setText("单位："+mExpert.getUnit());
            tv_expertzhicheng.setText(mExpert.getZhiCheng());
            tv_expertzhuanchang.setText(mExpert.getExpertise());
            // An empty image URL shows the built-in placeholder; any other value is loaded through
            // MyHeadImageLoader.
            if (mExpert.getImageUrl().equals("")){
                im_touxiang.setImageResource(R.drawable.ic_photo);
            }else{
                MyHeadImageLoader.getInstance().displayImage(mExpert.getImageUrl(), im_touxiang);
            }
        }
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
        getExpertTongjiProtocol = new GetExpertTongjiProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                // An empty reply gives a toast; otherwise the text is parsed as ExpertTongjiBean
                // JSON, and a null parse result leaves the counts unchanged.
                if (response.equals("")){
                    ToastUtil.showMessage("未获取到信息");
                }else{
                    ExpertTongjiBean expertTongjiBean = new Gson().fromJson(response,ExpertTongjiBean.class);
                    if (expertTongjiBean!=null){
                        tv_vediocount.setText("视频咨询："+expertTongjiBean.getVedioCount()+"次");
                        tv_telcount.setText("电话咨询："+expertTongjiBean.getPhoneCount()+"次");
                        tv_smscount.setText("短信咨询："+expertTongjiBean.getMessageCount()+"次");
                    }
                }
            }
        });
        // Statistics are requested by the expert's user name, not the real name on screen, and
        // only when an expert was passed in.
        if (mExpert!=null){
            getExpertTongjiProtocol.load(mExpert.getUserName());
        }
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
