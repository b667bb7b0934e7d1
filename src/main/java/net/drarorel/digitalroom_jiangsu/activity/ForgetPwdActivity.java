/*
 * Runs a multi-step password recovery screen: the user enters a mobile number, proves ownership by
 * security question, email code or SMS code, and then submits a new password. Every step lives in
 * one layout whose panels are shown or hidden, and the single next button decides what to do by
 * checking which panels are currently visible. Network requests go through protocol objects built
 * in loadData, and their callbacks store server results in fields (canQues, canEmail, phonecode,
 * SecQues) that later clicks read. Successful verification callbacks post codes to mHandler, which
 * swaps the visible panel to the password form, and a successful reset closes the activity.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.AppsConstants;
import net.drarorel.digitalroom_jiangsu.model.HeNanUser;
import net.drarorel.digitalroom_jiangsu.model.Province;
import net.drarorel.digitalroom_jiangsu.protocol.GetUserVerifyInfoProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.HeNanGetPersonInfoProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.protocol.PasswordResetNewProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.PasswordResetProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.Regist_SendPhoneCodeProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.SendEmailProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.UserVerifyByQuestionProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.ValidateEmailCodeProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.Util;
import net.drarorel.digitalroom_jiangsu.widget.popupwindow.CityPopupWindow;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码页。
 */
