/*
 * Sends a user's profile fields, and optionally a photo file, as one POST to a fixed profile-edit
 * endpoint while a LoadDialog shows the upload progress. load rejects calls when there is no
 * network or a request is already running, then resets the dialog to 0% and shows it. It builds
 * either a multipart request with the file or a plain form request. inProgress rewrites the dialog
 * text as the upload proceeds. onResponse and onError both clear mIsRunning and dismiss the dialog
 * before passing the result to the caller's StringCallback, and the server's flag decides which of
 * the two runs.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class UpdateUserInfoProtocol {

    private Activity mContext;

    private StringCallback mNetWorkCallBack;
    /**
     * True from the start of a load until onResponse or onError runs; while it is set, load
     * returns without doing anything.
     */
    private boolean mIsRunning;
    private LoadDialog mDialog;

    public UpdateUserInfoProtocol(Activity context, StringCallback callBack) {
        mContext = context;
        mNetWorkCallBack = callBack;
        // One dialog per instance, reused by every load. Its text starts at "0%" here and on each load.
        mDialog = new LoadDialog(context);
        mDialog.setContent(mContext.getString(R.string.upload_progress,"0%"));
    }

    public void load(String UserName, String RealName, String Gender, String Phone, String Birthday, String IdentityNo,
                     String Province, String City, String County, String Town, String Village, String ZoneCode, String Address,String ShuWu,String ReaderType,String ChanYe,String Description, String imgPath) {

        // The network check comes first, so the toast appears even while an upload is running.
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }

        if (mIsRunning)
            return;

        mIsRunning = true;
        // Reset on every load because a previous upload leaves the dialog showing its last
        // percentage.
        mDialog.setContent(mContext.getString(R.string.upload_progress,"0%"));
        mDialog.show();

        Map<String, String> params = new HashMap<>();
        params.put("UserName",UserName);
        params.put("RealName",RealName);
        params.put("Gender",Gender);
        params.put("Phone",Phone);
        params.put("Birthday",Birthday);
        params.put("IdentityNo",IdentityNo);
        params.put("Province",Province);
        params.put("City",City);   //市
        params.put("County",County); // 县
        params.put("Town",Town);
        params.put("Village",Village);
        params.put("ZoneCode",ZoneCode);
        params.put("Address",Address);
        params.put("ShuWu",ShuWu);
        params.put("ReaderType",ReaderType);
        params.put("ChanYe",ChanYe);
        params.put("Description",Description);
        RequestCall requestCall;
        // imgPath must not be null, since equals is called on it. An empty string sends the form
        // without a file part.
        if (!imgPath.equals("")){

            // The file part is named "file" and given a name built from the current time in
            // milliseconds plus ".jpg", whatever the real file's extension.
            requestCall = OkHttpUtils
                    .post()
                    .addFile("file", System.currentTimeMillis()+".jpg", new File(imgPath))
                    .url("https://reading-room.example/api/Userinfo/EditPersonalInfo")
                    .params(params)
                    .build();
        }else{
            requestCall = OkHttpUtils
                    .post()
                    .url("https://reading-room.example/api/Userinfo/EditPersonalInfo")
                    .params(params)
                    .build();
        }





        requestCall.execute(new Callback<String>() {
                    @Override
                    public void inProgress(float progress, long total, int id) {
						LogUtils.d("inProgress:" + progress);
                        // progress is a fraction of the total. For example, 0.456 becomes
                        // (int)45.6 = 45, and the dialog reads "45%".
                        mDialog.setContent(mContext.getString(R.string.upload_progress, (int)(progress*100)+"%"));
                    }

                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        String json = response.body().string();
                        LogUtils.d(json);
                        JSONObject jsonObject = new JSONObject(json);

                        // A missing or null flag fails with the localized modification_photo_fail
                        // text.
                        if (jsonObject.isNull("flag"))
                            throw new Exception(mContext.getString(R.string.modification_photo_fail));
                        if (jsonObject.getInt("flag") == 1) {
                            return "";
                        }

                        // Any flag other than 1 throws with the server's message, which the
                        // library delivers to onError.
                        String err = jsonObject.getString("message");
						throw new Exception(err);

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showMessage("上传出错：");
                        e.printStackTrace();
                        // State is reset and the dialog dismissed before forwarding, so the caller
                        // can start a new load from inside its own handler.
                        mIsRunning = false;
                        mDialog.dismiss();
                        mNetWorkCallBack.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.d("上传完成:" + response);
                        // Success always arrives here as an empty string, because
                        // parseNetworkResponse returns "" only for flag 1.
                        mIsRunning = false;
                        mDialog.dismiss();
                        mNetWorkCallBack.onResponse(response, id);
                    }
                });

    }
}
