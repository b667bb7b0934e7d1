/*
 * Shows the signed-in user's teacher certification state and lets them act on it. loadData builds
 * a protocol whose callback parses the JSON reply with Gson. It maps the certify status onto the
 * result text and the action link, and keeps the status and bean in fields for onClick. A
 * broadcast with action "UPDATE_THE_RESULT" re-runs the same request, so another screen can
 * refresh this one while it is alive.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huangfei.library.utils.NetUtils;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.TeacherCertifyInfoBean;
import net.drarorel.digitalroom_jiangsu.model.TeacherCertifyInfoRoot;
import net.drarorel.digitalroom_jiangsu.protocol.GetTeacherCertifyInfoProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.WenDaAlertDialog;

import okhttp3.Call;

public class TeacheCertifyResultActivity extends AppBaseActivity implements View.OnClickListener {
    private TextView tv_teachcertifyresult;
    private TextView tv_teachcertifyaction;
    private GetTeacherCertifyInfoProtocol getTeacherCertifyInfoProtocol;
    /**
     * Filled from the last successful reply; onClick reads its refusal reason when the status is
     * "-1".
     */
    private TeacherCertifyInfoBean teacherCertifyInfoBean = null;
    /**
     * Certify status from the last reply that had r equal to "1" and non-null data; onClick
     * branches on it, so it has no value until such a reply arrives.
     */
    private String flag;
    private WenDaAlertDialog wenDaAlertDialog;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, TeacheCertifyResultActivity.class));
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_teachercertifyresult);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("教师认证");
        tv_teachcertifyresult = (TextView) findViewById(R.id.tv_teachcertifyresult);
        tv_teachcertifyaction = (TextView) findViewById(R.id.tv_teachcertifyaction);
        // Registered here and unregistered in onDestroy; the two calls must stay paired, because
        // unregistering a receiver that was never registered throws.
        registerReceiver(mReceiver, new IntentFilter("UPDATE_THE_RESULT"));

    }

    @Override
    protected void init() {

    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_teachcertifyaction.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // The protocol and its callback are built once and kept in a field, because the broadcast
        // receiver calls load on this same object to refresh the texts.
        getTeacherCertifyInfoProtocol = new GetTeacherCertifyInfoProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage("出错了");
            }

            @Override
            public void onResponse(String response) {
                // A reply that parses to no root, has r other than "1", or has no data ends in the
                // same error toast and leaves the views unchanged.
                TeacherCertifyInfoRoot teacherCertifyInfoRoot = new Gson().fromJson(response, TeacherCertifyInfoRoot.class);
                if (teacherCertifyInfoRoot != null) {
                    String r = teacherCertifyInfoRoot.getR();
                    if (r.equals("1")) {
                        teacherCertifyInfoBean = teacherCertifyInfoRoot.getData();
                        if (teacherCertifyInfoBean != null) {
                            flag = teacherCertifyInfoBean.getCertifyStatus();
                            // Four outcomes: "0" means not yet certified with a link to apply, "1"
                            // is pending with the link hidden, "-1" is rejected with a link to the
                            // reason, and any other value counts as passed, e.g. a status of "2"
                            // shows the congratulation text.
                            if (flag.equals("0")) {
                                tv_teachcertifyresult.setText("您还没有认证教师，快去认证吧");
                                tv_teachcertifyaction.setVisibility(View.VISIBLE);
                                tv_teachcertifyaction.setText("点击进入教师认证>>");
                            } else if (flag.equals("1")) {
                                tv_teachcertifyresult.setText("您的教师认证正在申请中，请耐心等待...");
                                tv_teachcertifyaction.setVisibility(View.GONE);
                                tv_teachcertifyaction.setText("点击进入教师认证>>");
                            } else if (flag.equals("-1")) {
                                tv_teachcertifyresult.setText("您的教师认证未通过审核");
                                tv_teachcertifyaction.setVisibility(View.VISIBLE);
                                tv_teachcertifyaction.setText("点击查看未通过原因>>");
                            } else {
                                tv_teachcertifyresult.setText("恭喜您，教师认证通过");
                                tv_teachcertifyaction.setVisibility(View.GONE);
                                tv_teachcertifyaction.setText("认证通过！！");
                            }
                        } else {
                            ToastUtil.showMessage("出错了");
                        }
                    } else {
                        ToastUtil.showMessage("出错了");
                    }

                } else {
                    ToastUtil.showMessage("出错了");
                }
            }
        });
        if (NetUtils.isNetworkConnected()) {
            // Requests by the stored user's name, so UserDao must already hold a logged-in user.
            getTeacherCertifyInfoProtocol.load(UserDao.getInstance().getUser().getUserName());
        } else {
            ToastUtil.showMessage("请检查网络");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_teachcertifyaction:
                // Only "0" and "-1" act; in the other states the link is hidden, so no click is
                // expected.
                if (flag.equals("0")) {
                    TeacheCertifyActivity.startActivity(this);
                } else if (flag.equals("-1")) {
                    wenDaAlertDialog = new WenDaAlertDialog(this, "未通过原因",
                            teacherCertifyInfoBean.getRefuseReson());
                    wenDaAlertDialog.show();
                }
                break;
        }
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Same network check and request as loadData, so each broadcast refreshes the texts
            // through the shared callback.
            if (NetUtils.isNetworkConnected()) {
                getTeacherCertifyInfoProtocol.load(UserDao.getInstance().getUser().getUserName());
            } else {
                ToastUtil.showMessage("请检查网络");
            }

        }

    };
}
