/*
 * Loads a training catalog list from a URL given by the caller, for a given code and level, and
 * delivers it as a list of PeiXunCatelogBean through Page.NetWorkCallBack. The body passes through
 * URLConstants.parseData before Gson, so the list JSON is whatever that step returns. There is no
 * network check, running flag or dialog, so every load sends a request.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huangfei.library.utils.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.model.PeiXunCatelogBean;
import net.drarorel.digitalroom_jiangsu.utils.html.LogUtil;

import okhttp3.Call;
import okhttp3.Response;

public class GetPeiXunCatalogProtocol {

	private Page.NetWorkCallBack<PeiXunCatelogBean> mNetWorkCallBack;
	private String mUrl;

	/**
	 * The URL is fixed per instance, so one instance serves one catalog endpoint.
	 */
	public GetPeiXunCatalogProtocol(String url, Page.NetWorkCallBack<PeiXunCatelogBean> callBack) {
		mUrl = url;
		mNetWorkCallBack = callBack;
	}

	public void load(String code, String level) {

		Map<String, String> params = new HashMap<>();
		// Default parameters go in before code and level, so those two keys take precedence over
		// any default with the same name.
		URLConstants.addDefaultParams(params);

		params.put("code", code);
		params.put("level", level);
		OkHttpUtils.get().url(mUrl)
				.params(params)
				.build()
				.execute(new Callback<List<PeiXunCatelogBean>>() {

					@Override
					public void onError(Call call, Exception e, int id) {

						LogUtils.e(e);
						mNetWorkCallBack.onError(call, e);
					}

					@Override
					public void onResponse(List<PeiXunCatelogBean> post, int id) {

						mNetWorkCallBack.onResponse(post);
					}

					@Override
					public List<PeiXunCatelogBean> parseNetworkResponse(Response response, int id) throws Exception {
						String data = response.body().string();
						LogUtil.e(data);
						// The raw body is logged first, then replaced by the output of parseData,
						// which is what Gson receives.
						data = URLConstants.parseData(data);
						List<PeiXunCatelogBean> catelogBeans = new ArrayList<>();
						Gson gson = new Gson();
						// The TypeToken subclass keeps the generic List element type at runtime,
						// so Gson builds PeiXunCatelogBean objects rather than maps. The empty
						// ArrayList assigned above is replaced by this result.
						catelogBeans = gson.fromJson(data, new TypeToken<List<PeiXunCatelogBean>>() {
						}.getType());
						return catelogBeans;
					}
				});
	}
}
