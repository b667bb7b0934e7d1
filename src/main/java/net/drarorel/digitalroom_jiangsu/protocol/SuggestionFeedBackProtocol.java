/*
 * Submits a feedback entry as one multipart POST: a title, a content text and up to four images,
 * while a LoadDialog shows progress. load checks the network, refuses overlapping calls, shows the
 * dialog, builds the form from default and user parameters plus the two texts, and attaches the
 * files. The reply counts as success only with a flag of 1. onError and onResponse both clear
 * mIsRunning and dismiss the dialog before forwarding to the caller's StringCallback, so the next
 * submission is allowed.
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
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class SuggestionFeedBackProtocol
{
    private Activity mContext;
    private boolean mIsRunning;

    private StringCallback mNetWorkCallBack;
    private LoadDialog mDialog;

    public SuggestionFeedBackProtocol(Activity context, StringCallback callBack)
    {
        mContext = context;
        mNetWorkCallBack = callBack;
        mDialog = new LoadDialog(context);
    }

    //suggTitle为提交的标题
    //suggContent为提交的内容
    //List为图片路径集合
    public void load(String suggTitle, String suggContent, final List<String> pathList)
    {
        // The network check comes first, so with no network a toast appears even while a request
        // is in progress.
        if(!NetUtils.isNetworkConnected())
        {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if(mIsRunning)
            return;
        mIsRunning = true;
        // pathList must not be null, since size() is called on it; with images the dialog starts
        // at "0%" upload progress, and without them it shows a loading text.
        if(pathList.size()>0){
            mDialog.setContent(mContext.getString(R.string.upload_progress, "0%"));
        }else{
            mDialog.setContent(R.string.feedback_loading);
        }
        mDialog.show();
        Map<String, String> map = new HashMap<>();
        URLConstants.addDefaultParams(map);
        URLConstants.addUserParams(map);
        map.put("suggTitle",suggTitle);
        map.put("suggContent",suggContent);
        PostFormBuilder builder = OkHttpUtils.post();
        // Only the first four paths are attached, as file0 to file3, and any further paths are
        // left out. Each upload is named from the current time in milliseconds with a .jpg ending,
        // whatever the file really is.
        if (pathList.size() > 0){
            builder.addFile("file0", System.currentTimeMillis() + ".jpg", new File(pathList.get(0)));
        }
        if (pathList.size() > 1){
            builder.addFile("file1", System.currentTimeMillis() + ".jpg", new File(pathList.get(1)));
        }
        if (pathList.size() > 2){
            builder.addFile("file2", System.currentTimeMillis() + ".jpg", new File(pathList.get(2)));
        }
        if (pathList.size() > 3){
            builder.addFile("file3", System.currentTimeMillis() + ".jpg", new File(pathList.get(3)));
        }
        builder.url("https://expert-service.example/expertApi/api/UserFeedBackApi/InsertUserFeedBack").params(map)
                .build().execute(new Callback<String>()
        {
            @Override
            public String parseNetworkResponse(Response response, int id) throws Exception
            {
                String result = response.body().string();
                LogUtils.d(result);
                JSONObject jsonObject = new JSONObject(result);

                if(jsonObject.isNull("flag"))
                    throw new Exception(mContext.getString(R.string.feedback_fail));

                if(jsonObject.getInt("flag") != 1)
                {
                    String msg = jsonObject.getString("reason");
                    throw new Exception(msg);
                }
                // On success the callback receives an empty string, not the body.
                return "";
            }

            @Override
            public void onError(Call call, Exception e, int id)
            {
                e.printStackTrace();
                mIsRunning = false;
                mDialog.dismiss();
                mNetWorkCallBack.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id)
            {
                mIsRunning = false;
                mDialog.dismiss();
                mNetWorkCallBack.onResponse(response, id);
            }

            @Override
            public void inProgress(float progress, long total, int id)
            {
                LogUtils.d("inProgress:"+progress);
                // progress is treated as a fraction and shown as a whole percent: 0.375 gives
                // (int) 37.5 = 37, shown as "37%". Without images the dialog keeps its loading
                // text.
                if(pathList.size()>0){
                    mDialog.setContent(mContext.getString(R.string.upload_progress, (int) (100 * progress) + "%"));
                }
            }
        });
    }

}
