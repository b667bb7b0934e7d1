/*
 * Signs the user in through WeChat authorization via ShareSDK, then logs into the app's own server
 * with an account derived from the WeChat user id. init fetches the platform and either reuses an
 * existing authorization or starts a new one, whose SDK callbacks post messages to mHandler. The
 * handler reads the platform's stored id and icon, shows the avatar and calls LoginProtocol with
 * "hy_" plus that id and a fixed password. A successful login records the account with
 * AddUserProtocol, saves the user and finishes with RESULT_OK, while Regist_userInfprotocol
 * registers the id and retries the same login. The protocols built in loadData must exist before
 * any login message is handled.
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
import cn.sharesdk.wechat.friends.Wechat;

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

public class ThirdLoginActivity extends AppBaseActivity implements PlatformActionListener {

    private LoginProtocol mProtocol;

    String account;

    private Button btn_cancelauthor;
    private Platform pf;
    private TextView tv_thirdresult;
    private ImageView iv_third;
    private Regist_userInfprotocol regist_userInfprotocol;
    private AddUserProtocol addUserProtocol;
    /**
     * Avatar URL taken from the platform when a login message is handled; case 2 copies it onto
     * the user passed to the profile screen.
     */
    private String imgUrl = "";

    String appkey = "YOUR_APP_KEY";
    String token = "YOUR_APP_TOKEN";


    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, ThirdLoginActivity.class));
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_thirdlogin);
        tv_thirdresult = (TextView) findViewById(R.id.tv_thirdresult);
        iv_third = (ImageView) findViewById(R.id.iv_third);
        btn_cancelauthor = (Button) findViewById(R.id.btn_cancelauthor);
        btn_cancelauthor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pf != null) {
                    //这一句执行了，便可以重新在请求授权了
                    pf.removeAccount(true);
                }
                finish();
            }
        });
    }


    @Override
    protected void setListener() {
    }

    @Override
    protected void init() {
        ShareSDK.initSDK(this);
        // Kept in a field so the cancel button and the registration callback read the same
        // platform.
        pf = ShareSDK.getPlatform(this,Wechat.NAME);
        pf.SSOSetting(true);
        authorize(pf);
    }

    private void authorize(Platform plat) {
        // A platform that is already authorized and has a non-empty stored user id skips the SDK
        // flow: it toasts and posts a login message straight away.
        if (plat.isValid()) {
            //判断是否之前授权
            String userId = plat.getDb().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                mHandler.sendEmptyMessage(MSG_USERID_FOUND);
                login(plat.getName(), userId, null);
                return;
            }
        }
        //设置监听器
        plat.setPlatformActionListener(this);
        plat.SSOSetting(false);
        // showUser asks for the profile, and onComplete acts only on that user-info result, which
        // is what drives the login.
        plat.showUser(null);
        plat.authorize();
    }


    /**
     * Posts a MSG_LOGIN message whose obj is the platform name and user id joined by a colon, e.g.
     * "P" and "u1" give "P:u1"; the handler only logs it and re-reads the id from the platform
     * database.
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
                if (!StringUtils.isEmpty(e.getMessage())) {
                    UIUtils.showToastSafe(e.getMessage(), ThirdLoginActivity.this);
                }
            }

            @Override
            public void onResponse(User response) {
                // On success the alias message carries the nyUserName. The password is overwritten
                // with the fixed third-login password before both the add-user call and the local
                // save, so both see it. Message 1 then closes the screen with a result.
                mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, response.getNyUserName()));
                UIUtils.showToastSafe(R.string.login_success, ThirdLoginActivity.this);
                response.setPassword(MSG_THIRDLOGINPWD);
                addUserProtocol.load(response.getUserName(), response.getPassword());
                UserDao.getInstance().save(response);
                mHandler.sendEmptyMessage(1);
            }
        });
        addUserProtocol = new AddUserProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                // A failure or a "fail" reply stores an empty adduserid; any other reply body is
                // stored as the id.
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
        regist_userInfprotocol = new Regist_userInfprotocol(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                tv_thirdresult.setText("请求失败了，请退出重试");
            }

            @Override
            public void onResponse(String response, int id) {
                // A reply other than "fail" counts as a successful registration, so the same "hy_"
                // account login is tried again.
                if (!response.equals("fail")) {
                    ToastUtil.showMessage(response);
                    mProtocol.load("hy_" + pf.getDb().getUserId(), MSG_THIRDLOGINPWD);
                } else {
                    tv_thirdresult.setText("请求失败了，请退出重试");
                }
            }
        });
    }




    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;

    private static final String MSG_THIRDLOGINPWD = "YOUR_THIRD_LOGIN_PASSWORD";
    private static final int MSG_USERID_FOUND = 1003;
    private static final int MSG_LOGIN = 1004;
    private static final int MSG_AUTH_CANCEL = 1005;
    private static final int MSG_AUTH_ERROR = 1006;
    private static final int MSG_AUTH_COMPLETE = 1007;

    /**
     * Created on the thread that builds the activity, so messages posted from SDK or network
     * callbacks are handled there, where the views may be touched.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // MSG_LOGIN and MSG_AUTH_COMPLETE do the same work: fetch the platform again, show
                // its icon, remember the icon URL and log in with "hy_" plus the stored user id,
                // e.g. id "u1" logs in as "hy_u1".
                case MSG_LOGIN: {
                    LogUtil.e("listen", "name:" + msg.obj);
                    Platform pf = ShareSDK.getPlatform(ThirdLoginActivity.this, Wechat.NAME);
                    LogUtil.e("sharesdk use_id", pf.getDb().getUserId());
                    LogUtil.e("sharesdk use_name", pf.getDb().getUserName());
                    LogUtil.e("sharesdk use_icon", pf.getDb().getUserIcon());
                    ToastUtil.showMessage("正在登录中。。。");
                    imgUrl = pf.getDb().getUserIcon();
                    MyImageLoader.getInstance().displayImage(pf.getDb().getUserIcon(), iv_third);
                    mProtocol.load("hy_" + pf.getDb().getUserId(), MSG_THIRDLOGINPWD);
                }
                break;
                case MSG_USERID_FOUND: {
                    ToastUtil.showMessage("该用户已经授权");
                }
                break;
                case MSG_AUTH_CANCEL: {
                    ToastUtil.showMessage("授权取消。。。");
                    finish();
                }
                break;
                case MSG_AUTH_ERROR: {
                    ToastUtil.showMessage("授权失败。。。");
                    finish();
                }
                break;
                case MSG_AUTH_COMPLETE: {
                    ToastUtil.showMessage("授权完成。。。");
                    Platform pf = ShareSDK.getPlatform(ThirdLoginActivity.this, Wechat.NAME);
                    LogUtil.e("sharesdk use_id", pf.getDb().getUserId());
                    LogUtil.e("sharesdk use_name", pf.getDb().getUserName());
                    LogUtil.e("sharesdk use_icon", pf.getDb().getUserIcon());
                    MyImageLoader.getInstance().displayImage(pf.getDb().getUserIcon(), iv_third);
                    imgUrl = pf.getDb().getUserIcon();
                    mProtocol.load("hy_" + pf.getDb().getUserId(), MSG_THIRDLOGINPWD);
                }
                break;
                //注册用户信息
                case 49: {
                    Platform pf = ShareSDK.getPlatform(ThirdLoginActivity.this, Wechat.NAME);
                    LogUtil.e("sharesdk use_id", pf.getDb().getUserId());
                    regist_userInfprotocol.load(pf.getDb().getUserId(), MSG_THIRDLOGINPWD, "");
                }
                break;
                //跳转到完善个人信息页面
                case 2: {
                    // Expects msg.obj to be a HeNanUser; the avatar URL saved from the platform is
                    // added before the profile screen opens, and this screen then closes.
                    HeNanUser heNanUser = (HeNanUser) msg.obj;
                    heNanUser.setImg(imgUrl);
                    AddPersonalInfoActivity.startActivity(ThirdLoginActivity.this, true, heNanUser);
                    finish();
                }
                break;
                //登录成功
                case 1: {
                    // Notifies login listeners, then returns RESULT_OK with loginid 0 to the
                    // caller before finishing.
                    ILoginListenerManager.getInstance().sendBroadCast("loginsuccess");
                    Intent intent = new Intent();
                    intent.putExtra("loginid", 0);
                    setResult(RESULT_OK,intent);
                    finish();
                }
                break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // Only the user-info action continues; the result map is printed entry by entry and the
        // platform is posted with MSG_AUTH_COMPLETE.
        if (action != Platform.ACTION_USER_INFOR) {
            return;
        }
        for (Map.Entry<String, Object> entry : res.entrySet()) {
            Object key = entry.getKey();
            Object value = entry.getValue();
            System.out.println(key + "： " + value);
            LogUtil.e("listen", "keyvalue:" + key + "： " + value);
        }
        Message msg = new Message();
        msg.what = MSG_AUTH_COMPLETE;
        msg.arg1 = 1;
        msg.arg2 = android.R.attr.action;
        msg.obj = platform;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        t.printStackTrace();
        // Errors and cancellation both go through the handler, which toasts and finishes the
        // screen.
        mHandler.sendEmptyMessage(MSG_AUTH_ERROR);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        mHandler.sendEmptyMessage(MSG_AUTH_CANCEL);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with initSDK in init.
        ShareSDK.stopSDK(this);
    }
}
