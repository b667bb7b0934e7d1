/*
 * Submits a vote for one or more books as a form POST that carries the stored auth token, then
 * relays the outcome to the caller's StringCallback. load checks connectivity first and shows a
 * toast instead of sending when offline. The anonymous callback decides success or failure from
 * the JSON reply. A missing or false "flag" is thrown as an exception so it reaches onError, while
 * a true flag hands an empty string to onResponse. There is no running guard or loading dialog, so
 * every call sends its own request.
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
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class NewPostTPApiProtocol {

    private Activity mContext;
    private StringCallback mNetWorkCallBack;

    public NewPostTPApiProtocol(Activity context, StringCallback netWorkCallBack){
        mContext=context;
        mNetWorkCallBack=netWorkCallBack;
    }

    public void load(String BookID,String VoteId,String userName){
        if(!NetUtils.isNetworkConnected()){
            UIUtils.showToastSafe(R.string.no_net_and_check,mContext);
            return;
        }
        String url="https://service-a.example/api/BXDDTouPiao/SetBookVote";
        Map<String, String> map = new HashMap<>();
        map.put("Ids",BookID);
        map.put("userName",userName);
        map.put("VoteId",VoteId);
        // The token comes from shared preferences under "auth_token"; when none is stored the
        // header is sent with the empty default.
        String token= SpUtils.getInstance(mContext).getString("auth_token","");

        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(url);
        postFormBuilder.params(map).addHeader("Authorization",token).build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        String string = response.body().string();
                        LogUtils.e(string);
                        JSONObject obj=new JSONObject(string);
                        // isNull is true both when "flag" is absent and when it is JSON null, so
                        // either case fails with the generic commit-failure text.
                        if(obj.isNull("flag")){
                            throw new Exception(mContext.getString(R.string.commit_fail));
                        }else if (!obj.getBoolean("flag")){
                            String msg = obj.getString("msg");
                            ToastUtil.showMessage(""+msg);
                            throw new Exception(msg);
                        }

                        // Success carries no data; the caller only learns that the vote was
                        // accepted.
                        return "";
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // Exceptions thrown in parseNetworkResponse arrive here as well as network
                        // failures.
                        mNetWorkCallBack.onError(call,e,id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        mNetWorkCallBack.onResponse(response,id);
                    }
                });



    }

}
