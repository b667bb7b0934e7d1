/*
 * Sends a like for either a question or a reply as a form POST and reports to a
 * NetWorkCallBack<String>, with no dialog. The flag given at construction decides which id field
 * load fills. The callback treats a JSON flag of 1 as success. Both final callbacks clear the busy
 * flag before forwarding to the caller.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.common.URLConstants;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class PostPraiseProtocol {

    private Activity mContext;
    private NetWorkCallBack<String> mNetWorkCallBack;
    private boolean mIsRunning;
    /**
     * 0 means the id passed to load is a question ID; any other value means a reply ID.
     */
    private int mFlag;

    public PostPraiseProtocol(Activity context,int flag, NetWorkCallBack<String> netWorkCallBack) {
        mContext = context;
        mFlag = flag;
        mNetWorkCallBack = netWorkCallBack;

    }

    public void load(int id) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        // Ignored silently while a previous like is still pending.
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;
        Map<String, String> params = new HashMap<>();
        URLConstants.addDefaultParams(params);
        // The unused id field is sent as "0", e.g. mFlag 1 with id 42 sends replyID=42 and
        // questionID=0.
        if(mFlag== 0){
            params.put("questionID", id+"");
            params.put("replyID", "0");
        }else {
            params.put("replyID", id+"");
            params.put("questionID", "0");
        }
        PostFormBuilder builder = OkHttpUtils.post();
        builder.url("https://expert-consult.example/expertApi/api/DianZan/BBSDianZan")
                .params(params).build().execute(new Callback<String>() {

            @Override
            public String parseNetworkResponse(Response response, int id) throws Exception {
                String str = response.body().string();
                LogUtils.d(str);
                JSONObject jsonObject = new JSONObject(str);
                boolean flag;
                // A missing flag throws the praise-failure text, and a flag other than 1 throws
                // the server's reason. The library hands either exception to onError, which calls
                // the two-argument onError of the caller's callback.
                if (jsonObject.isNull("flag")) {
                    throw new Exception(mContext.getString(R.string.praise_fail));
                }
                flag = jsonObject.getInt("flag") == 1;
                if (!flag) {
                    String reason = jsonObject.getString("reason");
                    throw new Exception(reason);
                }
                return "";
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                mIsRunning = false;
                mNetWorkCallBack.onError(call, e);
            }

            @Override
            public void onResponse(String response, int id) {
                mIsRunning = false;
                mNetWorkCallBack.onResponse(response);
            }

        });
    }

}
