/*
 * Posts a vote to a remote SetBookVote endpoint, sending Ids, userName and VoteId as form fields
 * and the stored auth token in the Authorization header. parseNetworkResponse checks a boolean
 * "flag" in the JSON reply; false or absent becomes an exception that OkHttpUtils routes to
 * onError, while true yields an empty string for onResponse. There is no busy flag or dialog, so
 * each call to load sends its own request.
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
import net.drarorel.digitalroom_jiangsu.utils.html.SpUtils;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * @PackgeName:net.drarorel.digitalroom_jiangsu.protocol
 * @ClassName: SetBxddVoteDataProtocol <BR>
 * 投票
 */

public class SetBxddVoteDataProtocol {
    private Activity mContext;
    private StringCallback mNetWorkCallBack;

    public SetBxddVoteDataProtocol(Activity context, StringCallback callBack) {
        mContext = context;
        mNetWorkCallBack = callBack;
    }

    public void load(String Ids, String VoteId, String userName) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("Ids", Ids);
        map.put("userName", userName);
        map.put("VoteId", VoteId);
        // Read from shared preferences on every call; when no token is saved, the Authorization
        // header carries an empty string.
        String auth_token = SpUtils.getInstance(mContext).getString("auth_token", "");
        LogUtils.e("ids:" + Ids + " username:" + userName + " VoteID:" + VoteId);
        OkHttpUtils.post().url("https://portal-service.example/api/BXDDTouPiao/SetBookVote")
                .params(map)
                .addHeader("Authorization", auth_token)
                .addHeader("User-Agent", "")
                .build()
                .execute(new Callback<String>() {

                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        String json = response.body().string();
                        LogUtils.e(json);
                        JSONObject jsonObject = new JSONObject(json);
                        if (jsonObject.isNull("flag"))
                            throw new Exception(mContext.getString(R.string.commit_fail));
                        // getBoolean accepts a JSON boolean or the strings "true"/"false"; any
                        // other value throws, which also ends in onError.
                        boolean flag = jsonObject.getBoolean("flag");
                        if (!flag) {
                            String result = jsonObject.getString("msg");
                            // The server "msg" text is shown as a toast and also becomes the
                            // exception message delivered to onError.
                            ToastUtil.showMessage(result + "");
                            throw new Exception(result);
                        }

                        // Success carries no payload, so the caller's onResponse receives an empty
                        // string rather than the JSON.
                        return "";
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        mNetWorkCallBack.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        mNetWorkCallBack.onResponse(response, id);
                    }
                });


    }

}
