/*
 * Submits a guidance record with up to four images and up to two attachments as one multipart POST
 * to URLConstants.ADD_ZHIDAO_LIST. load checks connectivity and the mIsRunning flag, then picks
 * the dialog text by whether anything is attached. It fills the form fields, including the
 * coordinates, and adds files under the part names file0 to file5. The callback shows the upload
 * percentage while attachments exist and treats only an integer flag of 1 as success. In onError
 * and onResponse it clears the running flag, notifies the caller, then dismisses the dialog while
 * its activity is alive.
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

import org.json.JSONObject;

public class AddGuidanceRecorderProtocol {

    private Activity mContext;
    private StringCallback mNetWorkCallBack;
    private LoadDialog mDialog;
    /**
     * Set when a request starts and cleared only in onError or onResponse; while it is true,
     * further load calls return immediately.
     */
    private boolean mIsRunning;

    public AddGuidanceRecorderProtocol(Activity context, StringCallback netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(mContext);
    }

    /**
     * Both lists must be non-null because their sizes are read; images beyond the fourth and
     * attachments beyond the second are ignored.
     */
    public void load(String optiontype,//操作类型
                     String ZDID,//指导记录单号
                     String ZDSFHNAME,
                     String SFHID,
                     String ZDPinZhong,//品种
                     String classCode,
                     String className,
                     String ZDPersonCount,//指导人数
                     String ZDTitle,//标题
                     String ZDContent,//内容
                     String ZDEFFECT,//效果
                     String USFeedBack,//指导反馈
                     String ZDTime,//指导时间
                     String ZDZone,//指导地点
                     double longitude,//经度
                     double latitude,//纬度
                     final List<String> pathList,
                     final List<FileModel> filepath) {//附件集合
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;

        // Either kind of attachment switches the dialog to a 0% progress text; with both lists
        // empty it shows the commit text, and inProgress leaves it unchanged.
        if (pathList.size() > 0 || filepath.size() > 0) {
            mDialog.setContent(mContext.getString(R.string.upload_progress, "0%"));
        } else {
            mDialog.setContent(R.string.commit_loading);
        }
        mDialog.show();
        Map<String, String> params = new HashMap<>();
        URLConstants.addDefaultParams(params);
        // Default params go in first and user params second, so the explicit fields below
        // overwrite any key they share with either.
        URLConstants.addUserParams(params);
        params.put("optionType", optiontype);
        params.put("guideId", ZDID);
        params.put("guideSfhName", ZDSFHNAME);
        params.put("guideSfhUserName", SFHID);
        params.put("guidePinZhong", ZDPinZhong);
        params.put("classCode", classCode);
        params.put("className", className);
        params.put("guidePersonCount", ZDPersonCount);
        params.put("guideTitle", ZDTitle);
        params.put("guideContent", ZDContent);
        params.put("guideEffect", ZDEFFECT);
        params.put("feedBack", USFeedBack);
        params.put("guideTime", ZDTime);
        params.put("guideZone", ZDZone);
        // Coordinates are sent as the string form of the double, for example 118.78 becomes
        // "118.78".
        params.put("longitude", "" + longitude);
        params.put("latitude", "" + latitude);

        PostFormBuilder builder = OkHttpUtils.post();
        // Images map to file0 to file3 by list position, so a list of three fills file0, file1 and
        // file2 only. Each name is the current millisecond time plus .jpg, so images added within
        // the same millisecond share a file name under different part names.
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
        // Attachments keep their FileModel name and go to file4 and file5. A path that no longer
        // exists is skipped with a toast asking the user to choose it again, and the request still
        // goes ahead without it.
        if (filepath.size() > 0) {
            File file1 =new File(filepath.get(0).getFilePath());
            if(file1.exists()) {
                builder.addFile("file4", filepath.get(0).getFileName(),file1);
            }else {
                ToastUtil.showMessage("请重新选择附件");
            }
        }
        if (filepath.size() > 1) {
            File file2 =new File(filepath.get(1).getFilePath());
            if(file2.exists()){
                builder.addFile("file5", filepath.get(1).getFileName(),file2);
            }else {
                ToastUtil.showMessage("请重新选择附件");
            }

        }
        if (builder == null) {
            LogUtil.e("listen1", "builder is null ");
        }
        builder.url(URLConstants.ADD_ZHIDAO_LIST).params(params).build().execute(new Callback<String>() {
            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
                e.printStackTrace();
                mIsRunning = false;
                mNetWorkCallBack.onError(call, e, id);

                Activity activity = mDialog.getActivity();
                if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                    mDialog.dismiss();
                }
            }

            @Override
            public String parseNetworkResponse(okhttp3.Response response, int id) throws Exception {
                // The dialog is not dismissed here; it stays up until onError or onResponse runs.
                String str = response.body().string();
                LogUtils.d(str);
                JSONObject jsonObject = new JSONObject(str);
                if (jsonObject.isNull("flag")) {
                    throw new Exception(mContext.getString(R.string.commit_fail));
                }
                // A missing flag, or any integer other than 1, throws, which sends the call to
                // onError; the failure text comes from reason and is not toasted.
                int flag = jsonObject.getInt("flag");
                if (flag != 1) {
                    String reason = jsonObject.getString("reason");
                    throw new Exception(reason);
                }
                // Success carries no data, so the caller's onResponse receives an empty string.
                return "";
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                LogUtils.d("inProgress:" + progress);
                if (pathList.size() > 0 || filepath.size() > 0) {
                    // progress runs from 0 to 1; for example 0.72 times 100 is 72.0, which is cast
                    // to 72 and shown as 72%.
                    mDialog.setContent(mContext.getString(R.string.upload_progress, (int) (progress * 100) + "%"));
                }
            }

            @Override
            public void onResponse(String response, int id) {
                mIsRunning = false;
                // The caller is notified before the dialog is dismissed, and only after mIsRunning
                // is cleared, so it can start a new load from this callback.
                mNetWorkCallBack.onResponse(response, id);
                Activity activity = mDialog.getActivity();
                if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                    mDialog.dismiss();
                }
            }
        });
    }
}
