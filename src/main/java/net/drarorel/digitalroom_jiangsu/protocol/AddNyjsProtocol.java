/*
 * Posts a multipart form to URLConstants.ADD_NYJS_LIST with title, class, content, sender and
 * recipient, contact and type fields, up to four images and up to two named attachments, then
 * reports the result to the caller's StringCallback. Default and user parameters from URLConstants
 * go into the map first. The dialog shows an upload percentage when files are attached and a plain
 * commit text otherwise. The JSON reply counts as success only when flag is 1; otherwise the
 * reason text becomes an exception for onError. Both outcomes clear the running flag and dismiss
 * the dialog while its activity is alive.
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

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.model.FileModel;
import net.drarorel.digitalroom_jiangsu.utils.html.LogUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 农业技术
 */
public class AddNyjsProtocol {


    /**
     * While true, load returns immediately. It is cleared only by the network callbacks, so each
     * submission must finish before another can start.
     */
    private boolean mIsRunning;
    private Activity mContext;
    private StringCallback mNetWorkCallBack;
    private LoadDialog mDialog;

    public AddNyjsProtocol(Activity activity, StringCallback netWorkCallBack) {
        this.mContext = activity;
        this.mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(activity);
    }

    public void load(String title, String classCode, String className, String content,
                     String userName, String type, String acceptUserName, String acceptName,
                     String contactway, String infoType, final List<String> pathList, final List<FileModel> filepath) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;
        // Both lists must be non-null, even when empty. Their sizes decide whether the dialog
        // starts at "0%" or shows the commit text, and inProgress repeats this same test.
        if (pathList.size() > 0 || filepath.size() > 0) {
            mDialog.setContent(mContext.getString(R.string.upload_progress, "0%"));
        } else {
            mDialog.setContent(R.string.commit_loading);
        }
        mDialog.show();
        Map<String, String> map = new HashMap<>();
        // Defaults and user parameters go in first, so any explicit put below with the same key
        // replaces them in the HashMap.
        URLConstants.addDefaultParams(map);
        URLConstants.addUserParams(map);
        map.put("title", title);
        map.put("classCode", classCode);
        map.put("className", className);
        map.put("content", content);
        map.put("userName", userName);
        map.put("type", type);
        map.put("acceptUserName", acceptUserName);
        map.put("acceptName", acceptName);
        map.put("contactway", contactway);
        map.put("infoType", infoType);
        PostFormBuilder builder = OkHttpUtils.post();
        // Only the first four image paths are sent, as file0 to file3; a list of six sends four.
        // Each image is named from the current millisecond plus ".jpg", and the part names keep
        // the images apart.
        if (pathList.size() > 0)
            builder.addFile("file0", System.currentTimeMillis() + ".jpg", new File(pathList.get(0)));
        if (pathList.size() > 1)
            builder.addFile("file1", System.currentTimeMillis() + ".jpg", new File(pathList.get(1)));
        if (pathList.size() > 2)
            builder.addFile("file2", System.currentTimeMillis() + ".jpg", new File(pathList.get(2)));
        if (pathList.size() > 3)
            builder.addFile("file3", System.currentTimeMillis() + ".jpg", new File(pathList.get(3)));


        // The first attachment goes as file4 under its own file name, but only if the file exists.
        // If it is missing, a toast asks the user to choose it again, yet the request is still
        // sent without it.
        if (filepath.size() > 0) {
            File file = new File(filepath.get(0).getFilePath());
            if (file.exists()) {
                //文件存在
                builder.addFile("file4", filepath.get(0).getFileName(), file);
            } else {
                //文件不存在
                ToastUtil.showMessage("请重新选择附件");
            }
        }

        // The second attachment goes as file5 under the same existence rule; any attachments after
        // the second are not sent.
        if (filepath.size() > 1) {
            File file = new File(filepath.get(1).getFilePath());
            if (file.exists()) {
                //文件存在
                builder.addFile("file5", filepath.get(1).getFileName(), file);
            } else {
                //文件不存在
                ToastUtil.showMessage("请重新选择附件");
            }
        }


        if (null == builder) {
            LogUtil.e("listen1", "builder is null ");
        }
        builder
                .url(URLConstants.ADD_NYJS_LIST)
                .params(map)
                .build()
                .execute(new Callback<String>() {

                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        String result = response.body().string();
                        LogUtils.d(result);
                        JSONObject json = new JSONObject(result);
                        // A missing or null flag is reported as the generic commit_fail message.
                        if (json.isNull("flag")) {
                            throw new Exception(mContext.getString(R.string.commit_fail));
                        }
                        int flag = json.getInt("flag");
                        // Any flag other than 1, e.g. 0, fails with the server's reason text as
                        // the exception message.
                        if (flag != 1) {
                            String msg = json.getString("reason");
                            throw new Exception(msg);
                        }
                        return "";
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e, id);
                        Activity activity = mDialog.getActivity();
                        // Dismissing a dialog whose activity is finishing or destroyed can throw,
                        // so it is skipped in that case.
                        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                            mDialog.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(response, id);
                        Activity activity = mDialog.getActivity();
                        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                            mDialog.dismiss();
                        }
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        LogUtils.d("inProgress:" + progress);
                        // Updates only when files were attached, matching the initial dialog text;
                        // e.g. progress 0.25 shows "25%".
                        if (pathList.size() > 0 || filepath.size() > 0) {
                            mDialog.setContent(mContext.getString(R.string.upload_progress, ((int) (progress * 100)) + "%"));
                        }
                    }
                });
    }


}
