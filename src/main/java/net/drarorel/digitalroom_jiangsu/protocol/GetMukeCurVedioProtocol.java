/*
 * Fetches a class's section data from a fixed endpoint for a given user and class, and hands the
 * parsed result to a callback supplied by the caller. The constructor stores the callback and
 * creates a Gson instance. load builds the query from the shared default parameters plus userName
 * and classId, then sends an asynchronous GET through OkHttpUtils. parseNetworkResponse reads and
 * deserializes the body, then onResponse or onError forwards the outcome to the stored callback.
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
import net.drarorel.digitalroom_jiangsu.model.MuClassCurVedioRoot;
import net.drarorel.digitalroom_jiangsu.utils.html.LogUtil;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class GetMukeCurVedioProtocol {

	OkHttpClient client;
	private Activity mContext;
	private Gson gson;
	private boolean mIsRunning;
	private NetWorkCallBack<MuClassCurVedioRoot> mNetWorkCallBack;

	public GetMukeCurVedioProtocol(Activity context,
			NetWorkCallBack<MuClassCurVedioRoot> callBack) {
		this.mContext = context;
		this.mNetWorkCallBack = callBack;
		client = new OkHttpClient();
		gson = new Gson();
	}

	public void load(String userName, String classId) {
		String url = "";
		try {
			url = "http://mooc.example/api/getClassSection";
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		Map<String, String> params = new HashMap<>();
		// Defaults go in first, so the userName and classId put afterwards replace any default
		// with the same key.
		URLConstants.addDefaultParams(params);
		params.put("userName", userName);
		params.put("classId", classId);
		OkHttpUtils.get().url(url)
				.params(params)
				.build()
				.execute(
						new com.zhy.http.okhttp.callback.Callback<MuClassCurVedioRoot>() {
							@Override
							public MuClassCurVedioRoot parseNetworkResponse(
									Response response, int id) throws Exception {
								// The body is read as one string and then logged; an OkHttp body
								// can be consumed only once, so the same string is reused for
								// Gson.
								String data = response.body().string();
								LogUtil.e(data);
								// Gson maps the JSON onto MuClassCurVedioRoot. An empty body gives
								// null, and malformed JSON makes fromJson throw out of this
								// method.
								MuClassCurVedioRoot parse = gson.fromJson(data,
										MuClassCurVedioRoot.class);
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
							public void onResponse(MuClassCurVedioRoot post,
									int id) {
								// The running flag is cleared before the caller is notified, as it
								// is on the error path.
								mIsRunning = false;
								mNetWorkCallBack.onResponse(post);
								Log.d("listen", "the result::" + post);

							}

						});
	}
}
