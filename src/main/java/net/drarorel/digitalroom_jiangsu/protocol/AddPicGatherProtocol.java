/*
 * Uploads a photo work as a multipart form: catalog codes, title, collection place and time,
 * uploader identity, region, workplace and coordinates as fields, plus every image in pathList as
 * file0, file1 and so on. The request uses 60-second write and read timeouts. A running flag
 * blocks overlapping uploads, and the dialog shows upload percentage when images are present. The
 * JSON reply counts as success only when flag is 1; otherwise a toast is shown and an exception
 * carries the failure to onError. Both outcomes clear the flag, notify the caller and dismiss the
 * dialog unless the constructor's activity is finishing or destroyed.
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
import net.drarorel.digitalroom_jiangsu.utils.html.LogUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 新图集作品上传
 */
public class AddPicGatherProtocol {

    private Activity    mContext;
    private LoadDialog  mDialog;
    /**
     * Set just before the request and cleared in onError or onResponse; while set, further load
     * calls are ignored.
     */
    private boolean     mIsRunning;
    private StringCallback mNetWorkCallBack;

    public AddPicGatherProtocol(Activity activity, StringCallback netWorkCallBack) {
        this.mContext = activity;
        this.mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(activity);
    }

    public void load(String code_2, String catalog_1, String catalog_2, String title, String collectPlace, String collectTime, String userName, String realName, String userImg, String phone, String zoneCode, String province, String city, String country, String workplace, String longitude, String latitude, final List<String> pathList){
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;
        // pathList must be non-null. An empty list gives the plain commit text and no progress
        // updates.
        if (pathList.size() > 0) {
            mDialog.setContent(mContext.getString(R.string.upload_progress, "0%"));
        } else {
            mDialog.setContent(R.string.commit_loading);
        }
        mDialog.show();
        Map<String, String> map = new HashMap<>();
        // Default parameters are added first, so the explicit puts below win on any shared key.
        URLConstants.addDefaultParams(map);

        map.put("code_2", code_2);
        map.put("catalog_1", catalog_1);
        map.put("catalog_2", catalog_2);
        map.put("title", title);
        map.put("collectPlace", collectPlace);
        map.put("collectTime", collectTime);
        map.put("userName", userName);
        map.put("realName", realName);
        map.put("userImg", userImg);
        map.put("phone", phone);
        map.put("workplace", workplace);
        map.put("zoneCode", zoneCode);
        map.put("province",province);
        map.put("city", city);
        map.put("country", country);
        // zoneCode is put a second time with the same value, and the map still holds one entry for
        // it.
        map.put("zoneCode", zoneCode);
        // Concatenating with "" turns a null coordinate into the text "null", so a missing value
        // is sent rather than left out.
        map.put("longitude", longitude+"");
        map.put("latitude", latitude+"");



        PostFormBuilder builder = OkHttpUtils.post();
        // Every path is uploaded, with no upper limit. The file name adds i to the millisecond
        // count numerically before ".jpg" is appended, so at time M the third image is named
        // (M+2).jpg.
        for (int i = 0; i < pathList.size(); i++) {
            builder.addFile("file" + i, System.currentTimeMillis() + i + ".jpg", new File(pathList.get(i)));
        }
        if (null == builder) {
            LogUtil.e("listen1", "builder is null ");
        }
        builder
                .url("https://gallery.service.example/bchzj/api/WorkApi/AddWorkInfo")
                .params(map)
                .build()
                .writeTimeOut(60000)
                .readTimeOut(60000)
                .execute(new Callback<String>() {

                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        String result = response.body().string();
                        LogUtils.d(result);
                        JSONObject json = new JSONObject(result);
                        // A missing or null flag shows a "提交失败" toast and fails with the
                        // commit_fail text.
                        if (json.isNull("flag")) {
                            ToastUtil.showMessage("提交失败");
                            throw new Exception(mContext.getString(R.string.commit_fail));
                        }
                        int flag = json.getInt("flag");
                        // Any flag other than 1 shows the same toast, and the server's reason text
                        // becomes the exception message the caller gets.
                        if (flag != 1) {
                            String msg = json.getString("reason");
                            ToastUtil.showMessage("提交失败");
                            throw new Exception(msg);
                        }
                        return "";
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e, id);
                        mDialog.getActivity();
                        // The guard checks the activity passed to the constructor; the getActivity
                        // result on the line above is not used.
                        if (!mContext.isFinishing() && !mContext.isDestroyed()) {
                            mDialog.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(response, id);
                        mDialog.getActivity();
                        if (!mContext.isFinishing() && !mContext.isDestroyed()) {
                            mDialog.dismiss();
                        }
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        LogUtils.d("inProgress:" + progress);
                        // The percentage is updated only when images were attached; e.g. 0.5 shows
                        // "50%".
                        if (pathList.size() > 0) {
                            mDialog.setContent(mContext.getString(R.string.upload_progress, ((int) (progress * 100)) + "%"));
                        }
                    }
                });
    }
}
