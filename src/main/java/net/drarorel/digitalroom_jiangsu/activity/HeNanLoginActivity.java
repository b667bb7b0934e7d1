/*
 * Runs the account-and-password login screen, which then registers the user with several back-end
 * services and remembers credentials when asked. initView builds the views and the tappable
 * agreement text, setListener wires clicks and restores remembered values, and loadData creates
 * the protocol objects whose callbacks carry the flow after a reply. A login tap in onClick checks
 * the network, the inputs and the agreement box, then starts HeNanLoginProtocol. Its success
 * callback saves the user, fires the follow-up requests and updates the remembered values.
 * mHandler is handed to that protocol and to LoginAlertDialog and turns their messages into screen
 * changes.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.SharedPreferences;
import com.huangfei.library.utils.StringUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.listener.ILoginListener;
import net.drarorel.digitalroom_jiangsu.listener.ILoginListenerManager;
import net.drarorel.digitalroom_jiangsu.model.HeNanUser;
import net.drarorel.digitalroom_jiangsu.protocol.AddUserProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.BackGroundTongjiProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.GetAuthToken_ApiProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.HeNanLoginProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.protocol.Regist_userInfprotocol;
import net.drarorel.digitalroom_jiangsu.utils.html.SpUtils;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.LoginAlertDialog;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Acts as its own click listener for buttons, its own checked-change listener for the two remember
 * boxes, and an ILoginListener registered with ILoginListenerManager while the activity lives.
 */
