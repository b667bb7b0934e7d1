/*
 * Signs the user in through the QQ platform of ShareSDK, then logs into the app's own backend with
 * an account built from the QQ user id. init starts the SDK and calls authorize. The SDK callbacks
 * (onComplete, onError, onCancel) and authorize post messages to mHandler, which shows toasts,
 * loads the avatar and starts the login request with "hy_" plus the QQ user id and a fixed
 * password. The three protocols built in loadData chain together: a login response saves the user,
 * sends the add-user request and posts message 1, which finishes with RESULT_OK; a registration
 * success starts another login. mProtocol only exists after loadData has run, so any message that
 * uses it must arrive after that.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.huangfei.library.utils.SharedPreferences;
import com.huangfei.library.utils.StringUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.MyImageLoader;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.listener.ILoginListenerManager;
import net.drarorel.digitalroom_jiangsu.model.HeNanUser;
import net.drarorel.digitalroom_jiangsu.model.User;
import net.drarorel.digitalroom_jiangsu.protocol.AddUserProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.LoginProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.protocol.Regist_userInfprotocol;
import net.drarorel.digitalroom_jiangsu.utils.html.LogUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

import okhttp3.Call;

public class ThirdQLoginActivity extends AppBaseActivity implements PlatformActionListener {
    /**
     * Message codes for mHandler; the handler also switches on the raw codes 1, 2 and 49 below,
     * and nothing in this class posts 2 or 49.
     */
    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_USERID_FOUND = 1003;
    private static final int MSG_LOGIN = 1004;
    private static final int MSG_AUTH_CANCEL = 1005;
    private static final int MSG_AUTH_ERROR = 1006;
    private static final int MSG_AUTH_COMPLETE = 1007;
    /**
     * Fixed password sent with every login and registration request for QQ-derived accounts, and
     * set on the User before it is saved.
     */
    private static final String MSG_THIRDLOGINPWD = "YOUR_THIRD_LOGIN_PASSWORD";
    private TextView tv_thirdresult;
    private ImageView iv_third;
    /**
     * Avatar URL of the QQ user, saved when login starts so that case 2 can copy it onto the
     * HeNanUser it opens.
     */
    private String imgUrl = "";
    private Button btn_cancelauthor;
    /**
     * Platform obtained in init, later read by the cancel button and by the registration callback.
     */
    private Platform pf;
    private Regist_userInfprotocol regist_userInfprotocol;
    private LoginProtocol mProtocol;
    private AddUserProtocol addUserProtocol;

    /**
     * A no-argument Handler uses the looper of the thread that builds the activity, so SDK
     * callbacks post here to run toasts, image loading and requests on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Posted by login() once authorize finds a stored user id; msg.obj ("plat:userId")
                // is only logged, and the account id is read again from the platform database,
                // e.g. QQ id 123 gives login name "hy_123".
                case MSG_LOGIN: {
                    LogUtil.e("listen", "name:" + msg.obj);
                    Platform pf = ShareSDK.getPlatform(ThirdQLoginActivity.this, QQ.NAME);
                    LogUtil.e("sharesdk use_id", pf.getDb().getUserId());
                    LogUtil.e("sharesdk use_name", pf.getDb().getUserName());
                    LogUtil.e("sharesdk use_icon", pf.getDb().getUserIcon());

                    ToastUtil.showMessage("正在登录中。。。");
                    imgUrl = pf.getDb().getUserIcon();
                    MyImageLoader.getInstance().displayImage(pf.getDb().getUserIcon(), iv_third);
                    mProtocol.load("hy_" + pf.getDb().getUserId(), MSG_THIRDLOGINPWD);
                    break;
                }

                case MSG_AUTH_CANCEL:
                    ToastUtil.showMessage("授权取消。。。");
                    finish();
                    break;

                case MSG_AUTH_ERROR:
                    ToastUtil.showMessage("授权失败。。。");
                    finish();
                    break;

                // Posted by onComplete after the user info arrives; it does the same as MSG_LOGIN,
                // and it ignores the message's arg1, arg2 and obj.
                case MSG_AUTH_COMPLETE: {
                    ToastUtil.showMessage("授权完成。。。");

                    Platform pf = ShareSDK.getPlatform(ThirdQLoginActivity.this, QQ.NAME);
                    LogUtil.e("sharesdk use_id", pf.getDb().getUserId());
                    LogUtil.e("sharesdk use_name", pf.getDb().getUserName());
                    LogUtil.e("sharesdk use_icon", pf.getDb().getUserIcon());
                    MyImageLoader.getInstance().displayImage(pf.getDb().getUserIcon(), iv_third);
                    imgUrl = pf.getDb().getUserIcon();
                    mProtocol.load("hy_" + pf.getDb().getUserId(), MSG_THIRDLOGINPWD);
                    break;
                }

                // Shows a toast only; authorize calls login() right after posting this, which
                // starts the actual login.
                case MSG_USERID_FOUND:
                    ToastUtil.showMessage("该用户已经授权");
                    break;

                // Posted by the login callback with the nickname as obj, but nothing is done with
                // it.
                case MSG_SET_ALIAS:
                    break;
                case 1:
                    // login succeeded: notify listeners and return to the caller
                    ILoginListenerManager.getInstance().sendBroadCast("loginsuccess");
                    Intent intent = new Intent();
                    intent.putExtra("loginid", 0);
                    ThirdQLoginActivity.this.setResult(RESULT_OK, intent);
                    finish();
                    break;

                case 2:
                    // user info is incomplete: open the personal info page with the QQ avatar
                    HeNanUser obj = (HeNanUser)msg.obj;
                    obj.setImg(imgUrl);
                    AddPersonalInfoActivity.startActivity(ThirdQLoginActivity.this,true,obj);
                    finish();
                    break;

                case 49:
                    // register the QQ user, then log in again on success
                    Platform pff = ShareSDK.getPlatform(ThirdQLoginActivity.this, QQ.NAME);
                    LogUtil.e("sharesdk use_id", pff.getDb().getUserId());
                    // Registers with the bare QQ user id, while every login call adds the "hy_"
                    // prefix; the registration callback then logs in again.
                    regist_userInfprotocol.load(pff.getDb().getUserId(), MSG_THIRDLOGINPWD,"");
                    break;
            }

            // After the switch, the message is passed on to the default Handler handling.
            super.handleMessage(msg);
        }
    };

    /**
     * Starts the screen with startActivity, so the caller gets no result.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ThirdQLoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        // The SDK is started before any platform is fetched; onDestroy stops it again.
        ShareSDK.initSDK(this);
        pf = ShareSDK.getPlatform(this, QQ.NAME);

        // authorize turns this setting back to false whenever a new authorization is needed.
        pf.SSOSetting(true);
        authorize(pf);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_thirdlogin);
        tv_thirdresult = (TextView) findViewById(R.id.tv_thirdresult);
        iv_third = (ImageView) findViewById(R.id.iv_third);

        btn_cancelauthor = (Button) findViewById(R.id.btn_cancelauthor);
        // Cancelling removes the stored QQ account, so the next visit asks for authorization
        // again, and then closes the screen.
        btn_cancelauthor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pf != null) {
                    pf.removeAccount(true);
                }
                finish();
            }
        });
    }

    @Override
    protected void setListener() {

    }

    /**
     * With valid stored authorization and a non-empty user id, it skips the SDK and logs in at
     * once. Otherwise it registers this activity as the listener, requests the current user's info
     * (showUser(null)) and authorizes. onComplete reacts only to the user-info action, so the
     * showUser result is what starts the login.
     */
    private void authorize(Platform plat) {
        if (plat.isValid()) {
            String userId = plat.getDb().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                mHandler.sendEmptyMessage(MSG_USERID_FOUND);
                login(plat.getName(), userId, null);
                return;
            }
        }
        plat.setPlatformActionListener(this);
        plat.SSOSetting(false);
        plat.showUser(null);
        plat.authorize();
    }

    /**
     * userInfo is never used; only the platform name and the user id reach the message.
     */
    private void login(String plat, String userId, HashMap<String, Object> userInfo) {
        Message msg = new Message();
        msg.what = MSG_LOGIN;
        msg.obj = plat + ":" + userId;
        mHandler.sendMessage(msg);
    }

    @Override
    protected void loadData() {
        mProtocol = new LoginProtocol(this, new NetWorkCallBack<User>() {

            @Override
            public void onError(Call call, Exception e) {
                // Errors with an empty message give no feedback at all.
                if (!StringUtils.isEmpty(e.getMessage())) {
                    UIUtils.showToastSafe(e.getMessage(), ThirdQLoginActivity.this);
                }
            }

            @Override
            public void onResponse(User response) {
                mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, response.getNyUserName()));
                UIUtils.showToastSafe(R.string.login_success, ThirdQLoginActivity.this);
                // The fixed password is set before the user goes to addUserProtocol and UserDao,
                // so both get it instead of whatever the server returned.
                response.setPassword(MSG_THIRDLOGINPWD);
                addUserProtocol.load(response.getUserName(), response.getPassword());
                UserDao.getInstance().save(response);
                mHandler.sendEmptyMessage(1);
            }
        });

        // Keeps the server's reply under "adduserid"; on error or a "fail" reply the stored value
        // becomes an empty string.
        addUserProtocol = new AddUserProtocol(ThirdQLoginActivity.this, new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                SharedPreferences.getInstance().putString("adduserid", "");
            }

            @Override
            public void onResponse(String response) {
                if (!response.equals("fail")) {
                    SharedPreferences.getInstance().putString("adduserid", response);
                } else {
                    SharedPreferences.getInstance().putString("adduserid", "");
                }
            }
        });

        regist_userInfprotocol = new Regist_userInfprotocol(ThirdQLoginActivity.this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                tv_thirdresult.setText("请求失败了，请退出重试");
            }

            @Override
            public void onResponse(final String response, int id) {
                if (!response.equals("fail")) {
                    ToastUtil.showMessage(response);
                    // After a successful registration, the server's reply is shown as a toast and
                    // the login is retried with the prefixed id.
                    mProtocol.load("hy_" + pf.getDb().getUserId(), MSG_THIRDLOGINPWD);
                } else {
                    tv_thirdresult.setText("请求失败了，请退出重试");
                }
            }
        });
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Completions of other actions stop here; only the user-info result goes on to start the
        // login.
        if (i != Platform.ACTION_USER_INFOR) {
            return;
        }
        // Each user-info field is printed and logged as "key： value".
        for (Map.Entry<String, Object> entry : hashMap.entrySet()) {
            Object key = entry.getKey();
            Object val = entry.getValue();
            System.out.println(key + "： " + val);
            LogUtil.e("listen", "keyvalue:" + key + "： " + val);
        }

        // arg1, arg2 and obj are filled in, but the MSG_AUTH_COMPLETE case reads none of them.
        Message msg = new Message();
        msg.what = MSG_AUTH_COMPLETE;
        msg.arg1 = 1;
        msg.arg2 = android.R.attr.action;
        msg.obj = platform;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        throwable.printStackTrace();
        mHandler.sendEmptyMessage(MSG_AUTH_ERROR);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        mHandler.sendEmptyMessage(MSG_AUTH_CANCEL);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the SDK that init started.
        ShareSDK.stopSDK(this);
    }
}
