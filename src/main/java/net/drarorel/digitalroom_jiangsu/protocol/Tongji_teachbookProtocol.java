/*
 * Reports one book-reading statistics record with a form POST to the statistics API: the user, the
 * book id and title, and the reading duration text. The reply is judged inside
 * parseNetworkResponse. Only a flag of 1 counts as success and yields an empty string for
 * onResponse; a missing flag or any other value becomes an exception routed to onError. A
 * LoadDialog is shown during the request, and mIsRunning makes load ignore calls until that
 * request ends.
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
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class Tongji_teachbookProtocol {
	private Activity mContext;
	private boolean mIsRunning;
	private int mFlag;
	private LoadDialog mDialog;
	private NetWorkCallBack<String> mNetWorkCallBack;

	public Tongji_teachbookProtocol(Activity context, NetWorkCallBack<String> netWorkCallBack) {
		this.mContext = context;
		this.mNetWorkCallBack = netWorkCallBack;
		mDialog = new LoadDialog(context);
		mDialog.setContent("请稍后....");
	}

	/**
	 * @param userName 用户ID
	 * @param realName 用户的真实姓名
	 */
	public void load(String userName, String realName, String bookId, String bookTitle, String checkTimeLong) {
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
		params.put("bookID", bookId);
		params.put("bookTitle", bookTitle);
		// checkTimeLong is sent as given, under the capitalised key CheckTimeLong.
		params.put("CheckTimeLong", checkTimeLong);
		String url = "http://ypt.portal.example/yptapi/api/BookStaApi/AddBookStaInfo ";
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
						if (json.isNull("flag")) {
							// Only the missing-flag case shows a toast here. A refusal with a
							// reason reaches the user only if the caller shows the exception it
							// gets in onError.
							ToastUtil.showMessage("更新统计信息失败");
							throw new Exception("更新统计信息失败");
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
						// mIsRunning is cleared before the callback, so the caller can start a new
						// load from within onResponse.
						mIsRunning = false;
						mDialog.dismiss();
						mNetWorkCallBack.onResponse(response);
					}
				});
	}
}
