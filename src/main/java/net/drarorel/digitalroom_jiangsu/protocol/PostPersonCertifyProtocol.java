/*
 * Sends an identity certification form with any number of picture files as a multipart POST,
 * reporting to the caller's StringCallback behind a loading dialog. load checks the network and
 * the busy flag, then adds UserName, AuthType and ExistPictures to the default params. It attaches
 * every path and sends. The callback closes the dialog as soon as the body is read and treats a
 * JSON flag of 1 as success and any other outcome as an error. Both final callbacks clear the busy
 * flag before forwarding.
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
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class PostPersonCertifyProtocol {

    private Activity mContext;
    private LoadDialog mDialog;
    private StringCallback mNetWorkCallBack;
    private boolean mIsRunning;

    public PostPersonCertifyProtocol(Activity context, StringCallback netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(context);
    }

    public void load(String UserName,String AuthType,String ExistPictures, final List<String> pathList) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        // A second load while one is pending is ignored; mIsRunning is cleared only by the two
        // final callbacks.
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;
        if (pathList.size() > 0) {
            mDialog.setContent(mContext.getString(R.string.upload_progress, "0%"));
        } else {
            mDialog.setContent(R.string.commit_loading);
        }
        mDialog.show();
        LogUtil.e("UserName:"+UserName+" AuthType:"+AuthType+" ExistPictures:"+ExistPictures);
        Map<String, String> params = new HashMap<>();
        URLConstants.addDefaultParams(params);
        params.put("UserName", UserName);
        params.put("AuthType", AuthType);
        params.put("ExistPictures", ExistPictures);
        PostFormBuilder builder = OkHttpUtils.post();
        // Every path is attached, as file0, file1 and so on. The file name adds the index to the
        // millisecond clock numerically before appending .jpg, e.g. clock 1000 and i=2 give
        // 1002.jpg. An empty list sends the form fields only.
        for (int i = 0; i < pathList.size(); i++) {
            LogUtil.e("pathList:"+pathList.get(i));
            builder.addFile("file"+i,System.currentTimeMillis() + i + ".jpg", new File(pathList.get(i)));
        }
        if (builder==null){
            LogUtil.e("listen1","builder is null ");
        }
        builder.url("https://farm-service.example/api/Userinfo/AddOrEditAuthinfo")
                .params(params).build().execute(new Callback<String>() {

            @Override
            public String parseNetworkResponse(Response response, int id) throws Exception {
                String str = response.body().string();
                LogUtils.d(str);
                // The dialog is closed here, before the JSON is checked, but only if its activity
                // is still alive and not finishing; the final callbacks repeat the same guarded
                // dismiss.
                Activity activity = mDialog.getActivity();
                if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                    mDialog.dismiss();
                }
                JSONObject jsonObject = new JSONObject(str);
                boolean flag;
                // A missing flag throws the commit-failure text, and a flag other than 1 throws
                // the server's reason; the library routes either exception to onError.
                if (jsonObject.isNull("flag")) {
                    throw new Exception(mContext.getString(R.string.commit_fail));
                }
                int flagcode = jsonObject.getInt("flag");
                flag = flagcode == 1;
                if (!flag) {
                    String reason = jsonObject.getString("reason");
                    throw new Exception(reason);
                }
                return "";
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
                // The progress text changes only when files are being uploaded; e.g. progress 0.5
                // shows 50%.
                if (pathList.size() > 0) {
                    mDialog.setContent(mContext.getString(R.string.upload_progress, (int) (progress * 100) + "%"));
                }
            }
        });
    }
}
