/*
 * Shows the sign-in screen: it restores remembered credentials, lets the user pick one of two
 * account kinds with a radio group, and sends the login through LoginProtocol. On success the
 * callback stores the user through UserDao and passes the name and password to AddUserProtocol. It
 * then saves or clears the remembered account and password and posts message 1 to mHandler, which
 * broadcasts "loginsuccess", returns RESULT_OK and finishes. Both protocol objects are built in
 * loadData, so the login button depends on that having run; third-party login goes through
 * LoginAlertDialog, which is handed mHandler.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.SharedPreferences;
import com.huangfei.library.utils.StringUtils;
import com.huangfei.library.utils.UIUtils;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.listener.ILoginListener;
import net.drarorel.digitalroom_jiangsu.listener.ILoginListenerManager;
import net.drarorel.digitalroom_jiangsu.model.User;
import net.drarorel.digitalroom_jiangsu.protocol.AddUserProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.LoginProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.widget.LoginAlertDialog;

import okhttp3.Call;

/**
 * Acts as its own click, checkbox and login-listener callback, so one instance is attached to
 * every button and registered with ILoginListenerManager.
 */
public class LoginActivity extends AppBaseActivity implements View.OnClickListener, ILoginListener,
		CompoundButton.OnCheckedChangeListener {

	public static final String LOGINID = "loginid";
	public static final String LOGINSUCE = "provinceId";
	public static final String USER_GUIDANCE_LIMITS = "user_guidance_limits";
	/**
	 * Shared-preference keys; an empty string stored under either one means nothing is remembered,
	 * which is how setListener decides whether to refill a field.
	 */
	private static final String REMEMBER_ACCOUNT = "remember_account";
	private static final String REMEMBER_PASSWORD = "remember_password";

	private EditText mAccountEditText, mPasswordEditText;
	private CheckBox mRememberAccountCheckBox, mRememberPasswordCheckBox;
	/**
	 * Mirror the two checkboxes through onCheckedChanged and decide, when a login succeeds,
	 * whether the typed account and password are written to or cleared from preferences.
	 */
	private boolean mIsRememberAccount, mIsRememberPassword;

	private LinearLayout   btn_thirdlogin;
	private LinearLayout btn_thirdqlogin;
	String appkey="YOUR_APP_KEY";
	String token="YOUR_TOKEN";
	/**
	 * Built in loadData and used by the login button in onClick.
	 */
	private LoginProtocol mProtocol;
	private LoginAlertDialog mLoginDialog;
	/**
	 * Trimmed account from the last login attempt; it is set before validation, so it can hold an
	 * empty string when the check failed.
	 */
	String account;

	private static final int MSG_SET_ALIAS = 1001;
	private static final int MSG_SET_TAGS = 1002;

	public static void startActivity(Context context) {
		context.startActivity(new Intent(context, LoginActivity.class));
	}

	/**
	 * True while the first radio button is selected; when false, onClick prefixes the account with
	 * "hy_" before sending it.
	 */
	private boolean isShuwuUser = true;
	private RadioGroup rg_selectuser;
	private RadioButton rbtn_selectshuwuuser ;
	private RadioButton rbtn_selectzhuceuser;

	@Override
	protected void init() {

	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_login);

		TextView textView = findViewById(R.id.tv_title);
		textView.setText(R.string.login);

		mAccountEditText = findViewById(R.id.et_account);
		mPasswordEditText = findViewById(R.id.et_password);
		mRememberAccountCheckBox = findViewById(R.id.cb_remember_account);
		mRememberPasswordCheckBox = findViewById(R.id.cb_remember_password);

		rg_selectuser = findViewById(R.id.rg_selectuser);
		rbtn_selectshuwuuser = findViewById(R.id.rbtn_selectshuwuuser);
		rbtn_selectzhuceuser= findViewById(R.id.rbtn_selectzhuceuser);
		btn_thirdlogin=(LinearLayout) findViewById(R.id.btn_thirdlogin);

	    btn_thirdqlogin=(LinearLayout) findViewById(R.id.btn_thirdqlogin);

        // This runs before setListener attaches the RadioGroup listener, so the callback does not
        // fire here and the initial underline is applied directly in setListener instead.
        rbtn_selectshuwuuser.setChecked(true);

		// Puts the cursor in the account field when the screen opens.
		mAccountEditText.setFocusable(true);
		mAccountEditText.setFocusableInTouchMode(true);
		mAccountEditText.requestFocus();
		// Balanced by the unregister call in onDestroy, so the manager stops calling back into
		// this activity once it is destroyed.
		ILoginListenerManager.getInstance().registerListtener(this);
	}

	@Override
	protected void onDestroy() {
		ILoginListenerManager.getInstance().unregisterListener(this);
		super.onDestroy();
	}

	@Override
	protected void setListener() {
		// Uses the views found in initView, so this must run after it.
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.bt_login).setOnClickListener(this);
		findViewById(R.id.tv_register_now).setOnClickListener(this);
		findViewById(R.id.tv_forget_password).setOnClickListener(this);

		/** 这里执行微信,qq登录的点击事件*/
		btn_thirdlogin.setOnClickListener(this);
		btn_thirdqlogin.setOnClickListener(this);

		// The checkbox listeners are attached before the remembered values are restored, so the
		// setChecked(true) calls below also set mIsRememberAccount and mIsRememberPassword;
		// restoring first would leave them false and the next login would clear the saved values.
		mRememberAccountCheckBox.setOnCheckedChangeListener(this);
		mRememberPasswordCheckBox.setOnCheckedChangeListener(this);

		// Example: if the preference holds "1001", the field shows 1001 and the remember-account
		// box is ticked; an empty or missing value leaves both untouched.
		String rememberedAccount = SharedPreferences.getInstance().getString(REMEMBER_ACCOUNT, "");
		if (!StringUtils.isEmpty(rememberedAccount)) {
			mAccountEditText.setText(rememberedAccount);
			mRememberAccountCheckBox.setChecked(true);
		}

		String rememberedPassword = SharedPreferences.getInstance().getString(REMEMBER_PASSWORD, "");
		if (!StringUtils.isEmpty(rememberedPassword)) {
			mPasswordEditText.setText(rememberedPassword);
			mRememberPasswordCheckBox.setChecked(true);
		}
		Drawable bottomDrawable = getResources().getDrawable(R.drawable.line);

		Drawable bottomDrawable2 = getResources().getDrawable(R.drawable.whiteline);

		// setCompoundDrawables draws nothing without bounds; the second line reuses the first
		// drawable's size so both underlines match.
		bottomDrawable.setBounds(0, 0, bottomDrawable.getMinimumWidth(),
				bottomDrawable.getMinimumHeight());
		bottomDrawable2.setBounds(0, 0, bottomDrawable.getMinimumWidth(),
				bottomDrawable.getMinimumHeight());
		// Underlines the initially selected button.
		rbtn_selectshuwuuser.setCompoundDrawables(null,null,null,bottomDrawable);

		rg_selectuser.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// Swaps the highlight text colour and underline between the two buttons and
				// records which account kind the next login uses.
				if (checkedId == R.id.rbtn_selectshuwuuser) {
					isShuwuUser = true;
					  rbtn_selectshuwuuser.setTextColor(Color.parseColor("#27B14B"));
					   rbtn_selectshuwuuser.setCompoundDrawables(null,null,null,bottomDrawable);

					rbtn_selectzhuceuser.setTextColor(Color.parseColor("#343434"));
					rbtn_selectzhuceuser.setCompoundDrawables(null,null,null,bottomDrawable2);

				} else {
					isShuwuUser = false;

					rbtn_selectshuwuuser.setTextColor(Color.parseColor("#343434"));
					rbtn_selectshuwuuser.setCompoundDrawables(null,null,null,bottomDrawable2);
					rbtn_selectzhuceuser.setTextColor(Color.parseColor("#27B14B"));
					rbtn_selectzhuceuser.setCompoundDrawables(null,null,null,bottomDrawable);
				}
			}
		});
	}

	@Override
	protected void loadData() {

		mProtocol = new LoginProtocol(LoginActivity.this, new NetWorkCallBack<User>() {

			@Override
			public void onError(Call call, Exception e) {

				// Errors without a message show nothing.
				if (!StringUtils.isEmpty(e.getMessage())) {
					UIUtils.showToastSafe(e.getMessage(),LoginActivity.this);
				}

			}

			@Override
			public void onResponse(User response) {
				// In mHandler this message only writes a log line.
				mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, response.getNyUserName()));
				UIUtils.showToastSafe(R.string.login_success,LoginActivity.this);

				 // The password is read again from the field when the response arrives; this value
				 // is what gets stored with the user, sent to AddUserProtocol and remembered.
				 String password= mPasswordEditText.getText().toString().trim();
				response.setPassword(password);
				UserDao.getInstance().save(response);
				// Takes the name from the response object rather than from the account field.
				addUserProtocol.load(response.getUserName(),response.getPassword());

				// Unticked boxes overwrite the stored values with empty strings, so a later launch
				// no longer refills the fields.
				if (mIsRememberAccount) {

					String  account= mAccountEditText.getText().toString().trim();
					SharedPreferences.getInstance().putString(REMEMBER_ACCOUNT, account);
				} else {
					SharedPreferences.getInstance().putString(REMEMBER_ACCOUNT, "");
				}

				if (mIsRememberPassword) {
					SharedPreferences.getInstance().putString(REMEMBER_PASSWORD, password);
				} else {
					SharedPreferences.getInstance().putString(REMEMBER_PASSWORD, "");
				}
				// Sent last so the preferences are written before the handler finishes the
				// activity.
				mHandler.sendEmptyMessage(1);
			}
		});

		addUserProtocol= new AddUserProtocol(LoginActivity.this, new NetWorkCallBack<String>() {
			@Override
			public void onError(Call call, Exception e) {
			}

			@Override
			public void onResponse(String response) {
				// Any answer other than "fail" is kept as the "adduserid" preference, while "fail"
				// clears it; a null response would throw here.
				if(!response.equals("fail"))
				{
					SharedPreferences.getInstance().putString("adduserid",response);
				}
				else
				{
					SharedPreferences.getInstance().putString("adduserid","");
				}
			}

		});


	}


	/**
	 * Bound to the looper of the thread that builds the activity, the main thread for an activity,
	 * so each case runs on the UI thread.
	 */
	private final Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
				case MSG_SET_ALIAS:
					LogUtils.d("Set alias in handler.");
					
					break;
				case MSG_SET_TAGS:
					LogUtils.d("Set tags in handler.");
						break;
				case 2:
					User user = (User)msg.obj;
					AddPersonalInfoActivity.startActivity(LoginActivity.this, false,  null);
					break;
				// Clears "ykt_code", tells listeners the login succeeded, and returns RESULT_OK
				// with LOGINID set to 0 to a caller that started this screen for a result.
				case 1:
					SharedPreferences.getInstance().putString("ykt_code", "");
					ILoginListenerManager.getInstance().sendBroadCast("loginsuccess");
					Intent intent = new Intent();
					intent.putExtra(LOGINID, 0);
					setResult(RESULT_OK, intent);

					finish();
					break;
				// The message object must be a non-null String: "q" opens ThirdQLoginActivity and
				// any other value opens ThirdLoginActivity, and either way this screen closes.
				case 1052688:

					String weixinflag=(String)msg.obj;
					if(weixinflag.equals("q"))
					{
						ThirdQLoginActivity.startActivity(LoginActivity.this);
						finish();


					}
					else
					{
						ThirdLoginActivity.startActivity(LoginActivity.this);
						finish();

					}


					break;
				default:

					LogUtils.d("Unhandled msg - " + msg.what);
			}
		}
	};

	private int zhanghaoflag=0;
	private int wxflag=0;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.tv_register_now:
				Regist_henanActivity.startActivity(this);
				break;
			case R.id.tv_forget_password:
				Toast.makeText(this,R.string.forget_password_note, Toast.LENGTH_LONG).show();
				break;
			case R.id.bt_login:
				// Checks connectivity first, then that the trimmed account and password are
				// non-empty, showing a toast and stopping at the first failure.
				if (NetUtils.isNetworkConnected()) {
					account = mAccountEditText.getText().toString().trim();
					if (StringUtils.isEmpty(account)) {
						UIUtils.showToastSafe(R.string.please_input_account,LoginActivity.this);
						return;
					}

					String password = mPasswordEditText.getText().toString().trim();
					if (StringUtils.isEmpty(password)) {
						UIUtils.showToastSafe(R.string.please_input_password,LoginActivity.this);
						return;
					}
					// Example: account "1001" is sent as "1001" with the first radio button and as
					// "hy_1001" with the second.
					if(isShuwuUser)
					{
						mProtocol.load(account, password);
					}
					else
					{
						mProtocol.load("hy_"+account, password);
					}
				} else {
					UIUtils.showToastSafe(R.string.no_net_and_check,LoginActivity.this);
				}
				break;
			case R.id.btn_thirdlogin:

				    // The dialog gets "w" here and "q" for the other button; the handler's 1052688
				    // case routes on "q" against any other string.
				    mLoginDialog = new LoginAlertDialog(this,mHandler,"w");
				    mLoginDialog.show();

				break;
			case R.id.btn_thirdqlogin:
				mLoginDialog = new LoginAlertDialog(this,mHandler,"q");
				mLoginDialog.show();
				break;
		}
	}
	private AddUserProtocol addUserProtocol;
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Routes by view id, since one listener serves both remember checkboxes.
		switch (buttonView.getId()) {
			case R.id.cb_remember_account:
				mIsRememberAccount = isChecked;
				break;
			case R.id.cb_remember_password:
				mIsRememberPassword = isChecked;
				break;
		}
	}

	/**
	 * Ignores every notification from ILoginListenerManager.
	 */
	@Override
	public void notifyAllActivity(String x) {

	}
}
