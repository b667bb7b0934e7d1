/*
 * Sends a password change (user name, old, new and confirmation) as a form POST while a loading
 * dialog is shown, then hands a result string to the caller's StringCallback. Server-side refusals
 * are not turned into errors. parseNetworkResponse returns "1" on success, the server message on
 * any other flag, or a fixed failure text when the flag is missing, and all three reach
 * onResponse. Only transport and JSON-parsing failures reach onError. mIsRunning blocks a second
 * submit until one of the callbacks clears it.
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

public class PasswordEditProtocol {
	private Activity mContext;
	private StringCallback mNetWorkCallBack;
	private boolean mIsRunning;
	private LoadDialog mDialog;

	public PasswordEditProtocol(Activity context,
                                StringCallback netWorkCallBack) {
		this.mContext = context;
		this.mNetWorkCallBack = netWorkCallBack;
		mDialog=new LoadDialog(context);
	}

	public void load(String UserName,String OldPassword,String NewPassword,String ConfirmPassword) {
		if (!NetUtils.isNetworkConnected()) {
			UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
			return;
		}
		if (mIsRunning) return;
		mIsRunning = true;
		mDialog.setContent("请稍后");
		mDialog.show();
		String url= "https://service-a.example/api/Userinfo/EditPassword";
		Map<String, String> map = new HashMap<>();
		map.put("UserName",UserName);
		map.put("OldPassword",OldPassword);
		map.put("NewPassword",NewPassword);
		map.put("ConfirmPassword",ConfirmPassword);
		PostFormBuilder builder = OkHttpUtils.post().url(url);
		builder.params(map).build().execute(new Callback<String>() {
			@Override
			public String parseNetworkResponse(Response response, int id) throws Exception {
				String string = response.body().string();
				LogUtils.d(string);
				// The dialog is dismissed as soon as the body is read, but only while its activity
				// is alive, because dismissing a dialog whose activity is finishing or destroyed
				// can fail.
				Activity activity = mDialog.getActivity();
				if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
					mDialog.dismiss();
				}
				JSONObject obj = new JSONObject(string);
				if (obj.isNull("flag")) {
					return "提交失败";
				} else {
					// Callers must compare the result with "1" to detect success; for example
					// {"flag":0,"message":"m"} toasts m and delivers "m" to onResponse.
					if (obj.getInt("flag") == 1) {
						return "1";
					} else {
						String msg = obj.getString("message");
						ToastUtil.showMessage(msg);
						return msg;
					}
				}
			}
			@Override
			public void onError(Call call, Exception e, int id) {
				e.printStackTrace();
				// The flag is cleared and the caller notified before the activity check, so both
				// still happen after the screen is gone; only the dismiss is skipped.
				mIsRunning=false;
				mNetWorkCallBack.onError(call, e, id);
				Activity activity = mDialog.getActivity();
				if(activity==null||activity.isDestroyed()||activity.isFinishing()){
					return;
				}
				mDialog.dismiss();
			}

			@Override
			public void onResponse(String response, int id) {
				mIsRunning=false;
				mNetWorkCallBack.onResponse(response,id);
				Activity activity = mDialog.getActivity();
				if(activity==null||activity.isDestroyed()||activity.isFinishing()){
					return;
				}
				mDialog.dismiss();
			}
		});
	}
}
