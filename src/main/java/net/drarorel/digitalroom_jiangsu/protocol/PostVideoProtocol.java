/*
 * Uploads one video file with its title, description, category and the uploader's contact details
 * as a multipart POST, showing a loading dialog. load logs the zone code, checks the network and a
 * busy flag, and builds the form from default and user params plus the arguments. It attaches the
 * file only when a path is given. The anonymous callback turns the JSON flag into success or
 * failure and updates the percentage while sending. It then clears the busy flag and closes the
 * dialog before forwarding to the caller's StringCallback.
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
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.utils.html.LogUtil;
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 上传视频
 */

public class PostVideoProtocol {
    /**
     * Guards against overlapping uploads; only onError and onResponse reset it.
     */
    private boolean mIsRunning;
    private Activity mContext;
    private StringCallback mNetWorkCallBack;
    private LoadDialog mDialog;

    public PostVideoProtocol(Activity context, StringCallback netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(context);
    }

    public void load(int isNJY,
                     int sex,
                     String zoneCode,
                     String unit,
                     String telPhone,
                     String email,
                     String name,
                     String desc,
                     String kindName,
                     String kindCode,
                     final String path) {

        // This is logged before the checks, so it appears even when nothing is sent.
        LogUtil.e("listen","zoneCode:"+ zoneCode);
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) {//上一次还没结束
            return;
        }
        mIsRunning = true;
        // path must not be null; an empty path means a form with no file, shown with a fixed text
        // instead of a percentage.
        if (!path.equals("")) {
            mDialog.setContent(mContext.getString(R.string.upload_progress, "0%"));
        } else {
            mDialog.setContent("正在上传");
        }
        mDialog.show();
        Map<String, String> params = new HashMap<>();
        URLConstants.addDefaultParams(params);
        URLConstants.addUserParams(params);
        // Numeric arguments are sent as decimal text, so sex 1 becomes "1".
        params.put("isNJY",isNJY+"");
        params.put("sex", sex+"");
        params.put("zoneCode", zoneCode);
        params.put("unit", unit);
        params.put("telPhone", telPhone);
        params.put("email", email);
        // Argument names differ from form names: name goes out as title, desc as content, kindName
        // as className and kindCode as classCode.
        params.put("title", name);
        params.put("content", desc);
        params.put("className", kindName);
        params.put("classCode", kindCode);

        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        if (!path.equals("")){
            // The file part is named file0, with the current time in milliseconds plus .mp4 as its
            // file name whatever the local file is called.
            postFormBuilder.addFile("file0", System.currentTimeMillis() + ".mp4", new File(path));
        }

        postFormBuilder.url("https://video.example/wspapi/api//UploadVedioApi/UploadVedioInfo").params(params).build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        String data = response.body().string();
                        LogUtil.e("listen","data::::"+data);
                        JSONObject j = new JSONObject(data);
                        // flag 1 hands a fixed success text to onResponse. A missing flag throws a
                        // fixed failure text, and any other value throws the server's reason, so
                        // the caller gets onError.
                        if (j.isNull("flag")) {
                            throw new Exception("上传失败");
                        }
                        if (j.getInt("flag") == 1) {
                            return "上传成功";
                        } else {
                            String reason = j.getString("reason");
                            throw new Exception(reason);
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        mIsRunning = false;
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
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
                        if (!path.equals("")) {
                            // Progress 0.25 shows 25%.
                            mDialog.setContent(mContext.getString(R.string.upload_progress, (int) (progress * 100) + "%"));
                        }
                    }
                });
    }
}
