/*
 * Sends a course evaluation (user, class id, three scores, tags, text) as a form POST and forwards
 * the result to the caller's StringCallback. A running flag blocks overlapping submissions, and a
 * loading dialog shows the commit text while the request is out. The JSON reply is judged by its R
 * field: 1 is success; otherwise the M message is shown as a toast and thrown so it reaches
 * onError. Both callbacks clear the flag, notify the caller and dismiss the dialog without
 * checking the activity's state.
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

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.utils.html.LogUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 提交课程评价
 */
public class AddMuClassEvaProtocol {

    private Activity mContext;
    private LoadDialog mDialog;
    /**
     * Guards against overlapping submissions. It is set just before the request and cleared in
     * onError or onResponse, so a failed network check leaves it unset.
     */
    private boolean mIsRunning;
    private StringCallback mNetWorkCallBack;

    public AddMuClassEvaProtocol(Activity activity, StringCallback netWorkCallBack) {
        this.mContext = activity;
        this.mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(activity);
    }

    public void load(String userName, String classId, String score1, String score2, String score3, String tags, String evaContent) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;
        mDialog.setContent(R.string.commit_loading);
        mDialog.show();
        Map<String, String> map = new HashMap<>();




        // All parameters, including the free-text evaluation, are logged before the request is
        // sent.
        LogUtil.e("parames", "userName:" + userName + " classId:" + classId + " score1:" + score1 + " score2:" + score2 + " score3:" + score3 + " tags:" + tags + " evaContent:" + evaContent);


        map.put("userName", userName);
        map.put("classId", classId);
        map.put("score1", score1);
        map.put("score2", score2);
        map.put("score3", score3);
        map.put("tags", tags);
        map.put("evaContent", evaContent);

        PostFormBuilder builder = OkHttpUtils.post();
        builder
                .url("https://classroom.service.example/api/addEvaluates")
                .params(map)
                .build()
                .execute(new Callback<String>() {

                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        String result = response.body().string();
                        LogUtils.d(result);
                        JSONObject json = new JSONObject(result);
                        // A missing or null R is treated as failure, with the generic commit_fail
                        // text as the message.
                        if (json.isNull("R")) {
                            throw new Exception(mContext.getString(R.string.commit_fail));
                        }
                        int flag = json.getInt("R");
                        // For example, R 0 and M "x" toast "提交失败了，x" here and also hand "x" to the
                        // caller's onError, which may show it a second time.
                        if (flag != 1) {
                            String msg = json.getString("M");
                            ToastUtil.showMessage("提交失败了，" + msg);
                            throw new Exception(msg);
                        }
                        // On success the caller's onResponse receives an empty string, so it must
                        // not expect data in it.
                        return "";
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e, id);
                        // Unlike the other submit paths, the dialog is dismissed without first
                        // checking whether its activity is finishing or destroyed.
                        mDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(response, id);
                        mDialog.dismiss();
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // Progress is only logged; the dialog keeps the commit_loading text for
                        // the whole request.
                        LogUtils.d("inProgress:" + progress);
                    }
                });
    }


}
