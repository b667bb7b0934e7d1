/*
 * Shows one expert's profile, passed in through the launching Intent, and then fetches that
 * expert's consultation counts. startActivity packs the Expert as a Serializable extra and a level
 * string into the Intent. initView reads them back, fills the name, level, unit, title and
 * study/introduction views, and loads the head image. loadData builds a GetExpertTongjiProtocol
 * whose callback parses the JSON reply with Gson into ExpertTongjiBean and writes the video, phone
 * and message counts. The request is keyed by the expert's user name and is sent only when mExpert
 * was read, so loadData depends on initView having run first.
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
import net.drarorel.digitalroom_jiangsu.model.Expert;
import net.drarorel.digitalroom_jiangsu.model.ExpertTongjiBean;
import net.drarorel.digitalroom_jiangsu.protocol.GetExpertTongjiProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.CircleImageView;

import okhttp3.Call;

public class ExpertNewDetailActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Extra key shared by startActivity and initView; if the two sides used different keys,
     * getSerializableExtra would return null and no profile would be shown.
     */
    private static final String EXPERT_EXTRA = "expert_extra";
    private Expert mExpert;
    private Button mAttentionButton;
    private TextView tv_title,tv_expername,tv_expertjibie,tv_expertdanwei,tv_expertzhicheng,tv_expertzhuanchang,tv_smscount,tv_telcount,tv_vediocount;
    private CircleImageView im_touxiang;
    private GetExpertTongjiProtocol  getExpertTongjiProtocol;

    /**
     * The level string travels under the separate key "specify" and is shown exactly as given.
     * Expert is read back with getSerializableExtra, so it goes in through the Serializable
     * overload of putExtra.
     */
    public static void startActivity(Context context, Expert expert, String jibie) {
        Intent intent = new Intent(context, ExpertNewDetailActivity.class);
        intent.putExtra(EXPERT_EXTRA, expert);
        intent.putExtra("specify", jibie);
        context.startActivity(intent);
    }

    @Override
    protected void init() {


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
        // Defaults to empty level text when there is no Intent; getStringExtra can still yield
        // null if the "specify" key was never set.
        String jibie="";
        if (intent != null) {
            mExpert = (Expert) intent.getSerializableExtra(EXPERT_EXTRA);
            jibie = intent.getStringExtra("specify");
            if (mExpert != null) {
                LogUtils.e(mExpert.toString());
            }
        }
        if (mExpert != null) {

            tv_expername.setText(mExpert.getExpertName());
            tv_expertjibie.setText(jibie);
            tv_expertdanwei.setText("单位："+mExpert.getUnit());
            tv_expertzhicheng.setText(mExpert.getZhiCheng());
            // Study direction and introduction share one view, separated by a line break.
            tv_expertzhuanchang.setText(mExpert.getStudyDirection()+"\n"+mExpert.getIntroduction());
            // An empty image URL falls back to the bundled placeholder drawable instead of handing
            // the loader nothing to fetch.
            if (mExpert.getImgUrl().equals("")){
                im_touxiang.setImageResource(R.drawable.ic_photo);
            }else {
                MyHeadImageLoader.getInstance().displayImage(mExpert.getImgUrl(), im_touxiang);
            }
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        getExpertTongjiProtocol = new GetExpertTongjiProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String response) {
                // An empty body counts as no data and only raises a toast; the count views keep
                // whatever the layout gave them.
                if (response.equals("")) {
                    ToastUtil.showMessage("未获取到信息");
                } else {
                    Gson gson = new Gson();
                    // fromJson maps the reply onto ExpertTongjiBean; the null check covers a reply
                    // that parses to nothing, leaving the counts untouched.
                    ExpertTongjiBean bean = gson.fromJson(response, ExpertTongjiBean.class);
                    if (bean != null) {
                        tv_vediocount.setText("视频咨询："+bean.getVedioCount()+"次");
                        tv_telcount.setText("电话咨询："+bean.getPhoneCount()+"次");
                        tv_smscount.setText("短信咨询："+bean.getMessageCount()+"次");
                    }
                }
            }

            // Network failures are dropped here, so the count views simply stay as they were.
            @Override
            public void onError(Call call, Exception e) {

            }
        });
        // mExpert is only set in initView, so without a valid extra no request is made and the
        // counts are never filled.
        if (mExpert != null) {
            getExpertTongjiProtocol.load(mExpert.getExpertUserName());
        }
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