public class HeNanLoginActivity extends AppBaseActivity implements View.OnClickListener, ILoginListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Preference keys for the remembered account and password; an empty string stored under either
     * key means nothing is remembered, and setListener then leaves the field blank and the box
     * unchecked.
     */
    private static final String REMEMBER_ACCOUNT = "remember_account";
    private static final String REMEMBER_PASSWORD = "remember_password";
    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;
    public static final String LOGINSUCE = "provinceId";
    private EditText mAccountEditText;
    private EditText mPasswordEditText;
    private CheckBox mRememberAccountCheckBox;
    private CheckBox mRememberPasswordCheckBox;

    /**
     * These mirror the remember checkboxes through onCheckedChanged and are read only when a login
     * reply succeeds, to decide whether to store or clear the saved values.
     */
    private boolean mIsRememberAccount;
    private boolean mIsRememberPassword;

    private HeNanLoginProtocol mProtocol;
    public static final String USER_GUIDANCE_LIMITS = "user_guidance_limits";

    public static final String LOGINID = "loginid";

    private CheckBox cb_check;

    private TextView tv_readxieyi;
    /**
     * Agreement flag that gates the login button; it starts false and only becomes true through
     * the cb_check listener in setListener.
     */
    private boolean isChecked;


    private Regist_userInfprotocol regist_userInfprotocol;
    private LoginAlertDialog mLoginDialog;

    private AddUserProtocol addUserProtocol;
    private LinearLayout btn_thirdlogin;
    private GetAuthToken_ApiProtocol getAuthToken_apiProtocol;

    private BackGroundTongjiProtocol backGroundTongjiProtocol;
    private LinearLayout btn_thirdqlogin;
    /**
     * Trimmed inputs captured by onClick just before the login request is sent.
     */
    private String account;
    private String password;

    /**
     * 打开登录Activity
     *
     * @param context
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, HeNanLoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
    }

    /**
     * Receives messages from HeNanLoginProtocol and LoginAlertDialog, both of which are given this
     * handler in loadData and onClick, and maps each message code to a navigation step.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Clears "ykt_code", broadcasts "loginsuccess" through the login manager, and
                // returns RESULT_OK with LOGINID set to 0 to the caller before closing.
                case 1: {
                    SharedPreferences.getInstance().putString("ykt_code", "");
                    ILoginListenerManager.getInstance().sendBroadCast("loginsuccess");
                    Intent intent = new Intent();
                    intent.putExtra(LOGINID, 0);
                    setResult(RESULT_OK, intent);
                    finish();
                }


                break;
                case MSG_SET_ALIAS: {
                    LogUtils.d("Set alias in handler.");
                    break;
                }
                case MSG_SET_TAGS: {
                    LogUtils.d("Set tags in handler.");
                    break;
                }
                // msg.obj must be a HeNanUser here; the cast fails for any other payload.
                case 2: {

                    HeNanUser user = (HeNanUser) msg.obj;
                    AddPersonalInfoActivity.startActivity(HeNanLoginActivity.this, false, user);

                    break;
                }

                // third-party login chosen in LoginAlertDialog ("q" or "w")
                case 1052688: {
                    // Any value other than "q" leads to ThirdLoginActivity, and both branches
                    // close this screen so back does not return to it.
                    if (((String) msg.obj).equals("q")) {
                        ThirdQLoginActivity.startActivity(HeNanLoginActivity.this);
                        finish();
                    } else {
                        ThirdLoginActivity.startActivity(HeNanLoginActivity.this);
                        finish();
                    }


                    break;
                }
                // The alias and tag codes above and unknown codes only produce a log line.
                default: {
                    LogUtils.d("Unhandled msg - " + msg.what);
                }
            }
        }
    };


    @Override
    protected void initView() {
        setContentView(R.layout.activity_henanlogin);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(R.string.login);
        mAccountEditText = (EditText) findViewById(R.id.et_account);
        mPasswordEditText = (EditText) findViewById(R.id.et_password);
        mRememberAccountCheckBox = (CheckBox) findViewById(R.id.cb_remember_account);
        mRememberPasswordCheckBox = (CheckBox) findViewById(R.id.cb_remember_password);
        btn_thirdlogin = (LinearLayout) findViewById(R.id.btn_thirdlogin);
        btn_thirdqlogin = (LinearLayout) findViewById(R.id.btn_thirdqlogin);
        mAccountEditText.setFocusable(true);
        mAccountEditText.setFocusableInTouchMode(true);
        mAccountEditText.requestFocus();
        tv_readxieyi = findViewById(R.id.tv_readxieyi);
        cb_check = findViewById(R.id.cb_check);
        // The string has 21 characters: indices 7 to 15, reached by the end bound 16, are
        // "app用户服务协议", and 17 to 20, reached by the end bound 21, are "隐私政策". Each range gets red
        // text and a click that opens WebViewActivity with a title and a page address.
        SpannableString spannableString = new SpannableString("我已阅读并同意app用户服务协议及隐私政策");
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), 7, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), 17, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
                intent.putExtra("title", "app用户服务协议");
                intent.putExtra("url", "https://agreement-portal.example/njswsyxy.html");
                startActivity(intent);
            }
        }, 7, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", "https://agreement-portal.example/njswysxy.html");
                startActivity(intent);
            }
        }, 17, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpans, so
        // both agreement links would be inert.
        tv_readxieyi.setMovementMethod(LinkMovementMethod.getInstance());
        tv_readxieyi.setText(spannableString);

        SharedPreferences.getInstance().getBoolean("agree_the_agreement", false);

        // Pairs with the unregister call in onDestroy so the manager stops referring to this
        // activity once it is gone.
        ILoginListenerManager.getInstance().registerListtener(this);
    }

    @Override
    protected void onDestroy() {
        ILoginListenerManager.getInstance().unregisterListener(this);
        super.onDestroy();
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.bt_login).setOnClickListener(this);
        findViewById(R.id.tv_register_now).setOnClickListener(this);
        findViewById(R.id.tv_forget_password).setOnClickListener(this);
        btn_thirdlogin.setOnClickListener(this);
        btn_thirdqlogin.setOnClickListener(this);
        // Keeps the in-memory gate and the "agree_the_agreement" preference in step with the box
        // on every change.
        cb_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                HeNanLoginActivity.this.isChecked = isChecked;
                SharedPreferences.getInstance().putBoolean("agree_the_agreement", isChecked);

            }
        });
        // The listeners are attached before the saved values are restored, so setChecked(true)
        // below also sets mIsRememberAccount and mIsRememberPassword. Reversing the order would
        // leave the flags false and the next successful login would clear the saved values.
        mRememberAccountCheckBox.setOnCheckedChangeListener(this);
        mRememberPasswordCheckBox.setOnCheckedChangeListener(this);
        String account = SharedPreferences.getInstance().getString(REMEMBER_ACCOUNT, "");
        if (!StringUtils.isEmpty(account)) {
            mAccountEditText.setText(account);
            mRememberAccountCheckBox.setChecked(true);
        }
        String password = SharedPreferences.getInstance().getString(REMEMBER_PASSWORD, "");
        if (!StringUtils.isEmpty(password)) {
            mPasswordEditText.setText(password);
            mRememberPasswordCheckBox.setChecked(true);
        }
        Drawable d = getResources().getDrawable(R.drawable.line);
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());

        Drawable d1 = getResources().getDrawable(R.drawable.whiteline);
        d1.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());

    }

    @Override
    protected void loadData() {
        // Requests an auth token with the user's name and password, sending the grant type
        // "password"; loadData must run before any login reply arrives, because the login callback
        // calls this object.
        getAuthToken_apiProtocol = new GetAuthToken_ApiProtocol(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showMessage("token出错了");
            }

            @Override
            public void onResponse(String response, int id) {

                try {
                    JSONObject jsonObject1 = new JSONObject(response);
                    if (!jsonObject1.isNull("access_token")) {
                        String access_token = jsonObject1.getString("access_token");
                        String token_type = jsonObject1.getString("token_type");
                        // Stores the header value as token type, a space, then the token, for
                        // example "Bearer abc", passing 24*60*60 = 86400, the number of seconds in
                        // a day, as the third argument.
                        SpUtils.getInstance(HeNanLoginActivity.this).setString("auth_token", token_type + " " + access_token, 24 * 60 * 60);
                    } else {
                        ToastUtil.showMessage("token出错了" + jsonObject1.getString("error_description"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showMessage("token出错了");
                }

            }
        });

        // Sends a usage record after login; both callbacks ignore the outcome.
        backGroundTongjiProtocol = new BackGroundTongjiProtocol(HeNanLoginActivity.this, new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String data) {

            }
        });
        // Main login request; its success callback depends on addUserProtocol,
        // regist_userInfprotocol, getAuthToken_apiProtocol and backGroundTongjiProtocol, all of
        // which are assigned within this same loadData call.
        mProtocol = new HeNanLoginProtocol(this, false, new NetWorkCallBack<HeNanUser>() {
            @Override
            public void onError(Call call, Exception e) {
                // A failure shows the wrong-credentials toast only when the exception carries a
                // non-empty message; otherwise the user sees nothing.
                if (!StringUtils.isEmpty(e.getMessage()))
                    UIUtils.showToastSafe("用户名或密码错误", HeNanLoginActivity.this);
            }

            @Override
            public void onResponse(HeNanUser data) {

                if (data != null) {
                    UIUtils.showToastSafe(R.string.login_success, HeNanLoginActivity.this);
                    // The password is read again from the field at reply time and attached to the
                    // user object, so the saved user and the follow-up requests use the trimmed
                    // text as it is now.
                    String password = mPasswordEditText.getText().toString().trim();
                    data.setPassword(password);

                    // The user is saved locally first, then the add-user, token, registration and
                    // statistics requests are started in that order.
                    UserDao.getInstance().save(data);

                    addUserProtocol.load(data.getUserName(), data.getPassword());

                    getAuthToken_apiProtocol.load(data.getUserName(), data.getPassword(), "password");

                    // zone code is cut to its first 9 characters
                    if (data.getZoneCode().length() < 9) {
                        // The phone number is sent as the login name when it is non-null and
                        // non-empty; otherwise the user name is used. For zone code
                        // "320100000123", which has 12 characters, the else branch sends
                        // "320100000", while a code shorter than 9 characters is sent whole.
                        if (data.getPhone() != null && !data.getPhone().equals("")) {

                            regist_userInfprotocol.load(data.getPhone(), password, data.getZoneCode());
                        } else {

                            regist_userInfprotocol.load(data.getUserName(), password, data.getZoneCode());

                        }
                    } else {
                        if (data.getPhone() != null && !data.getPhone().equals("")) {

                            regist_userInfprotocol.load(data.getPhone(), password, data.getZoneCode().substring(0, 9));
                        } else {

                            regist_userInfprotocol.load(data.getUserName(), password, data.getZoneCode().substring(0, 9));

                        }


                    }

                    // Records a login event for this user name; the remaining eight arguments are
                    // empty strings.
                    backGroundTongjiProtocol.load(data.getUserName(), "登录", "", "", "", "", "", "", "");
                    // Storing "" when unchecked means the field and box start empty on the next
                    // visit.
                    if (mIsRememberAccount) {
                        String account = mAccountEditText.getText().toString().trim();
                        SharedPreferences.getInstance().putString(REMEMBER_ACCOUNT, account);
                    } else {
                        SharedPreferences.getInstance().putString(REMEMBER_ACCOUNT, "");
                    }
                    if (mIsRememberPassword) {
                        SharedPreferences.getInstance().putString(REMEMBER_PASSWORD, password);
                    } else {
                        SharedPreferences.getInstance().putString(REMEMBER_PASSWORD, "");
                    }

                } else {
                    ToastUtil.showMessage("用户名或密码不对，请重试");
                }
            }
        }, mHandler);

        regist_userInfprotocol = new Regist_userInfprotocol(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                if (response.equals("fail")) {

                }


            }

        });
        addUserProtocol = new AddUserProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String data) {
                // A reply of "fail" clears "adduserid"; any other reply is stored as the id.
                if (!data.equals("fail")) {

                    SharedPreferences.getInstance().putString("adduserid", data);
                } else {

                    SharedPreferences.getInstance().putString("adduserid", "");
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Routes each click by view id; each case handles one control.
        switch (v.getId()) {
            case R.id.iv_back: {
                finish();
                break;
            }
            case R.id.tv_register_now: {
                Regist_henanActivity.startActivity(HeNanLoginActivity.this);
                // Registration replaces this screen, whereas the forgot-password case below keeps
                // it on the back stack.
                finish();

                break;
            }
            case R.id.tv_forget_password: {

                ForgetPwdActivity.startActivity(HeNanLoginActivity.this);
                break;
            }
            case R.id.btn_thirdlogin: {
                // The dialog receives mHandler and a tag, "w" here and "q" below, which comes back
                // as msg.obj in the handler's third-party case.
                mLoginDialog = new LoginAlertDialog(HeNanLoginActivity.this, mHandler, "w");
                mLoginDialog.show();
                break;
            }
            case R.id.btn_thirdqlogin: {
                mLoginDialog = new LoginAlertDialog(HeNanLoginActivity.this, mHandler, "q");
                mLoginDialog.show();
                break;
            }
            case R.id.bt_login: {
                // Checks run in a fixed order: network, then account, then password, then
                // agreement. The first one that fails shows its toast and returns before any
                // request is sent.
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, HeNanLoginActivity.this);
                    return;
                }
                account = mAccountEditText.getText().toString().trim();
                if (StringUtils.isEmpty(account)) {
                    UIUtils.showToastSafe(R.string.please_input_account, HeNanLoginActivity.this);
                    return;
                }
                password = mPasswordEditText.getText().toString().trim();
                if (StringUtils.isEmpty(password)) {
                    UIUtils.showToastSafe(R.string.please_input_password, HeNanLoginActivity.this);
                    return;
                }
                if (!isChecked) {
                    ToastUtil.showMessage("请阅读并同意服务协议和隐私政策");
                    return;

                }
                // Only the request is started here; the outcome arrives in the HeNanLoginProtocol
                // callbacks set up in loadData.
                mProtocol.load(account, password);

                break;
            }
            case R.id.tv_readxieyi: {
                AgreementActivity.startActivity(this);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Serves only the two remember boxes; cb_check has its own listener in setListener.
        switch (buttonView.getId()) {
            case R.id.cb_remember_account: {
                mIsRememberAccount = isChecked;
                break;
            }
            case R.id.cb_remember_password: {
                mIsRememberPassword = isChecked;
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void notifyAllActivity(String clsName) {

    }
}
