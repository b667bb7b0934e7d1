/*
 * Requests a user's personal credit record for a class and delivers the Gson-parsed MukeXuefenRoot
 * to the caller's callback. load merges the shared default parameters with classId and userName,
 * sends an asynchronous GET, and leaves parsing to parseNetworkResponse. onResponse and onError
 * then forward the outcome to the stored NetWorkCallBack.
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
import net.drarorel.digitalroom_jiangsu.model.MukeXuefenRoot;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class GetMukeXueFenProtocol {

	OkHttpClient client;
	private Activity mContext;
	private Gson gson;
	private boolean mIsRunning;
	private NetWorkCallBack<MukeXuefenRoot> mNetWorkCallBack;

	public GetMukeXueFenProtocol(Activity context,
			NetWorkCallBack<MukeXuefenRoot> callBack) {
		this.mContext = context;
		this.mNetWorkCallBack = callBack;
		client = new OkHttpClient();
		gson = new Gson();
	}

	/**
	 * The parameters come in the order classId then userName, which is the reverse of the
	 * section-list load, so callers must match this signature.
	 */
	public void load(String classId, String userName) {
		String url = "";
		try {
			url = "http://mooc.example/api/getPersonalCredit";
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		Map<String, String> params = new HashMap<>();
		URLConstants.addDefaultParams(params);

		// Appending an empty string turns a null argument into the text "null" rather than a null
		// map value.
		params.put("classId", classId + "");
		params.put("userName", userName + "");

		OkHttpUtils.get().url(url).params(params).build()
				.execute(new com.zhy.http.okhttp.callback.Callback<MukeXuefenRoot>() {
					@Override
					public MukeXuefenRoot parseNetworkResponse(Response response,
							int id) throws Exception {
						// The whole body is read once and passed straight to Gson without logging.
						// A body that is not valid JSON makes fromJson throw out of this method.
						String data = response.body().string();
						MukeXuefenRoot parse = gson.fromJson(data,
								MukeXuefenRoot.class);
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
					public void onResponse(MukeXuefenRoot post, int id) {
						mIsRunning = false;
						mNetWorkCallBack.onResponse(post);
						Log.d("listen", "the result::" + post);

					}

				});
	}
}
