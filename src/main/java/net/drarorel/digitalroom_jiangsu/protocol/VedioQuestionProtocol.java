/*
 * Fetches a list of experts for a given level and user from a fixed GET endpoint and passes the
 * raw response text to a NetWorkCallBack<String>. load() drops the call when offline (with a
 * toast) or while a request is still pending, shows the loading dialog prepared in the
 * constructor, and builds the query string itself. Both completion callbacks clear mIsRunning and
 * dismiss the dialog before notifying the caller. The body is not checked, so any reply text
 * reaches onResponse.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import com.google.gson.Gson;
import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.net.URLEncoder;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 获取专家列表
 */
public class VedioQuestionProtocol {

    private Activity mContext;

    private NetWorkCallBack<String> mNetWorkCallBack;

    private LoadDialog mDialog;

    private boolean mIsRunning;

    Gson gson = new Gson();

    /**
     * The dialog text is set once here, so every load() shows the same expert-loading message.
     */
    public VedioQuestionProtocol(Activity context, NetWorkCallBack<String> callBack) {
        mContext = context;
        mNetWorkCallBack = callBack;
        mDialog = new LoadDialog(context);
        mDialog.setContent(R.string.expert_loading);
        gson = new Gson();
    }

    public void load(String level,String userid) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }

        if (mIsRunning) {
            return;
        }
        // The dialog is shown before the flag is set; the callbacks undo both together.
        mDialog.show();
        mIsRunning = true;

        try {
            // Only level is URL-encoded as UTF-8, so non-ASCII or reserved characters in it
            // survive the query string; userid is appended as given, and pageIndex is fixed at 1.
            String str = "http://203.0.113.10:8014/hbnj/api/expert/GetExperts?pageIndex=1&roleid=4&level="+URLEncoder.encode(level, "utf-8")+"&userid="+userid;
            OkHttpUtils.get()
                    .url(str)
                    .build()
                    .execute(new Callback<String>() {
                        @Override
                        public String parseNetworkResponse(Response response, int id) throws Exception {
                            // The body is returned unchanged; no field of it is parsed or checked
                            // here.
                            String str = response.body().string();
                            LogUtils.d(str);
                            LogUtils.e("parseNetworkResponse"+str);
                            return str;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            e.printStackTrace();
                            // The caller's onError receives only the call and the exception, not
                            // the request id.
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
        } catch (Exception e) {

        }
        
    }
}
