/*
 * Calls the reGetCredit endpoint for a class and user, and returns the Gson-parsed
 * XuefenReCreditBean through the stored callback. It follows the other class-scoped protocols:
 * default parameters plus classId and userName, an asynchronous GET, body parsing in
 * parseNetworkResponse, then forwarding in onResponse or onError.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.huangfei.library.utils.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.model.XuefenReCreditBean;
import net.drarorel.digitalroom_jiangsu.utils.html.LogUtil;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class GetMukeXueFenReCreditProtocol {

	OkHttpClient client;
	private Activity mContext;
	private Gson gson;
	private boolean mIsRunning;
	private NetWorkCallBack<XuefenReCreditBean> mNetWorkCallBack;

	public GetMukeXueFenReCreditProtocol(Activity context,
			NetWorkCallBack<XuefenReCreditBean> callBack) {
		this.mContext = context;
		this.mNetWorkCallBack = callBack;
		client = new OkHttpClient();
		gson = new Gson();
	}

	public void load(String classId, String userName) {
		String url = "";
		try {
			url = "http://mooc.example/api/reGetCredit";
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		Map<String, String> params = new HashMap<>();
		// Defaults are added before the two explicit keys, so classId and userName win over any
		// default with the same name.
		URLConstants.addDefaultParams(params);

		params.put("classId", classId + "");
		params.put("userName", userName + "");

		OkHttpUtils.get().url(url).params(params).build()
				.execute(new com.zhy.http.okhttp.callback.Callback<XuefenReCreditBean>() {
					@Override
					public XuefenReCreditBean parseNetworkResponse(
							Response response, int id) throws Exception {
						String data = response.body().string();
						// The raw body is logged under a data tag before parsing, which lets
						// server output be compared with the parsed bean.
						LogUtil.e("data", "data:" + data);
						XuefenReCreditBean parse = gson.fromJson(data,
								XuefenReCreditBean.class);
						// An empty body parses to null, and that null is handed to onResponse and
						// on to the caller unchanged.
						return parse;
					}

					@Override
					public void onError(Call call, Exception e, int id) {
						e.printStackTrace();
						mIsRunning = false;
						mNetWorkCallBack.onError(call, e);
						LogUtils.e("request is wrong :" + e.getMessage());
					}

					@Override
					public void onResponse(XuefenReCreditBean post, int id) {
						mIsRunning = false;
						mNetWorkCallBack.onResponse(post);
						Log.d("listen", "the result::" + post);

					}

				});
	}
}
