/*
 * Fetches one CJFD detail record by file name from a fixed endpoint and passes the raw text to the
 * caller, showing a LoadDialog while the request runs. load rejects offline calls with a toast and
 * ignores calls while busy. The dialog appears only once the request is about to start, and each
 * library callback dismisses it and clears the busy flag before forwarding.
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

public class GetRdztDetailProtocol
{
    private Activity mContext;
    private NetWorkCallBack<String> mNetWorkCallBack;
    private boolean mIsRunning;
    /**
     * Created once with the context and its wait text, so the same dialog is reused for every
     * load.
     */
    private LoadDialog mDialog;

    public GetRdztDetailProtocol(Activity context, NetWorkCallBack<String> callBack)
    {
        this.mContext = context;
        this.mNetWorkCallBack = callBack;
        mDialog = new LoadDialog(context);
        mDialog.setContent("请稍后...");
    }

    public void load(final String id)
    {
        if (!NetUtils.isNetworkConnected())
        {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) return;

        // Shown only after both guards pass, so a rejected call never leaves a dialog on screen.
        mDialog.show();
        mIsRunning = true;
        String url = "http://answer-platform.example/znapp/api/NYAnswerAPI/GetCJFDDetail";
        Map<String, String> params = new HashMap<>();
        params.put("filename", id);
        GetBuilder builder = OkHttpUtils.get().url(url);
        builder.params(params).build().execute(new Callback<String>()
        {
            @Override
            public String parseNetworkResponse(Response response, int id) throws Exception
            {
                String string = response.body().string();
                LogUtils.d(string);
                return string;
            }

            @Override
            public void onError(Call call, Exception e, int id)
            {
                e.printStackTrace();
                mIsRunning = false;
                // Dismissed before forwarding so the caller can show its own error UI without the
                // dialog covering it.
                mDialog.dismiss();
                mNetWorkCallBack.onError(call, e);
            }

            @Override
            public void onResponse(String response, int id)
            {
                // The busy flag and the dialog are reset before the callback, so the caller can
                // start another load from onResponse.
                mIsRunning = false;
                mDialog.dismiss();
                mNetWorkCallBack.onResponse(response);
            }
        });
    }
}
