/*
 * Queries area information for a given level and zone code and returns the response body as a
 * String through NetWorkCallBack. The JSON reply is only inspected for its flag field. A missing
 * flag becomes an error carrying the login_fail string, while a present flag other than 1 is
 * delivered as a success whose text is the literal fail. onResponse therefore receives either the
 * full JSON text or fail, and mIsRunning blocks a second load until either callback clears it.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.utils.html.LogUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 获取地区信息接口
 */

public class GetHeNanCityProtocol {

    private Activity mContext;
    private NetWorkCallBack<String> mNetWorkCallBack;
    private boolean mIsRunning;

    public GetHeNanCityProtocol(Activity context,NetWorkCallBack<String> netWorkCallBack){
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
    }

    public void load(String level,String zoneCode){
        if(!NetUtils.isNetworkConnected()){
            UIUtils.showToastSafe(R.string.no_net_and_check,mContext);
            return;
        }
        if(mIsRunning){
            return;
        }
        mIsRunning = true;
        Map<String,String> params = new HashMap<>();
        // Defaults go in first so the put calls below win if the defaults contain level or
        // zoneCode keys.
        URLConstants.addDefaultParams(params);
        params.put("level",level);
        params.put("zoneCode",zoneCode);

        OkHttpUtils.get().url("https://digitalroom.example/api/Areainfo/GetAreainfos").params(params).build().execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response, int id) throws Exception {
                String datas = response.body().string();
                LogUtil.e("listen","datadata:::"+datas);
                JSONObject jsonObject = new JSONObject(datas);
                // Only a null or missing flag takes the error path; the exception message comes
                // from the app's resources, not from the server reply.
                if(jsonObject.isNull("flag"))
                    throw new Exception(mContext.getString(R.string.login_fail));
                if(jsonObject.getInt("flag") != 1){
                    // For example, flag 0 gives onResponse("fail") rather than onError, so the
                    // server's own message is dropped.
                    datas = "fail";
                }
                return datas;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                mIsRunning = false;
                mNetWorkCallBack.onError(call, e);
            }

            @Override
            public void onResponse(String datas, int id) {
                mIsRunning = false;
                mNetWorkCallBack.onResponse(datas);
            }
        });
    }

}
