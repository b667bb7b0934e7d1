/*
 * Fetches one page of manager statistics entries for a user with a GET request and hands the
 * parsed TongjiManageRoot to the NetWorkCallBack. Unlike the other loaders here, it shows no
 * dialog and makes no network or running check before sending.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.huangfei.library.utils.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.model.TongjiManageRoot;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class TongjiManagerListProtocol {
	private Activity mContext;
	private boolean mIsRunning;
	OkHttpClient client;
	private Gson gson;
	private NetWorkCallBack<TongjiManageRoot> mNetWorkCallBack;

	public TongjiManagerListProtocol(Activity context, NetWorkCallBack<TongjiManageRoot> netWorkCallBack) {
		this.mContext = context;
		this.mNetWorkCallBack = netWorkCallBack;
		client = new OkHttpClient();
		gson = new Gson();
	}

	public void load(String userName) {
		String url = "";
		try {
			url = URLConstants.GET_MANAGERTONGJI_LIST;
		} catch (Exception e) {
			e.printStackTrace();
		}
		Map<String, String> params = new HashMap<>();
		URLConstants.addDefaultParams(params);
		params.put("userName", userName);
		// Paging is fixed at page 1 with 40 rows and an empty areaCode, so repeated calls fetch
		// the same first page instead of advancing.
		params.put("pageIndex", "1");
		params.put("pageSize", "40");
		params.put("areaCode", "");
		GetBuilder builder = OkHttpUtils.get();
		builder.url(url)
				.params(params)
				.build()
				.execute(new Callback<TongjiManageRoot>() {
					@Override
					public TongjiManageRoot parseNetworkResponse(Response response, int id) throws Exception {
						String body = response.body().string();
						// Gson maps the JSON body onto TongjiManageRoot. An empty body yields
						// null, which onResponse then passes on; malformed JSON throws, and
						// OkHttpUtils routes that exception to onError.
						TongjiManageRoot manageRoot = gson.fromJson(body, TongjiManageRoot.class);
						return manageRoot;
					}

					@Override
					public void onError(Call call, Exception e, int id) {
						e.printStackTrace();
						mIsRunning = false;
						mNetWorkCallBack.onError(call, e);
						LogUtils.e("request is wrong :" + e.getMessage());
					}

					@Override
					public void onResponse(TongjiManageRoot manageRoot, int id) {
						mIsRunning = false;
						mNetWorkCallBack.onResponse(manageRoot);
						Log.d("listen","the result::" + manageRoot);
					}
				});
	}
}
