/*
 * Files a complaint about a question or about one of its replies. load shows a dialog, then posts
 * the question id, the text and, in reply mode, the reply id, along with the shared default and
 * user fields. It relays the result to a NetWorkCallBack. The mode is fixed at construction.
 * mIsRunning blocks a second submit until either callback clears it, and the dialog is dismissed
 * in the same place. Only a reply whose flag is 1 reaches onResponse.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class PostComplainProtocol {
    private Activity mContext;
    private boolean mIsRunning;
    private int mFlag;//0主题，1回复
    private NetWorkCallBack<String> mNetWorkCallBack;
    private LoadDialog mDialog;

    public PostComplainProtocol(Activity context, int flag,
                               NetWorkCallBack<String> callBack) {
        mContext = context;
        mFlag = flag;
        mNetWorkCallBack = callBack;
        mDialog = new LoadDialog(context);
        mDialog.setContent(R.string.commit_loading);
    }
    /**
     * Shortcut for complaining about the question itself. It passes a reply id of 0, which is sent
     * only when the mode is 1, so in that mode load(5, text) sends replyId "0".
     */
    public void load(int questionId, String content) {
        load(questionId,0,content);
    }
    public void load(int questionId,int replyId,String content) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) {
            return;
        }
        // The dialog appears only after both guard checks pass, so a rejected call shows nothing.
        mDialog.show();
        mIsRunning = true;
        Map<String, String> params = new HashMap<>();
        URLConstants.addDefaultParams(params);
        URLConstants.addUserParams(params);


        params.put("questionId",questionId+"");
        params.put("txtContnt",content);
        // With mode 0 the replyId key is left out entirely, so the replyId argument is ignored
        // whatever its value.
        if(mFlag==1){
            params.put("replyId",replyId+"");
        }
        OkHttpUtils
                .post()
                .url("https://expert.example/expertApi/api/TouSu/BBSTouSu")
                .params(params)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        String json = response.body().string();
                        LogUtils.d(json);
                        JSONObject jsonObject = new JSONObject(json);
                        // A missing flag becomes a generic complaint-failure message, and a flag
                        // other than 1 becomes the server's reason. Both exceptions reach onError
                        // carrying that text.
                        if (jsonObject.isNull("flag")) {
                            throw new Exception(mContext.getString(R.string.complain_fail));
                        }
                        int flag = jsonObject.getInt("flag");

                        if (flag != 1) {
                            String message = jsonObject.getString("reason");
                            throw new Exception(message);
                        }

                        return "";
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();

                        mIsRunning = false;
                        mDialog.dismiss();

                        mNetWorkCallBack.onError(call, e);

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        mIsRunning = false;
                        mDialog.dismiss();
                        mNetWorkCallBack.onResponse(response);
                    }
                });

    }
}
