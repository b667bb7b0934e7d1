/*
 * Requests the award list for a user in one activity with an HTTP GET. It hands the raw JSON
 * reply, or an error message, to a caller-supplied StringCallback. load checks connectivity, trims
 * a "hy_" prefix from the user name and rejects overlapping calls. It then shows a dialog and
 * sends aid, plus the user name when logged in. parseNetworkResponse decides which string the
 * caller sees; onError and onResponse reset the busy flag and dismiss the dialog while its
 * Activity is alive.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class ExciteMyAwardProtocol {

    private Activity mContext;
    private StringCallback mNetWorkCallBack;
    private LoadDialog mDialog;
    /**
     * True between the start of a request and its onError or onResponse; load returns early while
     * it is set.
     */
    private boolean mIsRunning;

    public ExciteMyAwardProtocol(Activity context, StringCallback netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(context);
    }

    public void load(String userName,String aid) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }

        // The prefix is removed before the busy check, so "hy_1001" becomes "1001" and a name
        // without the prefix is kept; userName must not be null here.
        if(userName.startsWith("hy_")){
            userName=userName.substring(3,userName.length());
        }

        if (mIsRunning) {
            return;
        }

        mIsRunning = true;

        mDialog.setContent(R.string.commit_loading);
        mDialog.show();

        Map<String, String> params = new HashMap<>();
        // Without a login the username parameter is left out and only aid is sent.
        if(UserDao.getInstance().isLogin())
        params.put("username", userName);
        params.put("aid", aid);

        OkHttpUtils.get()
                .url("http://activity.example/api/GetMyAwardList")
                .params(params)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        // Dismisses the dialog as soon as the body arrives, guarded so a destroyed
                        // or finishing Activity is not touched.
                        Activity activity = mDialog.getActivity();
                        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                            mDialog.dismiss();
                        }
                        String result = response.body().string();
                        LogUtils.d(result);
                        JSONObject jsonObject = new JSONObject(result);
                        // On success the whole body is returned unchanged, so the caller parses
                        // the list itself. On any other R the M text is returned, so
                        // {"R":"0","M":"x"} reaches onResponse as "x". A missing or null R gives
                        // "fail".
                        if (!jsonObject.isNull("R")) {
                            String flag = jsonObject.getString("R");
                            if (flag.equals("1")) {
                                return result;
                            } else {
                                return jsonObject.getString("M");
                            }
                        }

                        return "fail";
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();

                        // Reset before forwarding so a retry from the caller's error handler is
                        // accepted.
                        mIsRunning = false;

                        mNetWorkCallBack.onError(call, e, id);

                        Activity activity;
                        if ((activity = mDialog.getActivity()) != null && !activity.isDestroyed() && !activity.isFinishing()) {
                            mDialog.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Reset first so the caller may reload from onResponse; the caller must
                        // check whether the string is JSON, a plain message or "fail".
                        mIsRunning = false;

                        mNetWorkCallBack.onResponse(response, id);

                        Activity activity;
                        if ((activity = mDialog.getActivity()) != null && !activity.isDestroyed() && !activity.isFinishing()) {
                            mDialog.dismiss();
                        }
                    }
                });
    }

}
