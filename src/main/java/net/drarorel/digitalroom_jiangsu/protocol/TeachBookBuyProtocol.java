/*
 * Places a book order for a user with one POST request and shows a LoadDialog until it finishes.
 * load checks the network first and shows a toast if it is missing, then ignores calls while a
 * request is open. The reply counts as success only when its success field reads "true"; otherwise
 * its message is shown as a toast and also becomes the error passed on. Both outcomes clear
 * mIsRunning and dismiss the dialog before the NetWorkCallBack is called.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 书屋支付
 *
 */

public class TeachBookBuyProtocol
{
    private Activity mContext;
    private boolean mIsRunning;
    private int mFlag;

    private NetWorkCallBack<String> mNetWorkCallBack;
    private LoadDialog mDialog;

    public TeachBookBuyProtocol(Activity context, NetWorkCallBack<String> callBack)
    {
        mContext = context;
        mNetWorkCallBack = callBack;
        mDialog = new LoadDialog(context);
        // The dialog text is set once here and reused for every request.
        mDialog.setContent("正在提交请求....");
    }

    /*
     * userId    账户
     * bookId    书籍ID
     * */
    public void load(String userId, String bookId)
    {
        if(!NetUtils.isNetworkConnected())
        {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if(mIsRunning)
            return;
        // The dialog is shown before the flag is set and the request is queued; only onError and
        // onResponse dismiss it.
        mDialog.show();
        mIsRunning = true;
        Map<String, String> map = new HashMap<>();
        URLConstants.addDefaultParams(map);
        map.put("userId", userId);
        map.put("bookId", bookId);
        OkHttpUtils.post().url(URLConstants.CTEAT_BOOKORDER).params(map).build().execute(new Callback<String>()
        {
            @Override
            public String parseNetworkResponse(Response response, int id) throws Exception
            {
                String result = response.body().string();
                LogUtils.d(result);
                JSONObject jsonObject = new JSONObject(result);

                // A reply with a missing or null success field fails with a fixed message.
                if(jsonObject.isNull("success"))
                    throw new Exception("购买失败");

                // The comparison uses the string form, so a JSON boolean true and the text "true"
                // both pass.
                if(!jsonObject.getString("success").equals("true"))
                {
                    String msg = jsonObject.getString("message");
                    ToastUtil.showMessage(msg);
                    throw new Exception(msg);
                }
                // On success an empty string, not the body, goes to onResponse.
                return "";
            }

            @Override
            public void onError(Call call, Exception e, int id)
            {
                e.printStackTrace();
                mIsRunning = false;
                mDialog.dismiss();
                mNetWorkCallBack.onError(call, e);
            }

            @Override
            public void onResponse(String response, int id)
            {
                mIsRunning = false;
                mDialog.dismiss();

                mNetWorkCallBack.onResponse(response);
            }
        });
    }
}
