/*
 * Publishes a forum question to the server as a multipart POST with up to four image attachments,
 * behind a loading dialog. load checks the network, a saved NYUSERNAME value and the busy flag. It
 * then builds form fields from the default params and the stored user, attaches the files and
 * sends. The anonymous callback parses the JSON reply. onResponse or onError then clears the busy
 * flag, dismisses the dialog and forwards the result to the caller's StringCallback, so one
 * instance runs one request at a time.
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

public class PostMessageProtocol {

    private Activity mContext;


    private LoadDialog mDialog;
    private StringCallback mNetWorkCallBack;
    /**
     * Set when a request starts and cleared only in onError or onResponse; while it is true,
     * further load calls are dropped without any feedback.
     */
    private boolean mIsRunning;

    public PostMessageProtocol(Activity context, StringCallback netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(context);
    }

    public void load(String questionTitle, String content, final String className, final int classCode, final List<String> pathList) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        // An empty stored name stops the send with a toast. This guard runs before mIsRunning is
        // set, so returning here never leaves the instance locked as busy.
        String nyUserName = SharedPreferences.getInstance().getString("NYUSERNAME", "");
        if(nyUserName.isEmpty()){
            ToastUtil.showMessage("缺少关键用户信息，请重新登录后重试");
            return;
        }
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;
        // With attachments the dialog starts at "0%" and inProgress updates it; without them it
        // shows a static posting message.
        if (pathList.size() > 0) {
            mDialog.setContent(mContext.getString(R.string.upload_progress, "0%"));
        } else {
            mDialog.setContent(R.string.post_message_loading);
        }
        mDialog.show();
        Map<String, String> params = new HashMap<>();
        URLConstants.addDefaultParams(params);
        HeNanUser user= UserDao.getInstance().getHeNanUser();
        // The account name is the stored phone prefixed with hy_, e.g. phone 123 gives hy_123.
        params.put("userName", "hy_"+user.getPhone());
        params.put("nyUserName", nyUserName);
        params.put("realName", user.getRealName());
        params.put("questionTitle", questionTitle);
        params.put("content", content);
        params.put("className", className);
        params.put("classCode", "" + classCode);
        PostFormBuilder builder = OkHttpUtils.post();
        // Only the first four paths are attached, as file0 to file3; any further entries in
        // pathList are not sent. Each file name is the current time in milliseconds followed by
        // .jpg.
        if (pathList.size() > 0) {
            builder.addFile("file0", System.currentTimeMillis() + ".jpg", new File(pathList.get(0)));
        }
        if (pathList.size() > 1) {
            builder.addFile("file1", System.currentTimeMillis() + ".jpg", new File(pathList.get(1)));
        }
        if (pathList.size() > 2) {
            builder.addFile("file2", System.currentTimeMillis() + ".jpg", new File(pathList.get(2)));
        }
        if (pathList.size() > 3) {
            builder.addFile("file3", System.currentTimeMillis() + ".jpg", new File(pathList.get(3)));
        }
        builder.url("https://expert-consult.example/expertApi/api/ReleaseBBSApi/BBSRelease")
                .params(params).build().execute(new Callback<String>() {

            @Override
            public String parseNetworkResponse(Response response, int id) throws Exception {
                String str = response.body().string();
                LogUtils.d(str);
                JSONObject jsonObject = new JSONObject(str);
                boolean flag;
                // The library passes any exception thrown here to onError, so a missing flag or a
                // flag other than 1 is reported as a failure rather than as a response.
                if (jsonObject.isNull("flag")) {
                    throw new Exception(mContext.getString(R.string.post_message_fail));
                }
                flag = jsonObject.getInt("flag") == 1;
                if (!flag) {
                    String reason = jsonObject.getString("reason");
                    // The server's reason is shown as a toast here and is also passed on as the
                    // exception message.
                    ToastUtil.showMessage(""+reason);
                    throw new Exception(reason);
                }
                return "";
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
                mDialog.dismiss();
                mNetWorkCallBack.onResponse(response, id);
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                LogUtils.d("inProgress:" + progress);
                if (pathList.size() > 0) {
                    mDialog.setContent(mContext.getString(R.string.upload_progress, (int) (progress * 100) + "%"));
                }
            }
        });
    }
}
