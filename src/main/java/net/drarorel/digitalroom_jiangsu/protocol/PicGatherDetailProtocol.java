/*
 * Loads the detail entries for one work with a GET to the URL passed at construction, showing a
 * loading dialog until the request ends. load adds the work id, a fixed status of "5" and the
 * default parameters from URLConstants. The callback unwraps the reply with URLConstants.parseData
 * before Gson turns it into a list of PicGatherDetailBean. Both the error path and the result path
 * dismiss the dialog before reaching the caller.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huangfei.library.utils.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.model.PicGatherDetailBean;
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

public class PicGatherDetailProtocol {
	private String mUrl;
	private Page.NetWorkCallBack<PicGatherDetailBean> mNetWorkCallBack;
	private LoadDialog mDialog;

	public PicGatherDetailProtocol(Activity context, String url,
                                   Page.NetWorkCallBack<PicGatherDetailBean> netWorkCallBack) {
		this.mUrl = url;
		this.mNetWorkCallBack = netWorkCallBack;
		mDialog = new LoadDialog(context);
	}

	public void load(String workId) {
		// There is no connectivity or running check here, so every call shows the dialog and sends
		// a request.
		mDialog.setContent("请稍后...");
		mDialog.show();

		Map<String, String> map = new HashMap<>();
		map.put("workId", workId);
		map.put("status", "5");
		URLConstants.addDefaultParams(map);

		GetBuilder builder = OkHttpUtils.get().url(mUrl);
		builder.params(map).build().execute(new Callback<List<PicGatherDetailBean>>() {

			@Override
			public List<PicGatherDetailBean> parseNetworkResponse(Response response, int id) throws Exception {
				String string = response.body().string();
				LogUtils.e(string);
				// The data is extracted from the raw body before parsing, so Gson sees only the
				// unwrapped payload.
				String json = URLConstants.parseData(string);
				// The anonymous TypeToken subclass keeps the generic element type that erasure
				// would drop, so Gson builds PicGatherDetailBean objects rather than generic maps.
				return new Gson().fromJson(json, new TypeToken<List<PicGatherDetailBean>>() {
				}.getType());
			}

			@Override
			public void onError(Call call, Exception e, int id) {
				// Dismissing first ensures the dialog closes even if the caller's onError throws.
				mDialog.dismiss();
				LogUtils.e(e);
				mNetWorkCallBack.onError(call, e);
			}

			@Override
			public void onResponse(List<PicGatherDetailBean> response, int id) {
				mDialog.dismiss();
				mNetWorkCallBack.onResponse(response);
			}
		});
	}
}
