/*
 * Collects a prize recipient's mailing details and uploads them through AddJifenMailInfoProtocol.
 * The form is either prefilled from a passed MailInfo for editing, or starts with only the
 * logged-in user's real name. initView reads the intent extras and fills the form, and loadData
 * builds the protocol with its result callback. onClick validates the fields, rebuilds mailInfo
 * from them and starts the upload, so it relies on loadData having assigned the protocol first. On
 * a success reply the screen finishes, first opening DuiJiangSureActivity with the prize and the
 * new mailInfo when a prize was passed in.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zhy.http.okhttp.callback.StringCallback;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.JifenJiangxiang;
import net.drarorel.digitalroom_jiangsu.model.MailInfo;
import net.drarorel.digitalroom_jiangsu.model.User;
import net.drarorel.digitalroom_jiangsu.protocol.AddJifenMailInfoProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.Util;

import okhttp3.Call;

/**
 * 兑奖时编辑收货人信息页面
 */
public class SavePostInfoActivity extends AppBaseActivity implements View.OnClickListener {
    private TextView tv_title;
    private Button btn_saveinfo;
    private EditText et_username;
    private EditText et_unit;
    private EditText et_mail;
    private EditText et_telphone;
    private EditText et_address;
    private EditText et_youbian;
    //传递过来的兑奖信息
    private JifenJiangxiang jifenJiangxiang;
    //传递过来的邮寄信息
    private MailInfo mailInfo;

    User user;

    private AddJifenMailInfoProtocol addJifenMailInfoProtocol;

    /**
     * Starts the form with no extras, so initView gets null for both prize and mail info and shows
     * the add-info title.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, SavePostInfoActivity.class));
    }

    /**
     * Both objects travel as Serializable extras under the keys jifenJiangxiang and mailInfo,
     * which initView reads back with the same keys; either may be null.
     */
    public static void startActivity(Context context, JifenJiangxiang jifenJiangxiang, MailInfo mailInfo) {
        Intent intent = new Intent(context, SavePostInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("jifenJiangxiang", jifenJiangxiang);
        bundle.putSerializable("mailInfo", mailInfo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_posttouser);
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_saveinfo = (Button) findViewById(R.id.btn_saveinfo);
        et_username = (EditText) findViewById(R.id.et_username);
        et_unit = (EditText) findViewById(R.id.et_unit);
        et_mail = (EditText) findViewById(R.id.et_mail);
        et_telphone = (EditText) findViewById(R.id.et_telphone);
        et_address = (EditText) findViewById(R.id.et_address);
        et_youbian = (EditText) findViewById(R.id.et_youbian);
        Intent intent = getIntent();
        jifenJiangxiang = (JifenJiangxiang) intent.getSerializableExtra("jifenJiangxiang");
        mailInfo = (MailInfo) intent.getSerializableExtra("mailInfo");
        user = UserDao.getInstance().getUser();
        // A non-null mailInfo means editing, and every field is prefilled from it; otherwise only
        // the name comes from the stored user.
        if (mailInfo != null) {
            tv_title.setText("修改收货信息");
            et_username.setText(mailInfo.getUser_name());
            et_telphone.setText(mailInfo.getUser_phone());
            et_mail.setText(mailInfo.getUser_mail());
            et_address.setText(mailInfo.getDetail_address());
            et_unit.setText(mailInfo.getUser_unit());
            et_youbian.setText(mailInfo.getPost_code());
            // The recipient name stays locked in both branches, so it is never typed by hand.
            et_username.setEnabled(false);
        } else {
            tv_title.setText("请先添加您的收货信息");
            et_username.setText(user.getRealName());
            et_username.setEnabled(false);
        }
    }

    @Override
    protected void init() {

    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        btn_saveinfo.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // The callback compares the whole response body to the exact text 上传成功; any other body,
        // even one with extra whitespace, is reported as a failure.
        addJifenMailInfoProtocol = new AddJifenMailInfoProtocol(SavePostInfoActivity.this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showMessage("上传失败");
            }

            @Override
            public void onResponse(String response, int id) {

                if (response.equals("上传成功")) {
                    ToastUtil.showMessage("上传成功");
                    // Only the prize-redemption flow goes on to the confirmation screen. The
                    // mailInfo forwarded there is the one rebuilt in onClick just before the
                    // upload.
                    if (jifenJiangxiang != null) {
                        DuiJiangSureActivity.startActivity(SavePostInfoActivity.this, jifenJiangxiang, mailInfo);
                    }
                    finish();
                } else {
                    ToastUtil.showMessage("上传失败");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_saveinfo:
                String UserName = et_username.getText().toString();
                String UserMail = et_mail.getText().toString();
                String UseUnit = et_unit.getText().toString();
                String UsePhone = et_telphone.getText().toString();
                String UserAdd = et_address.getText().toString();
                String YouBian = et_youbian.getText().toString();

                // Mail, phone, address and postcode are required, while unit and name may be
                // empty. The text is not trimmed, so a field holding only spaces passes this
                // check.
                if (UserMail.equals("") || UsePhone.equals("") || UserAdd.equals("") || YouBian.equals("")) {
                    ToastUtil.showMessage("您有必填项未填写，请核实！");
                    return;
                }
                // The phone format is checked by Util.isMobileNumber, and only after the
                // empty-field check has passed.
                if (!Util.isMobileNumber(UsePhone)) {
                    ToastUtil.showMessage("请填写真实手机号");
                    return;
                }
                // A fresh MailInfo replaces the field before the request is sent. As a result, the
                // success callback forwards the values just typed even when the screen was opened
                // for editing.
                mailInfo = new MailInfo();
                mailInfo.setUser_name(UserName);
                mailInfo.setUser_mail(UserMail);
                mailInfo.setUser_unit(UseUnit);
                mailInfo.setDetail_address(UserAdd);
                mailInfo.setPost_code(YouBian);
                mailInfo.setUser_phone(UsePhone);
                // The first argument is the account's user name from UserDao, separate from the
                // recipient name that follows it.
                addJifenMailInfoProtocol.load(user.getUserName(), UserName, UseUnit, UserMail, UsePhone, UserAdd, YouBian);

                break;
        }
    }
}
