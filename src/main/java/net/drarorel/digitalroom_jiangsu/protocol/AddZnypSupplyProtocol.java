/*
 * Submits a supply-or-demand goods record with up to four photos as a multipart form and reports
 * the outcome through the StringCallback passed to the constructor. load checks connectivity and a
 * busy flag and shows a dialog whose text depends on whether photos were given. It then sends the
 * caller's fields together with the shared default parameters and the stored user's zone code.
 * parseNetworkResponse turns the JSON flag into an empty success string or an exception. Both
 * onError and onResponse clear the busy flag, forward the result and close the dialog while its
 * activity is alive; photo uploads also close it once progress reaches one.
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
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.utils.html.LogUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class AddZnypSupplyProtocol {
    private Activity mContext;
    private StringCallback mNetWorkCallBack;
    private LoadDialog mDialog;
    /**
     * Blocks overlapping submissions: it is set in load and cleared in onError and onResponse, so
     * a load call while it is true returns at once.
     */
    private boolean mIsRunning;


    public AddZnypSupplyProtocol(Activity context, StringCallback callBack) {
        mContext = context;
        mNetWorkCallBack = callBack;
        mDialog = new LoadDialog(context);
    }

    /**
     * Longitude, Latitude, Price and GoodsCount arrive as strings and are sent unchanged; pathList
     * must be non-null and may be empty.
     */
    public void load(String optionType, String GoodsId, String GoodsStatus, String Title, String Detail,
                     String UserName, String RealName, String Address, String Longitude, String Latitude,
                     String Price, String PriceUnit, String GoodsKind, String EnterPriseName,
                     String ContactName, String ContactPhone,
                     String SupplyOrDemand, String GoodsCount, String LimitDate, final List<String> pathList) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }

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

        Map<String, String> params = new HashMap<>();
        URLConstants.addDefaultParams(params);
        params.put("optionType", optionType);
        params.put("GoodsId", GoodsId);
        params.put("GoodsStatus", GoodsStatus);
        params.put("Title", Title);
        params.put("Detail", Detail);
        params.put("UserName", UserName);
        params.put("RealName", RealName);
        // The zone code is taken from the user that UserDao holds at call time rather than from
        // the arguments.
        params.put("ZoneCode", UserDao.getInstance().getUser().getZoneCode());
        params.put("Address", Address);
        params.put("Longitude", Longitude);
        params.put("Latitude", Latitude);
        params.put("Price", Price);
        params.put("PriceUnit", PriceUnit);
        params.put("GoodsKind", GoodsKind);
        params.put("EnterPriseName", EnterPriseName);
        params.put("ContactName", ContactName);
        params.put("ContactPhone", ContactPhone);
        params.put("SupplyOrDemand", SupplyOrDemand);
        params.put("GoodsCount", GoodsCount);
        params.put("LimitDate", LimitDate);
        PostFormBuilder post = OkHttpUtils.post();
        // Photos fill parts file0 to file3 by position, each named with the current time in
        // milliseconds plus ".jpg"; paths beyond the fourth are not sent.
        if (pathList.size() > 0) {
            post.addFile("file0", System.currentTimeMillis() + ".jpg", new File(pathList.get(0)));
        }
        if (pathList.size() > 1) {
            post.addFile("file1", System.currentTimeMillis() + ".jpg", new File(pathList.get(1)));
        }
        if (pathList.size() > 2) {
            post.addFile("file2", System.currentTimeMillis() + ".jpg", new File(pathList.get(2)));
        }
        if (pathList.size() > 3) {
            post.addFile("file3", System.currentTimeMillis() + ".jpg", new File(pathList.get(3)));
        }

        if (post == null) {
            LogUtil.e("listen1", "builder is null ");
        }
        RequestCall call = post.url(URLConstants.ADD_ZNYP_LIST).params(params).build();
        call.execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response, int id) throws Exception {
                String data = response.body().string();
                LogUtils.d(data);
                JSONObject object = new JSONObject(data);
                if (!object.isNull("flag")) {
                    int flag = object.getInt("flag");
                    // On failure the reason is toasted with a fixed prefix and also thrown, so
                    // onError receives the bare reason while the user sees the prefixed text.
                    if (flag == 1) {
                        return "";
                    } else {
                        String error = object.getString("reason");
                        ToastUtil.showMessage("提交失败，" + error);
                        throw new Exception(error);
                    }
                }
                // A reply whose flag is absent or JSON null ends here with the localized
                // commit-failure message.
                throw new Exception(mContext.getString(R.string.commit_fail));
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
            public void onResponse(String result, int id) {
                mIsRunning = false;
                mNetWorkCallBack.onResponse(result, id);
                Activity activity = mDialog.getActivity();
                if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                    mDialog.dismiss();
                }
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                LogUtils.d("inProgress:" + progress);
                if (pathList.size() > 0) {
                    // The percentage is truncated, not rounded: 0.999 gives (int) 99.9 = 99, shown
                    // as "99%".
                    mDialog.setContent(mContext.getString(R.string.upload_progress, (int) (progress * 100) + "%"));
                    // At a progress of exactly 1 the upload body has been fully sent, so the
                    // dialog closes before the server's reply is parsed. onResponse or onError may
                    // then call dismiss again under their activity check.
                    if (progress == 1) {
                        mDialog.dismiss();
                    }
                }
            }
        });
    }


}
