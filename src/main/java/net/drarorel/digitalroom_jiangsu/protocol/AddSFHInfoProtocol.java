/*
 * Sends a form with a user name, address and person to the server, shows a loading dialog while it
 * runs, and hands the outcome to the StringCallback given at construction. load checks
 * connectivity and a busy flag, then posts the form. The anonymous callback turns the JSON reply
 * into either a fixed success string or an exception, which OkHttpUtils routes to onError. Both
 * onError and onResponse clear the busy flag before forwarding, so the next load can start only
 * after the previous reply has been handled.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class AddSFHInfoProtocol {
    private Activity mContext;
    private StringCallback mNetWorkCallBack;
    private LoadDialog mDialog;
    /**
     * True from the moment load posts until onError or onResponse runs; while it is set, further
     * load calls return without doing anything.
     */
    private boolean mIsRunning;

    public AddSFHInfoProtocol(Activity context, StringCallback callBack) {
        mContext = context;
        mNetWorkCallBack = callBack;
        mDialog = new LoadDialog(context);
    }

    public void load(String userName, String address, String person) {

        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }

        // A second call during a pending request is dropped silently, with no dialog and no
        // callback.
        if (mIsRunning) {
            return;
        }

        mIsRunning = true;
        mDialog.setContent(R.string.commit_loading);
        mDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("userName", userName);
        params.put("address", address);
        params.put("person", person);
        PostFormBuilder post = OkHttpUtils.post();
        RequestCall call = post.url(URLConstants.ADDSFH_ZHIDAO).params(params).build();
        call.execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response, int id) throws Exception {
                String data = response.body().string();
                LogUtils.d(data);
//                {"Sfhid":0,"flag":0,"WrongMsg":"账号重复"}
                JSONObject object = new JSONObject(data);
                // A missing or JSON-null flag falls through to the generic failure below. Flag 1
                // is the only success value, and any other number raises the server's WrongMsg
                // text, so the sample reply above (flag 0) reaches onError with that message.
                if (!object.isNull("flag")) {
                    int code = object.getInt("flag");
                    if (code == 1) {
                        return "添加成功";
                    } else {
                        String error = object.getString("WrongMsg");
                        throw new Exception(error);
                    }
                }
                throw new Exception("添加失败");
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                mIsRunning = false;
                mNetWorkCallBack.onError(call, e, id);
                // The dialog is dismissed only while its host activity is neither destroyed nor
                // finishing, because the reply can arrive after the screen has closed.
                Activity activity = mDialog.getActivity();
                if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                    mDialog.dismiss();
                }
            }

            @Override
            public void onResponse(String result, int id) {
                mIsRunning = false;
                mNetWorkCallBack.onResponse(result, id);
                Activity activity = mDialog.getActivity();
                if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                    mDialog.dismiss();
                }
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                LogUtils.d("inProgress:" + progress);
                // Replaces the dialog text with a fixed message rather than a percentage, as this
                // request carries no files.
                mDialog.setContent("正在请求....");
            }
        });
    }
}
