/*
 * Sets a new password (with confirmation) for a user name by form POST, with a loading dialog
 * shown during the request. The reply's integer flag decides the route. A flag of 1 passes the raw
 * body to onResponse. Any other value toasts the server "message" and throws it, so onError
 * receives it. A missing flag throws the generic commit-failure text. mIsRunning blocks a second
 * submission until either callback clears it, and both callbacks skip the dismiss when the
 * dialog's activity is gone.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class PasswordResetProtocol {
	private Activity mContext;
	private StringCallback mNetWorkCallBack;
	private boolean mIsRunning;
	private LoadDialog mDialog;

	public PasswordResetProtocol(Activity context, StringCallback netWorkCallBack) {
		this.mContext = context;
		this.mNetWorkCallBack = netWorkCallBack;
		mDialog = new LoadDialog(context);
	}

	public void load(String UserName, String Password, String ConfirmPassWord) {
		// Connectivity is checked before the running flag, so an offline call shows its toast even
		// while a request is pending.
		if (!NetUtils.isNetworkConnected()) {
			UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
			return;
		}
		if (mIsRunning) return;
		mIsRunning = true;
		mDialog.setContent("请稍后");
		mDialog.show();
		String url = "https://service-a.example/api/Userinfo/ResetPassword";
		Map<String, String> map = new HashMap<String, String>();
		map.put("UserName", UserName);
		map.put("Password", Password);
		map.put("ConfirmPassword", ConfirmPassWord);
		PostFormBuilder builder = OkHttpUtils.post().url(url);

		builder.params(map).build().execute(new Callback<String>() {
			@Override
			public String parseNetworkResponse(Response response, int id) throws Exception {
				String string = response.body().string();
				LogUtils.d(string);
				Activity activity = mDialog.getActivity();
				// The dialog is closed right after reading the body, but only while its activity
				// is still alive, since dismissing over a dead activity can fail.
				if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
					mDialog.dismiss();
				}
				JSONObject obj = new JSONObject(string);
				if (obj.isNull("flag")) {
					throw new Exception(mContext.getString(R.string.commit_fail));
				} else {
					// For example {"flag":1} sends the full body to onResponse, while
					// {"flag":0,"message":"m"} toasts m and raises it to onError; a flag that
					// getInt cannot read also throws and ends in onError.
					if (obj.getInt("flag") == 1) {
						return string;
					} else {
						String msg = obj.getString("message");
						ToastUtil.showMessage(msg);
						throw new Exception(msg);
					}
				}
			}

			@Override
			public void onError(Call call, Exception e, int id) {
				e.printStackTrace();
				mIsRunning = false;
				mNetWorkCallBack.onError(call, e, id);
				Activity activity = mDialog.getActivity();
				if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
					return;
				}
				mDialog.dismiss();
			}

			@Override
			public void onResponse(String response, int id) {
				// The running flag is reset before the caller runs, so a retry started from the
				// callback is not blocked.
				mIsRunning = false;
				mNetWorkCallBack.onResponse(response, id);
				Activity activity = mDialog.getActivity();
				if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
					return;
				}
				mDialog.dismiss();
			}
		});
	}
}
