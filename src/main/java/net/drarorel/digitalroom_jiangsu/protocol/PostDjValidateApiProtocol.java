/*
 * Checks whether a prize can be redeemed before it is submitted. The three fields are packed into
 * one JSON string in the inParams form field and posted with the stored auth token. After the
 * connectivity and pending-request guards, the reply resolves in one of three ways. It gives an
 * empty string for a flag of 1 or the server's message for any other flag. It goes to onError when
 * the flag is missing or the body cannot be parsed.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.content.Context;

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

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Validates a redemption for userName, prizeId and prizeNum, sent as one JSON string in the
 * inParams form field. No dialog is shown. The token is read from SpUtils, as the submit request
 * does.
 */
public class PostDjValidateApiProtocol {
    private Context mContext;
    private boolean mIsRunning;
    private StringCallback mNetWorkCallBack;

    public PostDjValidateApiProtocol(Context context, StringCallback callBack
    ) {
        mContext = context;
        mNetWorkCallBack = callBack;
    }

    public void load(String userName,
                     String prizeId,
                     String prizeNum) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) {
            return;
        }
        // Set only after both guards pass. The offline path returns without touching it, so it
        // cannot stay stuck after a failed connectivity check.
        mIsRunning = true;

        Map<String, String> params = new HashMap<>();
        params.put("userName", userName);
        params.put("prizeId", prizeId);
        params.put("prizeNum", prizeNum);

        // Only these three keys are packed, for example
        // {"userName":"a","prizeId":"7","prizeNum":"1"} in some key order. They are sent as the
        // text of one field rather than as separate form fields.
        JSONObject jsonObject = new JSONObject(params);
        Map<String, String> commitparams = new HashMap<>();
        LogUtils.e(jsonObject.toString());
        commitparams.put("inParams", jsonObject.toString());

        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        String authToken = SpUtils.getInstance(mContext).getString("auth_token", "");
        postFormBuilder
                .url("https://prize.example/api/Prize/DuiJiangValidate")
                .params(commitparams)
                .addHeader("Authorization", authToken)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        String json = response.body().string();
                        LogUtils.d(json);
                        JSONObject jsonObject = new JSONObject(json);

                        if (jsonObject.isNull("flag")) {
                            throw new Exception(mContext.getString(R.string.commit_fail));
                        }
                        int flag = jsonObject.getInt("flag");

                        // Both branches return normally, so a refusal reaches onResponse with the
                        // server's message, not onError. An empty string marks a passed check
                        // unless the server's message is itself empty.
                        if (flag == 1) {
                            return "";
                        } else {
                            String message = jsonObject.getString("message");
                            return message;
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // Cleared in both callbacks before forwarding; these are the only places
                        // the flag is reset.
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(response, id);
                    }
                });

    }

}
