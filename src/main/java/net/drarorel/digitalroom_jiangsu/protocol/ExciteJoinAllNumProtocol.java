/*
 * Fetches a single count for an activity id with an HTTP GET and passes it to a caller-supplied
 * StringCallback. load first checks connectivity and drops the call if one is already in flight.
 * It then shows a loading dialog and sends aid. parseNetworkResponse turns the JSON body into one
 * string, which reaches onResponse, while transport failures reach onError. Both end paths clear
 * the in-flight flag and forward to the caller, so that flag is the only guard against overlapping
 * requests.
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
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class ExciteJoinAllNumProtocol {

    private Activity mContext;
    private StringCallback mNetWorkCallBack;
    private LoadDialog mDialog;
    /**
     * Set by load before a request starts and cleared only in onError and onResponse; while it is
     * true, further load calls return without effect.
     */
    private boolean mIsRunning;

    /**
     * The dialog is bound to the given Activity, whose liveness is checked before each dismiss.
     */
    public ExciteJoinAllNumProtocol(Activity context, StringCallback netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(context);
    }

    public void load(String id) {
        // Offline calls show a toast and return before the busy flag is set, so a later retry is
        // not blocked.
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }

        if (mIsRunning) {
            return;
        }

        mIsRunning = true;

        mDialog.setContent(R.string.loading);
        mDialog.show();

        Map<String, String> params = new HashMap<>();
        // The id is sent as the only query parameter, aid.
        params.put("aid", id);

        OkHttpUtils.get()
                .url("http://activity.example/api/GetActiveDetail")
                .params(params)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        // Dismisses the dialog as soon as a response arrives, but only while its
                        // Activity is alive and not finishing; the same guarded dismiss runs again
                        // in onError and onResponse.
                        Activity activity = mDialog.getActivity();
                        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                            mDialog.dismiss();
                        }
                        String result = response.body().string();
                        LogUtils.d(result);
                        // A body that is not valid JSON makes this constructor throw, so no result
                        // string is produced here.
                        JSONObject jsonObject = new JSONObject(result);
                        // Maps the body to one string: {"R":"1","Data":{"Count":12}} gives "12"; R
                        // of any other value, say "0", gives the text under M; a missing or null
                        // R, or R of "1" without Data.Count, falls through to "fail".
                        if (!jsonObject.isNull("R")) {
                            String flag = jsonObject.getString("R");
                            if (flag.equals("1")) {
                               if(!jsonObject.isNull("Data")){
                                   JSONObject object=jsonObject.getJSONObject("Data");
                                   if(!object.isNull("Count")){
                                        // Concatenating with an empty string turns the int into
                                        // its decimal text.
                                        return object.getInt("Count")+"";
                                   }
                               }
                            } else {
                                return jsonObject.getString("M");
                            }
                        }

                        return "fail";
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();

                        // Cleared before the caller is notified, so the caller may start a new
                        // load from inside its own onError.
                        mIsRunning = false;

                        mNetWorkCallBack.onError(call, e, id);

                        Activity activity;
                        if ((activity = mDialog.getActivity()) != null && !activity.isDestroyed() && !activity.isFinishing()) {
                            mDialog.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Cleared first so a load issued from the caller's onResponse is not
                        // rejected; the response may be a count, a server message or "fail", and
                        // the caller must tell them apart.
                        mIsRunning = false;

                        mNetWorkCallBack.onResponse(response, id);

                        Activity activity;
                        if ((activity = mDialog.getActivity()) != null && !activity.isDestroyed() && !activity.isFinishing()) {
                            mDialog.dismiss();
                        }
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // Progress is only logged and never forwarded to the caller.
                        LogUtils.d("inProgress:"+progress);
                    }
                });
    }

}
