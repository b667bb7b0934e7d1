/*
 * Fetches the headline news list for a class code from the platform endpoint and delivers the
 * Gson-parsed TouTiaoRoot to the stored callback. Unlike the class-scoped protocols, load adds no
 * default parameters: the query holds only classCode. There is no network check and no in-flight
 * check, so each call starts a new request.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.huangfei.library.utils.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.model.TouTiaoRoot;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class GetNongyeTouTiaoListProtocol {

	OkHttpClient client;
	private Activity mContext;
	private Gson gson;
	private boolean mIsRunning;
	private NetWorkCallBack<TouTiaoRoot> mNetWorkCallBack;

	public GetNongyeTouTiaoListProtocol(Activity context,
			NetWorkCallBack<TouTiaoRoot> callBack) {
		this.mContext = context;
		this.mNetWorkCallBack = callBack;
		client = new OkHttpClient();
		gson = new Gson();
	}

	public void load(String classCode) {
		String url = "";
		try {
			url = "https://platform.example/yptapi/api/NewsTopInfo/GetNewsTopInfo";
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		Map<String, String> params = new HashMap<>();
		params.put("classCode", classCode);
		OkHttpUtils.get().url(url)
				.params(params)
				.build()
				.execute(
						new com.zhy.http.okhttp.callback.Callback<TouTiaoRoot>() {
							@Override
							public TouTiaoRoot parseNetworkResponse(
									Response response, int id) throws Exception {
								String data = response.body().string();

								// Gson maps the whole body onto TouTiaoRoot. An empty body gives
								// null, which onResponse passes on unchanged.
								TouTiaoRoot parse = gson.fromJson(data,
										TouTiaoRoot.class);
								return parse;
							}

							@Override
							public void onError(Call call, Exception e, int id) {
								e.printStackTrace();
								mIsRunning = false;
								// The callback is told before the message is logged, so logging
								// does not delay the caller's error handling.
								mNetWorkCallBack.onError(call, e);
								LogUtils.e("request is wrong :" + e.getMessage());
							}

							@Override
							public void onResponse(TouTiaoRoot post, int id) {
								mIsRunning = false;
								mNetWorkCallBack.onResponse(post);
								// When post is null, the log line prints the text null.
								Log.d("listen", "the result::" + String.valueOf(post));

							}

						});
	}
}
