/*
 * Posts a notice id to the GETNOTICEBROWSE endpoint and shows a loading dialog while the request
 * runs. The response body is discarded, so the caller's onResponse always receives an empty
 * string, and only the split between success and error carries meaning. mIsRunning blocks
 * overlapping calls and is cleared in both terminal callbacks, which also dismiss the dialog.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

public class NoticeBrowseProtocol {
	private Activity mContext;
	private NetWorkCallBack<String> mNetWorkCallBack;
	private boolean mIsRunning;
	private LoadDialog mDialog;
	private int mFlag;

	public NoticeBrowseProtocol(Activity context,
                                NetWorkCallBack<String> netWorkCallBack) {
		this.mContext = context;
		this.mNetWorkCallBack = netWorkCallBack;
		// One dialog is created per protocol instance, with empty text, and reused across loads.
		mDialog=new LoadDialog(context);
		mDialog.setContent("");
	}

	public void load(String id) {
		// Connectivity is checked before the running flag, so an offline call still shows the
		// toast even while a request is pending.
		if (!NetUtils.isNetworkConnected()) {
			UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
			return;
		}
		if (mIsRunning) return;
		mDialog.show();
		mIsRunning = true;
		Map<String, String> map = new HashMap<>();
		map.put("id", id);

		PostFormBuilder builder = OkHttpUtils.post().url(URLConstants.GETNOTICEBROWSE);
		builder.params(map).build().execute(new Callback<String>() {
			@Override
			public String parseNetworkResponse(Response response, int id) throws Exception {
				// the response body is not used
				return "";
			}

			@Override
			public void onError(Call call, Exception e, int id) {
				e.printStackTrace();
				// The flag is reset before the caller is notified, so the caller may start a new
				// load from inside its callback.
				mIsRunning=false;
				mDialog.dismiss();
				mNetWorkCallBack.onError(call, e);
			}

			@Override
			public void onResponse(String response, int id) {
				mIsRunning=false;
				mDialog.dismiss();
				mNetWorkCallBack.onResponse(response);
			}
		});

	}

}
