/*
 * Sends an edit of a book record (ID, user, title, author, press, ISBN, sex, introduction, reason
 * and an optional cover address) as a form POST and reports the result to the caller's
 * StringCallback. load guards on connectivity and a busy flag, shows a loading dialog, builds the
 * parameters on top of the URLConstants defaults and hands a callback to OkHttpUtils.
 * parseNetworkResponse checks the boolean flag in the JSON reply and returns an empty string on
 * success, or throws with the server message, which then arrives in onError. onError and
 * onResponse both clear the busy flag, forward to the caller and dismiss the dialog while its
 * activity is alive.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class EditBxddZiJianProtocol {
    /**
     * Only load sets this and only onError or onResponse clear it, so a second load during a
     * running request is ignored.
     */
    private boolean mIsRunning;
    private Activity mContext;
    private LoadDialog mDialog;
    private StringCallback mNetWorkCallBack;

    public EditBxddZiJianProtocol(Activity context, StringCallback callBack) {
        mContext = context;
        mNetWorkCallBack = callBack;
        mDialog = new LoadDialog(context);
    }

    /**
     * @param Id         图书ID
     * @param UserName   用户名
     * @param Name       名称
     * @param Author     作者
     * @param Press      出版社
     * @param ISBN       ISBN号
     * @param usersex    性别，为空时按“男”提交
     * @param introduction    简介
     * @param RecommendReason    推荐理由
     * @param Cover    封面地址，为空时不提交
     */
    public void load(String Id, String UserName, String Name,String Author, String Press, String ISBN, String usersex, String introduction, String RecommendReason, String Cover) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;
        mDialog.setContent(R.string.commit_loading);
        mDialog.show();
        Map<String, String> map = new HashMap<>();


        // Defaults go in first, so the explicit puts below would overwrite any default that has
        // the same key.
        URLConstants.addDefaultParams(map);
        map.put("Id", Id);
        map.put("UserName", UserName);
        map.put("Name", Name);

        map.put("Author", Author);
        map.put("Press", Press);
        map.put("ISBN", ISBN);

        if(StringUtils.isEmpty(usersex)){
            usersex="男";
        }

        map.put("usersex", usersex);
        // Concatenating with an empty string turns a null introduction or reason into the text
        // "null" instead of leaving the value null.
        map.put("introduction", introduction+"");
        map.put("RecommendReason", RecommendReason+"");

        // Cover must not be null, because equals is called on it.
        if (!Cover.equals("")){
            map.put("Cover", Cover+"");
        }

        OkHttpUtils.post().url("https://books-api.example/BXDD/ZiJianFileEdit").params(map).build().execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response, int i) throws Exception {
                String dataJson = response.body().string();
                LogUtils.d(dataJson);
                Activity activity = mDialog.getActivity();
                if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                    mDialog.dismiss();
                }

                JSONObject object = new JSONObject(dataJson);
                // A missing or null flag fails with the commit_fail text; a false flag shows the
                // server msg as a toast and fails with it, so both cases reach onError.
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
                // Success carries no payload: the caller's onResponse receives an empty string.
                return "";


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
                // The library reports progress as a fraction from 0 to 1, shown here as a
                // truncated whole percent; for example 0.437 becomes 43%.
                mDialog.setContent(mContext.getString(R.string.upload_progress, (int) (progress * 100)+"%"));
            }
        });
    }
}
