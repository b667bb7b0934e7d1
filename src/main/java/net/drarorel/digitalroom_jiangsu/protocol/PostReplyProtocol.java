/*
 * Posts a reply to a question, with up to four images, as a multipart form and shows a loading
 * dialog while it runs. load checks the network, the stored user name and a busy flag, then builds
 * the form from default params, the current user and the reply text. The anonymous callback parses
 * the server's JSON and updates the upload percentage. On success or error it clears the busy
 * flag, closes the dialog and forwards to the caller's StringCallback.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.SharedPreferences;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.HeNanUser;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class PostReplyProtocol {

    /**
     * Set when a request starts and cleared only in onError or onResponse, so a second load while
     * one is in flight does nothing.
     */
    private boolean mIsRunning;
    private Activity mContext;
    private StringCallback mNetWorkCallBack;
    private LoadDialog mDialog;

    public PostReplyProtocol(Activity context, StringCallback netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(context);
    }

    public void load(int questionID, String text, final List<String> paths) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        // This is read before the busy check, so with no stored name the user gets a toast,
        // nothing is sent and the flag stays clear.
        String luserName = SharedPreferences.getInstance().getString("NYUSERNAME", "");
        if (luserName.isEmpty()) {
            ToastUtil.showMessage("缺少关键用户信息，请重新登录后重试");
            return;
        }
        if (mIsRunning) {//上一次还没结束
            return;
        }
        mIsRunning = true;
        // paths must not be null; an empty list shows the plain loading text instead of a
        // percentage.
        if (paths.size() > 0) {
            mDialog.setContent(mContext.getString(R.string.upload_progress, "0%"));
        } else {
            mDialog.setContent(R.string.reply_post_loading);
        }
        mDialog.show();
        Map<String, String> params = new HashMap<>();
        URLConstants.addDefaultParams(params);
        HeNanUser user = UserDao.getInstance().getHeNanUser();
        // The server user name is the phone number with an hy_ prefix, so phone 123 is sent as
        // hy_123.
        params.put("userName", "hy_" + user.getPhone());
        params.put("nyUserName", luserName);
        params.put("realName", user.getRealName());
        params.put("questionId", questionID + "");
        params.put("content", text);
        params.put("classCode", "0");
        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        // Only the first four paths are attached, as file0 to file3, and any extra entries are
        // dropped. Each file name is the current time in milliseconds plus .jpg, so names can
        // match, and the field names keep the parts apart.
        if (paths.size() > 0) {
            postFormBuilder.addFile("file0", System.currentTimeMillis() + ".jpg", new File(paths.get(0)));
        }
        if (paths.size() > 1) {
            postFormBuilder.addFile("file1", System.currentTimeMillis() + ".jpg", new File(paths.get(1)));
        }
        if (paths.size() > 2) {
            postFormBuilder.addFile("file2", System.currentTimeMillis() + ".jpg", new File(paths.get(2)));
        }
        if (paths.size() > 3) {
            postFormBuilder.addFile("file3", System.currentTimeMillis() + ".jpg", new File(paths.get(3)));
        }
        postFormBuilder.url("https://qa.example/expertApi/api/ReplyBBSApi/ReplyBBS").params(params).build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        String data = response.body().string();
                        LogUtils.d(data);
                        JSONObject j = new JSONObject(data);
                        // A missing or null flag counts as failure. flag 1 yields an empty string
                        // for onResponse, and any other flag throws with the server's reason so
                        // the request is reported as an error.
                        if (j.isNull("flag")) {
                            throw new Exception(mContext.getString(R.string.reply_post_fail));
                        }
                        if (j.getInt("flag") == 1) {
                            return "";
                        } else {
                            String reason = j.getString("reason");
                            throw new Exception(reason);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        mIsRunning = false;
                        mDialog.dismiss();
                        mNetWorkCallBack.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        mIsRunning = false;
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        mNetWorkCallBack.onResponse(response, id);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        LogUtils.d("inProgress:" + progress);
                        if (paths.size() > 0) {
                            // progress is a fraction from 0 to 1, cut down to a whole percent, so
                            // 0.456 shows as 45%.
                            mDialog.setContent(mContext.getString(R.string.upload_progress, (int) (progress * 100) + "%"));
                        }
                    }
                });
    }

}
