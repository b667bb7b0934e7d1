/*
 * Sends one request for the current user, identified by the stored user name, together with the
 * given eggTp, and passes the raw reply to the caller's StringCallback. load() refuses when
 * offline (with a toast) or while an earlier request is pending, shows the LoadDialog and posts
 * the two values as a form. Both completion callbacks clear mIsRunning and dismiss the dialog
 * before notifying the caller; the error path also shows a toast.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

public class ZaJiangProtocol {
    private Activity mContext;

    private StringCallback mNetWorkCallBack;

    private LoadDialog mDialog;

    /**
     * Set by load() and reset in both callbacks, it blocks a second request while one is pending.
     */
    private boolean mIsRunning;

    public ZaJiangProtocol(Activity context, StringCallback callBack) {
        mContext = context;
        mNetWorkCallBack = callBack;
        mDialog = new LoadDialog(context);
    }

    public void load(String eggTp) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }

        if (mIsRunning) {
            return;
        }
        mIsRunning = true;

        // No text is set on the dialog here, so it keeps whatever content it was created with.
        mDialog.show();


        Map<String, String> map = new HashMap<>();
        // getUser() is dereferenced directly, so a user must be stored in UserDao before load()
        // runs; its user name is sent as userId.
        map.put("userId", UserDao.getInstance().getUser().getUserName());
        map.put("eggTp",eggTp);

        PostFormBuilder build = OkHttpUtils.post();
        build.url("http://points.example/jifenapi/jifen/ZaDan")
                .params(map).build()
                .execute(new Callback<String>() {

                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        // The body is passed on as text and none of its fields are checked, so the
                        // caller must read the returned text to learn the outcome.
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // This generic toast appears on every error, in addition to whatever the
                        // caller's onError does.
                        ToastUtil.showMessage("请求出错了哦....");
                        mIsRunning = false;
                        mDialog.dismiss();
                        mNetWorkCallBack.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The flag is reset before the caller is notified, so the caller can start
                        // another load() from its callback.
                        mIsRunning = false;
                        mDialog.dismiss();
                        mNetWorkCallBack.onResponse(response, id);
                    }
                });
    }
}
