/*
 * Uploads a local image as the current user's new avatar and passes the returned image path to the
 * caller's StringCallback. load checks the network, blocks overlapping uploads, shows a LoadDialog
 * and posts the file as multipart form data along with the user name. inProgress rewrites the
 * dialog text with the percentage, and the reply's flag decides whether imagePath is returned or
 * an exception is thrown. Both endings clear mIsRunning, dismiss the dialog and then notify the
 * caller.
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
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 修改用户头像接口
 */
public class ModificationUserPhotoProtocol {
    private LoadDialog mDialog;
    private Activity mContext;
    private boolean mIsRunning;
    private StringCallback mNetWorkCallBack;

    public ModificationUserPhotoProtocol(Activity context, StringCallback callBack) {
        mContext = context;
        mNetWorkCallBack = callBack;
        mDialog = new LoadDialog(context);
        // The 0% text is set once here, not in load; later updates come only from inProgress.
        mDialog.setContent(mContext.getString(R.string.upload_progress,"0%"));
    }

    public void load(String imgPath) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) return;
        mIsRunning = true;
        mDialog.show();
        Map<String,String> params = new HashMap<>();
        // The user name comes from UserDao's current user, so load expects someone to be signed
        // in.
        params.put("userName", UserDao.getInstance().getUser().getUserName());
        PostFormBuilder builder = OkHttpUtils.post()
                .addFile("file", System.currentTimeMillis() + ".jpg", new File(imgPath))
                .url("http://expert.portal.example/expertApi/api/UpdateUserImage/UpdateUserImage");
        builder.params(params).build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        String json = response.body().string();
                        LogUtils.d(json);
                        JSONObject object = new JSONObject(json);
                        // A missing or null flag uses the local failure text. Flag 1 returns
                        // imagePath, which becomes the onResponse string. Any other flag throws
                        // with the server's reason.
                        if (object.isNull("flag")) {
                            throw new Exception(mContext.getString(R.string.modification_photo_fail));
                        } else if (object.getInt("flag") == 1) {
                            //上传成功
                            return object.getString("imagePath");
                        } else {
                            //上传失败
                            String error = object.getString("reason");
                            throw new Exception(error);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // This toast appears for every failure, including server rejections,
                        // before the caller's own onError runs.
                        ToastUtil.showMessage("上传出错：");
                        e.printStackTrace();
                        mIsRunning = false;
                        mDialog.dismiss();
                        mNetWorkCallBack.onError(call, e,id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.d("上传完成:" + response);
                        mIsRunning = false;
                        mDialog.dismiss();
                        mNetWorkCallBack.onResponse(response,id);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        LogUtils.d("inProgress:" + progress);
                        // progress is a fraction from 0 to 1, so 0.456 becomes (int)45.6 = 45 and
                        // the dialog reads 45%; the value is cut off, not rounded.
                        mDialog.setContent(mContext.getString(R.string.upload_progress,(int)(progress*100)+"%"));
                    }
                });
    }
}