public class ForgetPwdActivity extends AppBaseActivity implements View.OnClickListener {
    private Button btn_next, btn_certifybyques, btn_certifybyemail, btn_certifybyphonecode, btn_send;
    private TextView tv_title, tv_question, tv_certify, tv_resetpwd, tv_warn, tv_resetwarn;
    private RelativeLayout rl_certifyways;
    private RelativeLayout rl_emailverify;
    private RelativeLayout rl_inputphonenum;
    private RelativeLayout rl_phoneverify;
    private RelativeLayout rl_verifyQuestion, rl_verifypwd;
    private EditText et_code, et_code_phone, et_newpwd, et_newpwdagin, et_answer, et_phone, et_email, et_phonecode;
    private UserVerifyByQuestionProtocol userVerifyByQuestionProtocol;
    private GetUserVerifyInfoProtocol getUserVerifyInfoProtocol;
    private PasswordResetProtocol passwordResetProtocol;
    private ValidateEmailCodeProtocol validateEmailCodeProtocol;
    private SendEmailProtocol sendEmailProtocol;
    private Regist_SendPhoneCodeProtocol regist_sendPhoneCodeProtocol;
    private PasswordResetNewProtocol passwordResetNewProtocol;
    private HeNanGetPersonInfoProtocol heNanGetPersonInfoProtocol;
    /**
     * Server flags saying whether the account allows email or security-question recovery; both
     * start false in initView and are overwritten by the user-verify-info response, and the two
     * certify buttons in onClick refuse to proceed while they are false.
     */
    private Boolean canEmail, canQues;
    private LinearLayout layout_resetpwd;
    /**
     * Message codes for mHandler: VERIFYUSERINFO after the account's recovery options arrive,
     * USERVERIFYBYQ after a successful security-question or email-code check, USERVERIFYBYPHONE
     * after a matching SMS code.
     */
    private static final int VERIFYUSERINFO = 0;
    private static final int USERVERIFYBYQ = 1;
    private static final int USERVERIFYBYPHONE = 2;
    /**
     * phone is captured in the first step and reused by every later request; phonecode holds the
     * SMS code returned by the server for local comparison; SecQues holds the question identifier
     * sent with the answer.
     */
    private String phone, Email, phonecode, SecQues, SecAns;
    private CityPopupWindow cityPopupWindow;
    /**
     * Question options fed to the drop-down popup, built in loadData from AppsConstants.questions.
     */
    private List<Province> datas;
    /**
     * Convenience launcher so callers need only a Context to open this screen.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, ForgetPwdActivity.class));
    }

    @Override
    protected void initView() {
        // Every view looked up below must exist in activity_forgetpwd, because onClick and
        // mHandler use these fields without null checks.
        setContentView(R.layout.activity_forgetpwd);
        phone = "";
        Email = "";
        phonecode = "";
        SecQues = "";
        SecAns = "";
        // Both flags must be non-null before any click, since the certify-button branches unbox
        // them directly.
        canQues = canEmail = false;
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("找回密码");
        btn_next = (Button) findViewById(R.id.btn_next);
        btn_certifybyques = (Button) findViewById(R.id.btn_certifybyques);
        btn_certifybyemail = (Button) findViewById(R.id.btn_certifybyemail);
        btn_certifybyphonecode = (Button) findViewById(R.id.btn_certifybyphonecode);
        btn_send = (Button) findViewById(R.id.btn_send);
        tv_resetwarn = (TextView) findViewById(R.id.tv_resetwarn);
        tv_resetpwd = (TextView) findViewById(R.id.tv_resetpwd);
        layout_resetpwd = (LinearLayout) findViewById(R.id.layout_resetpwd);
        rl_inputphonenum = (RelativeLayout) findViewById(R.id.rl_inputphonenum);
        rl_certifyways = (RelativeLayout) findViewById(R.id.rl_certifyways);
        rl_verifyQuestion = (RelativeLayout) findViewById(R.id.rl_verifyQuestion);
        rl_emailverify = (RelativeLayout) findViewById(R.id.rl_emailverify);
        rl_phoneverify = (RelativeLayout) findViewById(R.id.rl_phoneverify);
        rl_verifypwd = (RelativeLayout) findViewById(R.id.rl_verifypwd);
        et_newpwd = (EditText) findViewById(R.id.et_newpwd);
        et_newpwdagin = (EditText) findViewById(R.id.et_newpwdagin);
        et_answer = (EditText) findViewById(R.id.et_answer);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_email = (EditText) findViewById(R.id.et_email);
        et_phonecode = (EditText) findViewById(R.id.et_phonecode);
        et_code = (EditText) findViewById(R.id.et_code);
        et_code_phone = (EditText) findViewById(R.id.et_code_phone);
        tv_certify = (TextView) findViewById(R.id.tv_certify);
        tv_question = (TextView) findViewById(R.id.tv_question);
        tv_warn = (TextView) findViewById(R.id.tv_warn);
    }

    @Override
    protected void setListener() {
        // The back arrow and the next button are wired by id lookup; every other clickable view
        // uses its stored field.
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
        btn_certifybyques.setOnClickListener(this);
        btn_certifybyemail.setOnClickListener(this);
        btn_certifybyphonecode.setOnClickListener(this);
        tv_question.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        tv_resetpwd.setOnClickListener(this);
    }


    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {
        // Builds four question options, using each loop index as the option id and the matching
        // AppsConstants.questions entry as its label, so that array needs at least four entries.
        datas = new ArrayList<Province>();
        for (int i = 0; i < 4; i++) {
            Province province = new Province();
            province.setProvinceId(i);
            province.setProvinceName(AppsConstants.questions[i]);
            datas.add(province);
        }
        // The alternate reset request shows the server's msg whether flag is true or false, and
        // only a missing flag gives the generic error toast.
        passwordResetNewProtocol = new PasswordResetNewProtocol(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String response, int i) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (!jsonObject.isNull("flag")) {
                        if (jsonObject.getBoolean("flag")) {
                            ToastUtil.showMessage(jsonObject.getString("msg"));
                        } else {
                            ToastUtil.showMessage(jsonObject.getString("msg"));
                        }
                    } else {
                        ToastUtil.showMessage("请求出错了");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // The SMS-code request stores the raw response with double quotes removed, for example a
        // body of "123456" in quotes becomes 123456, and the next button later compares the typed
        // code against this value on the device.
        regist_sendPhoneCodeProtocol = new Regist_SendPhoneCodeProtocol(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String s, int i) {
                phonecode = s.replace("\"", "");
            }
        });
        // Loads the account's profile after the phone step so the stored security question can be
        // filled in without the user choosing it.
        heNanGetPersonInfoProtocol = new HeNanGetPersonInfoProtocol(this, new NetWorkCallBack<HeNanUser>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(HeNanUser response) {
                // When a question is present, SecQues takes the server's question value and the
                // label shows it joined to its description with a dot; otherwise a dialog explains
                // that recovery by question is impossible, and SecQues keeps any earlier value.
                if (response!=null){
                    //判断下密保问题是否为空

                    if (response.getSecQues()!=null && !response.getSecQues().isEmpty()){
                        SecQues = response.getSecQues();
                        tv_question.setText(response.getSecQues()+"."+response.getSecQuesDes());
                    }else {
                        new AlertDialog.Builder(ForgetPwdActivity.this).setTitle("确认")//设置对话框标题
                                .setMessage("该账号没有设置密保问题，无法通过密保问题找回。请关注“江苏省农家书屋”微信公众号并留言：忘记密码+手机号")//设置显示的内容
                                .setPositiveButton("确定", null).show();//显示此对话框
                    }

                }
            }
        });
        // Fetches which recovery methods the account allows; a flag of 1 means success, and the
        // data field is itself a JSON string that must be parsed a second time.
        getUserVerifyInfoProtocol = new GetUserVerifyInfoProtocol(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (!jsonObject.isNull("flag")) {
                        if (jsonObject.getInt("flag") == 1) {
                            {
                                JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
                                // These values are read later when the user taps the question or
                                // email certify buttons.
                                canEmail = jsonObject1.getBoolean("canEmail");
                                canQues = jsonObject1.getBoolean("canQues");
                                // The message is posted only after both flags are assigned, so the
                                // handler sees the updated values.
                                mHandler.sendEmptyMessage(VERIFYUSERINFO);
                            }
                        } else {
                            ToastUtil.showMessage(jsonObject.getString("message"));
                        }
                    } else {
                        ToastUtil.showMessage("请求出错了");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // On a flag of 1 the answer was accepted and the handler switches the screen to the
        // new-password panel; any other flag shows the server's message, and a missing flag is
        // silently ignored.
        userVerifyByQuestionProtocol = new UserVerifyByQuestionProtocol(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (!jsonObject.isNull("flag")) {
                        if (jsonObject.getInt("flag") == 1) {
                            {
                                ToastUtil.showMessage("密保验证成功");
                                mHandler.sendEmptyMessage(USERVERIFYBYQ);
                            }
                        } else {
                            ToastUtil.showMessage(jsonObject.getString("message"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Final reset request: success finishes the activity, sending the user back to the
        // previous screen to log in, while a network error or missing flag both show the same
        // generic toast.
        passwordResetProtocol = new PasswordResetProtocol(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                ToastUtil.showMessage("哎呀，出错了");
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (!jsonObject.isNull("flag")) {
                        if (jsonObject.getInt("flag") == 1) {
                            {
                                ToastUtil.showMessage("密码已重置，快去登录吧");
                                finish();
                            }
                        } else {
                            ToastUtil.showMessage(jsonObject.getString("message"));
                        }
                    } else {
                        ToastUtil.showMessage("哎呀，出错了");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Only reports whether the email code was sent; it changes no state, so the user must
        // still enter the code and press next.
        sendEmailProtocol = new SendEmailProtocol(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (!jsonObject.isNull("flag")) {
                        if (jsonObject.getInt("flag") == 1) {
                            {
                                ToastUtil.showMessage("验证码已发送，请注意查收");
                            }
                        } else {
                            ToastUtil.showMessage(jsonObject.getString("message"));
                        }
                    } else {
                        ToastUtil.showMessage("哎呀，出错了");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // A valid email code reuses the USERVERIFYBYQ message, so email and security-question
        // success lead to the same password panel.
        validateEmailCodeProtocol = new ValidateEmailCodeProtocol(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (!jsonObject.isNull("flag")) {
                        if (jsonObject.getInt("flag") == 1) {
                            {
                                ToastUtil.showMessage("验证码验证成功");
                                mHandler.sendEmptyMessage(USERVERIFYBYQ);
                            }
                        } else {
                            ToastUtil.showMessage(jsonObject.getString("message"));
                        }
                    } else {
                        ToastUtil.showMessage("哎呀，出错了");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Created as a field with the default constructor, so it is bound to the looper of the thread
     * that constructs the activity, and every panel change it makes runs as a separate message
     * after the current click or callback has returned.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case VERIFYUSERINFO:
                    if (canQues.equals("true")) {
                    }
                    break;
                // Hides the email and question panels and shows the password form, relabelling the
                // next button so the next press goes to the password branch of onClick.
                case USERVERIFYBYQ:
                    btn_next.setText("提交");
                    tv_warn.setText("重置密码");
                    rl_emailverify.setVisibility(View.GONE);
                    rl_verifyQuestion.setVisibility(View.GONE);
                    rl_verifypwd.setVisibility(View.VISIBLE);
                    break;
                // Same switch as above but also hides the SMS panel, because that path shows
                // rl_phoneverify instead.
                case USERVERIFYBYPHONE:
                    btn_next.setText("提交");
                    tv_warn.setText("重置密码");
                    rl_emailverify.setVisibility(View.GONE);
                    rl_verifyQuestion.setVisibility(View.GONE);
                    rl_phoneverify.setVisibility(View.GONE);
                    rl_verifypwd.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_certifybyques:
                // The switch happens only while the method-choice panel is visible, so a repeated
                // tap after leaving it does nothing.
                if (canQues) {
                    if (rl_certifyways.isShown()) {
                        tv_warn.setText("验证密保问题");
                        rl_certifyways.setVisibility(View.GONE);
                        rl_verifyQuestion.setVisibility(View.VISIBLE);
                        btn_next.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtil.showMessage("您没有填写密保信息哦");
                }
                break;
            case R.id.btn_certifybyemail:
                if (canEmail) {
                    if (rl_certifyways.isShown()) {
                        tv_warn.setText("验证邮箱");
                        rl_certifyways.setVisibility(View.GONE);
                        rl_emailverify.setVisibility(View.VISIBLE);
                        btn_next.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtil.showMessage("您没有绑定邮箱哦");
                }
                break;
            case R.id.btn_certifybyphonecode:
                // Requests an SMS code for the number captured in the first step and echoes that
                // number into the phone panel; no recovery flag is checked for this method.
                regist_sendPhoneCodeProtocol.load(phone);
                et_code_phone.setText(phone);
                rl_certifyways.setVisibility(View.GONE);
                rl_phoneverify.setVisibility(View.VISIBLE);
                btn_next.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_next:

                // isShown is true only when the view and all its ancestors are visible, so the
                // panel that is showing tells which step this press belongs to; the phone step
                // ends with break so none of the later checks run on the same press.
                if (rl_inputphonenum.isShown()) {
                    phone = et_phone.getText().toString();
                    if (phone.isEmpty() || !Util.isMobileNumber(phone)) {
                        ToastUtil.showMessage("请输入正确的手机号");
                        return;
                    }
                    // The warning text is built by filling the phone into the _resetpwdtext
                    // string, then passed to Util.matcherSearchText together with the search_color
                    // colour and the phone.
                    String format = String.format(getResources().getString(R.string._resetpwdtext), phone);
                    tv_resetwarn.setText(Util.matcherSearchText(getResources().getColor(R.color.search_color), format, phone));
                    // After the number is accepted the screen goes straight to the
                    // security-question panel rather than the method-choice panel, and both
                    // account lookups start at once.
                    rl_verifyQuestion.setVisibility(View.VISIBLE);
                    tv_warn.setVisibility(View.GONE);
                    rl_inputphonenum.setVisibility(View.GONE);
                    getUserVerifyInfoProtocol.load(phone);
                    heNanGetPersonInfoProtocol.load(phone);
                    break;
                }
                //验证手机短信
                if (rl_phoneverify.isShown()) {
                    // An empty phonecode means no code has arrived yet, so any input is rejected;
                    // on a mismatch the field is cleared to force re-entry.
                    if (phonecode.isEmpty() || !et_phonecode.getText().toString().equals(phonecode)) {
                        ToastUtil.showMessage("验证码输入错误,请重新输入");
                        et_phonecode.setText("");
                        return;
                    }
                    // The panel change is queued, not immediate, so the checks below still see the
                    // current visibility during this press.
                    mHandler.sendEmptyMessage(USERVERIFYBYPHONE);

                }
                //验证密保问题
                if (rl_verifyQuestion.isShown()) {
                    String answer = et_answer.getText().toString();
                    if (TextUtils.isEmpty(SecQues)) {
                        ToastUtil.showMessage("请选择您的密保问题");
                        return;
                    }
                    if (answer.isEmpty()) {
                        ToastUtil.showMessage("请输入问题答案");
                        return;
                    }
                    userVerifyByQuestionProtocol.load(phone, SecQues, answer);
                }
                // Reached only after mHandler has shown the password panel; both entries must be
                // non-empty and equal, and both are sent to the server.
                if (rl_verifypwd.isShown()) {
                    String newpwd = et_newpwd.getText().toString();
                    String newpwdagain = et_newpwdagin.getText().toString();
                    if (newpwd.isEmpty()) {
                        ToastUtil.showMessage("请输入新密码");
                        return;
                    } else if (newpwdagain.isEmpty()) {
                        ToastUtil.showMessage("请确认新密码");
                        return;
                    } else if (!newpwd.equals(newpwdagain)) {
                        ToastUtil.showMessage("两次输入密码不一致");
                        return;
                    }
                    passwordResetProtocol.load(phone, newpwd, newpwdagain);
                }
                //验证邮箱
                if (rl_emailverify.isShown()) {
                    String email = et_email.getText().toString();
                    String eamilcode = et_code.getText().toString();
                    if (email.isEmpty()) {
                        ToastUtil.showMessage("请输入有效的邮箱地址");
                        return;
                    } else if (eamilcode.isEmpty()) {
                        ToastUtil.showMessage("请输入有效的验证码");
                        return;
                    }

                    validateEmailCodeProtocol.load(email, eamilcode);
                }
                break;
            case R.id.tv_resetpwd:
                // Sends only the phone from the first step, with no verification required; the
                // reply is shown by the passwordResetNewProtocol callback.
                passwordResetNewProtocol.load(phone);
                break;
            case R.id.btn_send:
                String email = et_email.getText().toString();
                // Rejects empty or malformed addresses before requesting a code, so no request is
                // made for bad input.
                if (email.isEmpty() || !Util.isEmail(email)) {
                    ToastUtil.showMessage("请输入正确的邮箱");
                    return;
                }
                sendEmailProtocol.load(email);
                break;
            case R.id.tv_question:
                // The popup is created once and reused, so the option list and selection callback
                // are fixed by the first tap.
                if (cityPopupWindow == null) {
                    cityPopupWindow = new CityPopupWindow(this, tv_question.getWidth(), datas, new CityPopupWindow.OnOrderSelectListener() {
                        @Override
                        public void getOrderRule(String rule) {
                            // The popup returns label and id joined by a comma; the label is shown
                            // and the id is shifted by one, so option id 2 gives SecQues "3",
                            // making the stored values run from 1 to 4.
                            tv_question.setText(rule.split(",")[0]);
                            SecQues = "" + (Integer.parseInt(rule.split(",")[1]) + 1);
                            cityPopupWindow.dismiss();
                        }
                    });
                }
                //消失时监听
                cityPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        tv_question.setSelected(false);
                    }
                });
                tv_question.setSelected(true);
                cityPopupWindow.setTouchable(true);
                cityPopupWindow.setFocusable(true);
                cityPopupWindow.setOutsideTouchable(true);
                // A background drawable, here a fully transparent colour, is set along with
                // outside-touchable so a tap outside the popup dismisses it.
                cityPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
                cityPopupWindow.update();
                // Anchored under the question label; its width was taken from the label when the
                // popup was created.
                cityPopupWindow.showAsDropDown(tv_question);

                break;
            default:
                break;
        }

    }

}
