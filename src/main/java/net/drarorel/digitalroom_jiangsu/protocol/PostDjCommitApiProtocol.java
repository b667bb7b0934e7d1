/*
 * Submits a prize redemption with delivery details. The ten fields are packed into one JSON string
 * sent as the inParams form field, with the stored auth token in the Authorization header. load
 * guards against no network and against a pending request, then shows a loading dialog. A missing
 * flag fails through onError; a flag of 1 yields an empty string and any other flag yields the
 * server's message, both through onResponse.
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
import net.drarorel.digitalroom_jiangsu.utils.html.SpUtils;
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class PostDjCommitApiProtocol {
    private Activity mContext;
    private boolean mIsRunning;
    /**
     * The caller supplies a StringCallback and receives both outcomes with the library's request
     * id passed through.
     */
    private StringCallback mNetWorkCallBack;
    private LoadDialog mDialog;

    public PostDjCommitApiProtocol(Activity context, StringCallback callBack
    ) {
        mContext = context;
        mNetWorkCallBack = callBack;
        // Its text is set on each load rather than here, just before the dialog is shown.
        mDialog = new LoadDialog(context);
    }

    public void load(String userName,
                     String prizeId,
                     String prizeNum,
                     String djName,
                     String djPhone,
                     String djProvince,
                     String djCity,
                     String djCounty,
                     String djAddress,
                     String djPostcode) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) {
            return;
        }
        // Set before the dialog appears. Only onError and onResponse clear it, so an unanswered
        // request keeps every later load from running.
        mIsRunning = true;

        mDialog.setContent(R.string.commit_loading);
        mDialog.show();

        Map<String, String> params = new HashMap<>();
        params.put("userName", userName);
        params.put("prizeId", prizeId);
        params.put("prizeNum", prizeNum);
        params.put("djName", djName);
        params.put("djPhone", djPhone);
        params.put("djProvince", djProvince);
        params.put("djCity", djCity);
        params.put("djCounty", djCounty);
        params.put("djAddress", djAddress);
        params.put("djPostcode", djPostcode);

        // The map becomes a single JSON object such as {"prizeId":"7",...}. Key order in the text
        // follows HashMap iteration, not the order of the puts.
        JSONObject jsonObject = new JSONObject(params);
        Map<String, String> commitparams = new HashMap<>();
        LogUtils.e(jsonObject.toString());
        commitparams.put("inParams", jsonObject.toString());

        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        // When no token is stored, the given default is sent in the header instead.
        String authToken = SpUtils.getInstance(mContext).getString("auth_token", "");
        postFormBuilder
                .url("https://prize.example/api/Prize/DuiJiangSubmit")
                .params(commitparams)
                .addHeader("Authorization", authToken)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        String json = response.body().string();
                        LogUtils.d(json);
                        // The dialog is dismissed as soon as a body arrives, before parsing, so a
                        // parse failure still leaves it closed. Here and in the callbacks it is
                        // dismissed only while its activity is alive.
                        Activity owner = mDialog.getActivity();
                        if (owner != null && !owner.isDestroyed() && !owner.isFinishing()) {
                            mDialog.dismiss();
                        }
                        JSONObject jsonObject = new JSONObject(json);

                        // A missing flag throws, so the library calls onError with the generic
                        // commit-failure text. A flag that is present but not 1 is not treated as
                        // an error here.
                        if (jsonObject.isNull("flag")) {
                            throw new Exception(mContext.getString(R.string.commit_fail));
                        }
                        int flag = jsonObject.getInt("flag");

                        if (flag == 1) {
                            return "";
                        } else {
                            // getString throws when the message key is absent, which also ends in
                            // onError. If the server's message is itself empty, the caller cannot
                            // tell it apart from a success.
                            String message = jsonObject.getString("message");
                            return message;
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();

                        // mIsRunning is cleared and the dialog dismissed before the caller's
                        // callback. The dialog is dismissed only if its activity is neither
                        // finishing nor destroyed, so a late result never dismisses a dialog on a
                        // closed screen.
                        mIsRunning = false;
                        Activity activity = mDialog.getActivity();
                        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                            mDialog.dismiss();
                        }
                        // The request id is forwarded so the caller's callback receives the same
                        // arguments the library gave.
                        mNetWorkCallBack.onError(call, e, id);

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Cleared before the caller's callback, so the caller may start another
                        // submit from inside it.
                        mIsRunning = false;
                        Activity activity = mDialog.getActivity();
                        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                            mDialog.dismiss();
                        }
                        mNetWorkCallBack.onResponse(response, id);
                    }
                });

    }
}
