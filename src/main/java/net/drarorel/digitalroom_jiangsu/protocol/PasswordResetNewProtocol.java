/*
 * Requests a password reset for a user name, posting it as a form while a loading dialog is shown.
 * parseNetworkResponse reads the JSON reply. A missing or false flag is thrown as an exception so
 * the caller gets onError, and in the false case the server's "msg" is also toasted. A true flag
 * passes the raw body to onResponse. Both callbacks clear mIsRunning before notifying the caller,
 * and they dismiss the dialog only while its activity is alive.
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

public class PasswordResetNewProtocol {
	private Activity mContext;
	private StringCallback mNetWorkCallBack;
	private boolean mIsRunning;
	private LoadDialog mDialog;

	public PasswordResetNewProtocol(Activity context,
                                    StringCallback netWorkCallBack) {
		this.mContext = context;
		this.mNetWorkCallBack = netWorkCallBack;
		mDialog=new LoadDialog(context);
	}

	public void load(String userName) {
		if (!NetUtils.isNetworkConnected()) {
			UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
			return;
		}
		if (mIsRunning) return;
		mIsRunning = true;
		mDialog.setContent("请稍后");
		mDialog.show();
		String url= "https://service-a.example/User/RePassword";
		Map<String, String> map = new HashMap<>();
		map.put("userName",userName);
		PostFormBuilder builder = OkHttpUtils.post().url(url);
		builder.params(map).build().execute(new Callback<String>() {
			@Override
			public String parseNetworkResponse(Response response, int id) throws Exception {
				String string = response.body().string();
				LogUtils.d(string);
				// Dismisses early, as soon as the body is read, and only if the activity can still
				// host the dialog.
				Activity activity = mDialog.getActivity();
				if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
					mDialog.dismiss();
				}
				// A body that is not a JSON object makes this constructor throw, which also ends
				// in onError.
				JSONObject obj = new JSONObject(string);
				if (obj.isNull("flag")) {
					throw new Exception(mContext.getString(R.string.commit_fail));
				} else {
					if (!obj.getBoolean("flag")) {
						String msg = obj.getString("msg");
						ToastUtil.showMessage(msg);
						throw new Exception(msg);
					}
				}
				// The caller receives the whole unparsed body, not just the flag.
				return string;
			}

			@Override
			public void onError(Call call, Exception e, int id) {
				e.printStackTrace();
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
				// The caller is notified even when the activity is gone; only the dismiss is
				// skipped.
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
