/*
 * Posts one form request to a fixed address, with the default parameters from URLConstants plus an
 * asdf field, and passes the raw response body to the NetWorkCallBack. A LoadDialog is shown while
 * the request is out. mIsRunning blocks a second load until onError or onResponse clears it and
 * closes the dialog.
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

public class TestProtocol {

	private Activity mContext;
	private NetWorkCallBack<String> mNetWorkCallBack;
	private boolean mIsRunning;
	private int mFlag;
	private LoadDialog mDialog;

	public TestProtocol(Activity context, NetWorkCallBack<String> netWorkCallBack) {
		this.mContext = context;
		this.mNetWorkCallBack = netWorkCallBack;
		mDialog = new LoadDialog(context);
		mDialog.setContent("正在提交请求....");
	}

	public void load(String asdf) {
		// The offline check comes first, so the no-network toast shows even when a request is
		// already running.
		if (!NetUtils.isNetworkConnected()) {
			UIUtils.showToastSafe(R.string.no_net_and_check,mContext);
			return;
		}
		if (mIsRunning) {
			return;
		}
		mDialog.show();
		mIsRunning = true;
		Map<String,String>  params = new HashMap<>();
		URLConstants.addDefaultParams(params);
		params.put("asdf",asdf);
		String url = "http://192.168.22.48:8020/AnswerQuestionApi/Getlist";
		PostFormBuilder builder = OkHttpUtils.post();
		builder.url(url)
				.params(params)
				.build()
				.execute(new Callback<String>() {
					@Override
					public String parseNetworkResponse(Response response, int id) throws Exception {
						// OkHttp lets the body be read only once, so this one string is shown in a
						// toast, logged and returned as the value onResponse receives.
						String body = response.body().string();
						ToastUtil.showMessage(body);
						LogUtils.d(body);
						return body;
					}

					@Override
					public void onError(Call call, Exception e, int id) {
						e.printStackTrace();
						mIsRunning = false;
						mDialog.dismiss();
						// The caller receives the failing call and exception unchanged, after the
						// dialog is gone.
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
