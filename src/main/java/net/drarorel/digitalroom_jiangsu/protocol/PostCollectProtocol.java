/*
 * Collects one forum post for the current user. load shows a loading dialog, posts the post id
 * together with the shared default and user fields, and relays the result to a NetWorkCallBack.
 * mIsRunning and the dialog move together: both are set before the request, and both are cleared
 * in each callback before the caller is notified. A reply counts as success only when its flag is
 * 1; any other outcome ends in onError.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class PostCollectProtocol {
    private Activity mContext;
    private boolean mIsRunning;
    private NetWorkCallBack<String> mNetWorkCallBack;

    private LoadDialog mDialog;

    public PostCollectProtocol(Activity context,
                               NetWorkCallBack<String> callBack) {
        mContext = context;
        mNetWorkCallBack = callBack;
        // The dialog is created once with the collecting text and reused for every load.
        mDialog = new LoadDialog(context);
        mDialog.setContent(R.string.collect_loading);
    }

    public void load(int bbsId) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) {
            return;
        }
        mDialog.show();
        mIsRunning = true;
        Map<String, String> params = new HashMap<>();
        URLConstants.addDefaultParams(params);
        URLConstants.addUserParams(params);

        // It is put after the shared fields, so a same-named key from them would be overwritten.
        // The int is turned into text, so 42 becomes "42".
        params.put("bbsId",bbsId+"");

        OkHttpUtils
                .post()
                .url("https://expert.example/expertApi/api/BBSCollect/BBSCollect")
                .params(params)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        String json = response.body().string();
                        LogUtils.d(json);
                        JSONObject jsonObject = new JSONObject(json);
                        // A missing flag raises a generic failure text, and a flag other than 1
                        // raises the server's reason. The library hands either exception to
                        // onError, so the caller sees its message there.
                        if (jsonObject.isNull("flag")) {
                            throw new Exception(mContext.getString(R.string.collect_fail));
                        }
                        int flag = jsonObject.getInt("flag");

                        if (flag != 1) {
                            String message = jsonObject.getString("reason");
                            throw new Exception(message);
                        }

                        return "";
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
