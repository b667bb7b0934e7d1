/*
 * Tells the news-top API that one item was viewed by sending its id as the only query parameter of
 * a GET request, without the URLConstants default parameters. A reply with flag 1 gives the fixed
 * success text "更新成功" to the NetWorkCallBack. A missing flag, any other flag value or unparseable
 * JSON ends in onError instead. load sets both mIsRunning and the LoadDialog, and either callback
 * clears both.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class TouTiaoBrowseProtocol {
	private Activity mContext;
	private boolean mIsRunning;
	private int mFlag;
	private LoadDialog mDialog;
	private NetWorkCallBack<String> mNetWorkCallBack;

	public TouTiaoBrowseProtocol(Activity context, NetWorkCallBack<String> netWorkCallBack) {
		this.mContext = context;
		this.mNetWorkCallBack = netWorkCallBack;
		mDialog = new LoadDialog(context);
		mDialog.setContent("");
	}

	public void load(String guideId) {
		if (!NetUtils.isNetworkConnected()) {
			// Offline calls only show a toast and return, so neither callback fires and the caller
			// gets no result.
			UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
			return;
		}
		if (mIsRunning) {
			return;
		}
		mDialog.show();
		mIsRunning = true;
		Map<String, String> params = new HashMap<>();
		String url = "https://ypt.portal.example/yptapi/api/NewsTopInfo/UpdateBrowse";
		params.put("id", guideId);
		GetBuilder builder = OkHttpUtils.get();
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
							throw new Exception("更新浏览失败");
						} else if (json.getInt("flag") != 1) {
							String error = json.getString("reason");
							throw new Exception(error);
						}
						return "更新成功";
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
						mIsRunning = false;
						mDialog.dismiss();
						mNetWorkCallBack.onResponse(response);
					}
				});
	}
}
