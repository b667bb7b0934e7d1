/*
 * Reports one class-viewing statistics record (user name, real name, class id and title) to the
 * statistics API with a form POST. The JSON reply is checked inside parseNetworkResponse, and any
 * refusal is turned into an exception, so the caller's NetWorkCallBack sees success only as
 * onResponse with an empty string. A LoadDialog covers the request, and mIsRunning drops further
 * loads until the reply or the error arrives.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class Tongji_MukeProtocol {
	private Activity mContext;
	private boolean mIsRunning;
	private int mFlag;
	private LoadDialog mDialog;
	private NetWorkCallBack<String> mNetWorkCallBack;

	public Tongji_MukeProtocol(Activity context, NetWorkCallBack<String> netWorkCallBack) {
		this.mContext = context;
		this.mNetWorkCallBack = netWorkCallBack;
		mDialog = new LoadDialog(context);
		mDialog.setContent("请稍后....");
	}

	/**
	 * @param userName 用户ID
	 * @param realName 用户的真实姓名
	 */
	public void load(String userName, String realName, String classId, String className) {
		if (!NetUtils.isNetworkConnected()) {
			UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
			return;
		}
		if (mIsRunning) {
			return;
		}
		mDialog.show();
		mIsRunning = true;
		Map<String, String> params = new HashMap<>();
		URLConstants.addDefaultParams(params);
		params.put("userName", userName);
		params.put("realName", realName);
		// The class id and title travel under the server's yktID and yktTitle field names.
		params.put("yktID", classId);
		params.put("yktTitle", className);
		String url = "http://ypt.portal.example/yptapi/api/YKTStaApi/AddYKTStaInfo";
		PostFormBuilder builder = OkHttpUtils.post();
		builder.url(url)
				.params(params)
				.build()
				.execute(new Callback<String>() {
					@Override
					public String parseNetworkResponse(Response response, int id) throws Exception {
						String body = response.body().string();
						LogUtils.d(body);
						JSONObject json = new JSONObject(body);
						// isNull is true both for a missing flag and for a JSON null. Example:
						// {"flag":1} returns ""; {"flag":0,"reason":"x"} throws Exception("x"); a
						// refusal without a reason makes getString throw a JSONException. Each
						// thrown case ends in onError.
						if (json.isNull("flag")) {
							throw new Exception("上传统计信息失败");
						} else if (json.getInt("flag") != 1) {
							String error = json.getString("reason");
							throw new Exception(error);
						}
						return "";
					}

					@Override
					public void onError(Call call, Exception e, int id) {
						e.printStackTrace();
						mIsRunning = false;
						mDialog.dismiss();
						mNetWorkCallBack.onError(call, e);
					}

					@Override
					public void onResponse(String response, int id) {
						mIsRunning = false;
						mDialog.dismiss();
						mNetWorkCallBack.onResponse(response);
					}
				});
	}
}
