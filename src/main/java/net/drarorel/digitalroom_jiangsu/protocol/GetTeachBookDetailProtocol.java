/*
 * Loads the details of one teaching book by book id and user id and delivers them as a
 * TeachBookDetailRoot parsed with Gson. Each load shows the LoadDialog with a wait message and
 * dismisses it in onError or onResponse after the caller has been notified. Unlike the sibling
 * request classes, load has no network check and no in-flight guard, so every call sends a new
 * request.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.model.TeachBookDetailRoot;
import net.drarorel.digitalroom_jiangsu.utils.html.LogUtil;
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * 用来获取教材详情的方法
 */

public class GetTeachBookDetailProtocol {

    private Activity mContext;
    private NetWorkCallBack<TeachBookDetailRoot> mNetWorkCallBack;
    private boolean mIsRunning;
    private LoadDialog mDialog;//提示框
    OkHttpClient client;
    private Gson gson;

    public GetTeachBookDetailProtocol(Activity context, NetWorkCallBack<TeachBookDetailRoot> callBack) {
        mContext = context;
        mNetWorkCallBack = callBack;
        /**
         * 1.初始化okhttp
         */
        client = new OkHttpClient();
        gson = new Gson();
        /**
         * 2.添加数据请求提示框
         */
        mDialog = new LoadDialog(context);
        mDialog.setCancel(false);
    }

    public void load(String  bookid,String userId) {

        // Logged on every call, which makes repeated loads visible in the log.
        LogUtil.e("listen","load 执行了几次呢");

        /**
         * 开始请求
         */

        mDialog.setContent("请稍后");//请稍后
        mDialog.show();
        String url = "https://books.example/channel/getBookbyId";
        Map<String, String> map=new HashMap<>();
        // Default entries are put first, so bookId and userId replace any default under the same
        // key.
        URLConstants.addDefaultParams(map);
        map.put("bookId",bookid);
        map.put("userId",userId);
        OkHttpUtils.get().url(url).params(map).build().execute(new Callback<TeachBookDetailRoot>() {
            @Override
            public TeachBookDetailRoot parseNetworkResponse(Response response, int id) throws Exception {
                String json=response.body().string();
                // Gson maps the JSON onto TeachBookDetailRoot; malformed JSON throws here and
                // reaches the caller through onError, while an empty body gives null to
                // onResponse.
                return gson.fromJson(json, TeachBookDetailRoot.class);
            }
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                mIsRunning = false;
                mNetWorkCallBack.onError(call,e);
                // Dismissed after the caller is notified, with no check on whether the activity is
                // still alive.
                mDialog.dismiss();
            }
            @Override
            public void onResponse(TeachBookDetailRoot post, int id) {//最后一个泛型，就是这里获取的对象
                mIsRunning = false;
                mNetWorkCallBack.onResponse(post);
                mDialog.dismiss();
            }
        });
    }

}
