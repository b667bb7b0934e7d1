/*
 * Fetches the result page for a submitted quiz by sending its guid in a GET request and hands the
 * raw reply to a StringCallback. load refuses to run offline, with a toast, or while a request is
 * pending. It then shows a please-wait dialog. Both callbacks clear the busy flag before notifying
 * the caller, then dismiss the dialog only if its activity is still alive. The body is not
 * interpreted here, so the caller decides what the content means.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

public class DaTiShowInfoProtocol {
    // 是否有请求正在进行
    private boolean mIsRunning;
    // 上下文
    private Activity mContext;
    // 数据回调接口
    private StringCallback mNetWorkCallBack;
    // 对话框
    private LoadDialog mDialog;

    /**
     * 构造方法
     *
     * @param context         上下文
     * @param callBack 数据回调接口
     **/
    public DaTiShowInfoProtocol(Activity context, StringCallback callBack) {
        mContext = context;
        mNetWorkCallBack = callBack;
        // The dialog text is not set here; load fixes it before each show.
        mDialog = new LoadDialog(context);
    }

    /**
     * @param guid 用户答案返回的guid
     */
    public void load(String guid) {
        // The toast for a missing network appears even if a request is already running.
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;
        mDialog.setContent("请稍后");
        mDialog.show();
        Map<String, String> params = new HashMap<>();
        // The map goes to a GET builder, so guid travels with the URL rather than in a form body.
        params.put("guid", guid);
        GetBuilder builder = OkHttpUtils.get();
        String url = "http://quiz.example/AnswerQuestion/ShowInfo";
        builder.url(url)
                .params(params)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        // Returned unparsed, so interpreting the content is left to the caller's
                        // onResponse.
                        String body = response.body().string();
                        LogUtils.d(body);
                        return body;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // Cleared before the caller's callback runs, so that callback may call
                        // load again.
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e, id);
                        // The activity check keeps a reply that arrives after the screen closes
                        // from touching its dialog.
                        Activity activity = mDialog.getActivity();
                        if (!(activity == null || activity.isDestroyed() || activity.isFinishing())) {
                            mDialog.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(response, id);
                        Activity activity = mDialog.getActivity();
                        if (!(activity == null || activity.isDestroyed() || activity.isFinishing())) {
                            mDialog.dismiss();
                        }
                    }

                    // Only logs progress; the outcome still comes through onResponse or onError.
                    @Override
                    public void inProgress(float progress, long total, int id) {
                        LogUtils.d("inProgress:" + progress);
                    }
                });
    }

}
