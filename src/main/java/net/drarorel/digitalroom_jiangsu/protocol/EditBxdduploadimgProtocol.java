/*
 * Uploads one local image, or with an empty path a bare form holding only the default parameters,
 * and passes the server's data field to the caller's StringCallback. load guards on connectivity
 * and a busy flag, picks the dialog text by whether a file is attached, builds the form with
 * PostFormBuilder and executes it with a callback. parseNetworkResponse validates the boolean flag
 * and returns data or throws, which sends the failure to onError. inProgress updates the
 * percentage only when a file is being sent. onError and onResponse clear the busy flag, forward
 * to the caller and dismiss the dialog.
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
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class EditBxdduploadimgProtocol {
    /**
     * Cleared only in onError and onResponse; while it is set, load returns at once.
     */
    private boolean mIsRunning;
    private Activity mContext;
    private LoadDialog mDialog;
    private StringCallback mNetWorkCallBack;

    public EditBxdduploadimgProtocol(Activity context, StringCallback callBack) {
        mContext = context;
        mNetWorkCallBack = callBack;
        mDialog = new LoadDialog(context);
    }

    /**
     * @param path      图片本地地址，为空时不上传文件
     */
    public void load(String path) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;
        // path must be non-null, since length() is called on it; a non-empty path starts the
        // dialog at 0% upload progress, and an empty one shows the plain commit text.
        if(path.length()>0){
            mDialog.setContent(mContext.getString(R.string.upload_progress, "0%"));

        }
        else
        {
            mDialog.setContent(R.string.commit_loading);
        }

        mDialog.show();
        Map<String, String> map = new HashMap<>();
        URLConstants.addDefaultParams(map);

        // The form starts from the default parameters only; no other text fields are added.
        PostFormBuilder builder=OkHttpUtils.post().params(map);
        if(path.length()>0){
            // The file goes under the field name file, with a name made from the current time in
            // milliseconds plus .jpg, whatever the file's actual content.
            builder.addFile("file", System.currentTimeMillis()+".jpg", new File(path));
        }

        if(builder==null){
            LogUtil.e("listen1","builder is null ");
        }
        builder.url("https://books-api.example/BXDD/UploadImg").build().execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response, int i) throws Exception {
                String dataJson = response.body().string();
                LogUtils.d(dataJson);
                Activity activity = mDialog.getActivity();
                if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                    mDialog.dismiss();
                }

                JSONObject object = new JSONObject(dataJson);
                if (object.isNull("flag")){
                    throw new Exception(mContext.getString(R.string.commit_fail));
                }

                boolean flag=object.getBoolean("flag");
                if (!flag)
                {
                    String msg = object.getString("msg");
                    ToastUtil.showMessage(""+msg);
                    throw new Exception(msg);

                }

                // On success the string under data is what the caller's onResponse receives.
                return object.getString("data");


            }

            @Override
            public void onError(Call call, Exception e, int i) {
                e.printStackTrace();
                mIsRunning = false;
                mNetWorkCallBack.onError(call, e, i);
                Activity activity = mDialog.getActivity();
                if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                    mDialog.dismiss();
                }
            }

            @Override
            public void onResponse(String s, int i) {
                mIsRunning = false;
                mNetWorkCallBack.onResponse(s, i);
                Activity activity = mDialog.getActivity();
                if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                    mDialog.dismiss();
                }
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                LogUtils.d("inProgress:" + progress);
                // Progress text changes only when a file is attached, so the commit text shown for
                // an empty path stays; a progress of 0.5 shows as 50%.
                if(path.length()>0){
                    mDialog.setContent(mContext.getString(R.string.upload_progress, (int) (progress * 100)+"%"));
                }

            }
        });
    }
}
