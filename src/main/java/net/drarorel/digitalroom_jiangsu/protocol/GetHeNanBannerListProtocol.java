/*
 * Requests a paged list from the GetZiXunList endpoint, filtered by type, type2, keyword, zCode
 * and page index, and delivers a List of ZiXunListBean to the caller. The response must carry a
 * flag field equal to 1 before URLConstants.parseData extracts the payload, which is read as a
 * JSON array and converted item by item with Gson. Any failed check throws inside
 * parseNetworkResponse, and the error reaches the caller's onError. mIsRunning blocks overlapping
 * loads until either callback clears it.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import com.google.gson.Gson;
import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.model.ZiXunListBean;
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetHeNanBannerListProtocol {

    private Activity mContext;
    private NetWorkCallBack<List<ZiXunListBean>> mNetWorkCallBack;
    private LoadDialog mDialog;
    /**
     * Guards against overlapping requests; it is reset in both onError and onResponse, so a failed
     * request does not block later ones.
     */
    private boolean mIsRunning;

    public GetHeNanBannerListProtocol(Activity context,NetWorkCallBack<List<ZiXunListBean>> netWorkCallBack){
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(context);
        mDialog.setContent("请稍后....");
    }

    /**
     * page is sent unchanged as the pageIndex string; kind goes out under the parameter name type
     * and keywords under keyword.
     */
    public void load(String kind, String type2, String keywords, String zCode, String page){
        if(!NetUtils.isNetworkConnected()){
            UIUtils.showToastSafe(R.string.no_net_and_check,mContext);
            return;
        }
        if(mIsRunning)
            return;
        mIsRunning = true;
        Map<String,String> params = new HashMap<>();
        params.put("type",kind);
        params.put("type2",type2);
        params.put("keyword",keywords);
        params.put("zCode",zCode);
        params.put("pageIndex",page);

        OkHttpUtils.get().url("https://digitalroom.example/api/CommonRes/GetZiXunList").params(params).build().execute(new Callback<List<ZiXunListBean>>() {
            @Override
            public List<ZiXunListBean> parseNetworkResponse(Response response, int id) throws Exception {
                String datas = response.body().string();
                LogUtils.d(datas);
                JSONObject jsonObject = new JSONObject(datas);
                // A missing or null flag counts as failure with a fixed message; throwing here
                // routes the request to onError instead of onResponse.
                if (jsonObject.isNull("flag")) {
                    throw new Exception("获取信息失败");
                }
                // Any flag other than 1, e.g. 0, fails with the server's message; if message is
                // absent, getString throws a JSONException, which also ends in onError.
                if (jsonObject.getInt("flag") != 1) {
                    String message = jsonObject.getString("message");
                    throw new Exception(message);
                }
                String data = URLConstants.parseData(datas);
                List<ZiXunListBean> ziXunList = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(data);
                // Each element is taken as its JSON text and parsed on its own; an empty array
                // yields an empty list, which still goes to onResponse.
                for (int i=0;i<jsonArray.length();i++){
                    String dataJson = jsonArray.getString(i);
                    ZiXunListBean ziXunBean = new Gson().fromJson(dataJson,ZiXunListBean.class);
                    ziXunList.add(ziXunBean);
                }
                return ziXunList;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                mIsRunning = false;
                mNetWorkCallBack.onError(call, e);
            }

            @Override
            public void onResponse(List<ZiXunListBean> datas, int id) {
                mIsRunning = false;
                mNetWorkCallBack.onResponse(datas);
            }
        });
    }
}
