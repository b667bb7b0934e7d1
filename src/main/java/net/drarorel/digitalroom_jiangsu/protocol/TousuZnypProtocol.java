/*
 * Submits a complaint about one goods item (id, content, user name and real name) as a form POST.
 * The outcome goes to a StringCallback from the OkHttpUtils library, supplied by the caller. The
 * reply is checked in parseNetworkResponse, where a missing flag or a flag other than 1 becomes an
 * exception routed to onError, and success passes an empty string to onResponse. The LoadDialog is
 * shown on each load and may be dismissed up to twice, once while parsing and again in the
 * callback, each time only if its activity is still alive.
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
import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.utils.html.LogUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class TousuZnypProtocol {
	private Activity mContext;
	private StringCallback mNetWorkCallBack;
	private boolean mIsRunning;
	private LoadDialog mDialog;

	public TousuZnypProtocol(Activity context, StringCallback netWorkCallBack) {
		this.mContext = context;
		this.mNetWorkCallBack = netWorkCallBack;
		mDialog = new LoadDialog(context);
	}

	public void load(String GoodsId, String content, String userName, String realName) {
		if (!NetUtils.isNetworkConnected()) {
			UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
			return;
		}
		if (mIsRunning) {
			return;
		}
		mIsRunning = true;
		// The dialog text is set on every load because the constructor gives it none.
		mDialog.setContent(R.string.commit_loading);
		mDialog.show();
		Map<String, String> params = new HashMap<>();
		URLConstants.addDefaultParams(params);
		params.put("GoodsId", GoodsId);
		params.put("content", content);
		params.put("userName", userName);
		params.put("realName", realName);
		PostFormBuilder builder = OkHttpUtils.post();
		if (builder == null) {
			LogUtil.e("listen1","builder is null ");
		}
		String url = URLConstants.TOUSU_ZNYP_GOODSLIST;
		builder.url(url)
				.params(params)
				.build()
				.execute(new Callback<String>() {
					@Override
					public String parseNetworkResponse(Response response, int id) throws Exception {
						String body = response.body().string();
						LogUtils.d(body);
						JSONObject json = new JSONObject(body);
						Activity activity = mDialog.getActivity();
						// Closes the dialog as soon as the body is read, but only while its
						// activity is neither destroyed nor finishing.
						if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
							mDialog.dismiss();
						}
						if (json.isNull("flag")) {
							throw new Exception(mContext.getString(R.string.commit_fail));
						} else if (json.getInt("flag") != 1) {
							String error = json.getString("reason");
							// A refusal shows a toast of "提交失败，" plus the server's reason before
							// throwing. For reason "x" the toast reads "提交失败，x", and the caller's
							// onError gets Exception("x").
							ToastUtil.showMessage("提交失败，" + error);
							throw new Exception(error);
						}
						return "";
					}

					@Override
					public void onError(Call call, Exception e, int id) {
						e.printStackTrace();
						mIsRunning = false;
						// StringCallback also receives the request id, unlike the NetWorkCallBack
						// used by the other loaders here.
						mNetWorkCallBack.onError(call, e, id);
						if (mDialog.getActivity() != null && !mDialog.getActivity().isDestroyed() && !mDialog.getActivity().isFinishing()) {
							mDialog.dismiss();
						}
					}

					@Override
					public void onResponse(String response, int id) {
						mIsRunning = false;
						mNetWorkCallBack.onResponse(response, id);
						if (mDialog.getActivity() != null && !mDialog.getActivity().isDestroyed() && !mDialog.getActivity().isFinishing()) {
							mDialog.dismiss();
						}
					}
				});
	}
}
