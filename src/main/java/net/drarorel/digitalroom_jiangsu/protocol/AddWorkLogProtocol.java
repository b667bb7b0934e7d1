/*
 * Submits a work-log entry as a multipart form with up to four photos and up to four other files,
 * and reports the outcome through the StringCallback given at construction. load checks
 * connectivity and a busy flag and picks the dialog text by whether any attachment was passed. It
 * then fills the shared default and user parameters plus the entry fields and attaches files under
 * fixed part names. parseNetworkResponse maps the JSON flag to an empty success string or an
 * exception. onError and onResponse both clear the busy flag, forward the result and close the
 * dialog while its activity is alive.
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
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.model.FileModel;
import net.drarorel.digitalroom_jiangsu.utils.html.LogUtil;
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class AddWorkLogProtocol {
    private Activity mContext;
    private StringCallback mNetWorkCallBack;
    private LoadDialog mDialog;
    private boolean mIsRunning;

    public AddWorkLogProtocol(Activity context, StringCallback callBack) {
        mContext = context;
        mNetWorkCallBack = callBack;
        mDialog = new LoadDialog(context);
    }

    /**
     * pathList and filepath must both be non-null, since their sizes are read before any file is
     * attached; either may be empty.
     */
    public void load(String optiontype, String workId, String workTitle, String workContent, String workTime, String workPlace, double longitude, double latitude,
                     final List<String> pathList, final List<FileModel> filepath) {

        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }

        if (mIsRunning) {
            return;
        }
        mIsRunning = true;
        // With attachments the dialog starts at "0%" so inProgress can count up from there. With
        // none it shows the plain commit text, which inProgress then leaves unchanged.
        if (pathList.size() > 0||filepath.size()>0) {
            mDialog.setContent(mContext.getString(R.string.upload_progress, "0%"));
        } else {
            mDialog.setContent(R.string.commit_loading);
        }
        mDialog.show();

        Map<String, String> params = new HashMap<>();
        URLConstants.addDefaultParams(params);
        URLConstants.addUserParams(params);
        params.put("optionType", optiontype);
        params.put("workId", workId);
        params.put("workTitle", workTitle);
        params.put("workContent", workContent);
        params.put("workTime", workTime);
        params.put("workPlace", workPlace);
        // Coordinates are sent as decimal text, so a longitude of 118.5 becomes "118.5".
        params.put("longitude", longitude + "");
        params.put("latitude", latitude + "");
        PostFormBuilder post = OkHttpUtils.post();
        // Photos take parts file0 to file3 by list position, so a list of six paths sends only the
        // first four. Each upload name is the current time in milliseconds plus ".jpg", whatever
        // the source file is called, and the file is attached without an existence check.
        if (pathList.size() > 0) {
            post.addFile("file0", System.currentTimeMillis() + ".jpg", new File(pathList.get(0)));
        }
        if (pathList.size() > 1) {
            post.addFile("file1", System.currentTimeMillis() + ".jpg", new File(pathList.get(1)));
        }
        if (pathList.size() > 2) {
            post.addFile("file2", System.currentTimeMillis() + ".jpg", new File(pathList.get(2)));
        }
        if (pathList.size() > 3) {
            post.addFile("file3", System.currentTimeMillis() + ".jpg", new File(pathList.get(3)));
        }
        // Other files take parts file4 to file7 and keep their own file names. A FileModel whose
        // path does not exist on disk is skipped; its part is left out, and later entries keep
        // their fixed slots.
        if (filepath.size() > 0) {
            File file=new File(filepath.get(0).getFilePath());
            if (file.exists()){
                post.addFile("file4", filepath.get(0).getFileName(), file);
            }
        }
        if (filepath.size() > 1) {
            File file=new File(filepath.get(1).getFilePath());
            if (file.exists()){
                post.addFile("file5", filepath.get(1).getFileName(), file);
            }
        }
        if (filepath.size() > 2) {
            File file=new File(filepath.get(2).getFilePath());
            if (file.exists()){
                post.addFile("file6", filepath.get(2).getFileName(), file);
            }
        }
        if (filepath.size() > 3) {
            File file=new File(filepath.get(3).getFilePath());
            if (file.exists()){
                post.addFile("file7", filepath.get(3).getFileName(), file);
            }
        }
        if (post == null)
        LogUtil.e("listen1","builder is null " );
        // The default, user and entry parameters are sent as form fields alongside any file parts.
        RequestCall call = post.url(URLConstants.ADD_WORKLOG_LIST).params(params).build();
        call.execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response, int id) throws Exception {
                String data = response.body().string();
                LogUtils.d(data);
//                {
//                    "flag": 0|1, // 0:提交失败
//                    "reason": "" // 失败原因,flag = 1时表明提交成功并忽略此项
//                }
                JSONObject object = new JSONObject(data);
                if (!object.isNull("flag")) {
                    int flag = object.getInt("flag");
                    // Success returns an empty string, so the caller's onResponse receives ""
                    // rather than a message; other flag values throw the server's reason.
                    if (flag == 1) {
                        return "";
                    } else {
                        String error = object.getString("reason");
                        throw new Exception(error);
                    }
                }
                throw new Exception(mContext.getString(R.string.commit_fail));
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                mIsRunning = false;
                mNetWorkCallBack.onError(call, e, id);
                Activity activity = mDialog.getActivity();
                if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                    mDialog.dismiss();
                }
            }

            @Override
            public void onResponse(String result, int id) {
                mIsRunning = false;
                mNetWorkCallBack.onResponse(result, id);
                Activity activity = mDialog.getActivity();
                if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                    mDialog.dismiss();
                }
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                LogUtils.d("inProgress:" + progress);
                // Repeats the test from the dialog setup, so entries without attachments keep the
                // commit text.
                if (pathList.size() > 0||filepath.size() > 0) {
                    mDialog.setContent(mContext.getString(R.string.upload_progress, (int) (progress * 100) + "%"));
                }
            }
        });
    }
}
