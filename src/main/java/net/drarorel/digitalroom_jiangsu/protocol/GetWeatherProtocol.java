/*
 * Fetches weather for a city code, parses it into a Weather object with Gson and passes it to a
 * NetWorkCallBack. Each time parsing yields a non-null Weather, the raw JSON and today's date are
 * stored in the library's SharedPreferences under weatherdata and updateweather. The last good
 * response and the day it was fetched therefore stay stored after the request ends. There is no
 * network check, dialog or in-flight guard.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.huangfei.library.utils.SharedPreferences;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.model.Weather;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class GetWeatherProtocol {

    private Activity mContext;
    private NetWorkCallBack<Weather> mNetWorkCallBack;
    private boolean mIsRunning;
    OkHttpClient client;
    private Gson gson;

    public GetWeatherProtocol(Activity context, NetWorkCallBack<Weather> callBack) {
        mContext = context;
        mNetWorkCallBack = callBack;
        /**
         * 1.初始化okhttp
         */
        client = new OkHttpClient();
        gson = new Gson();
    }

    /**
     * 获取天气
     * @param citycode  城市编码
     */
    public void load(String citycode) {

        /**
         * 开始请求
         */

        String url = "";
        try {
            // The city code is appended to the path as given, so an empty code ends the path at
            // the slash and a null one appends the text "null".
            url = "http://t.weather.sojson.com/api/weather/city/"+citycode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        HashMap<String,String> map=new HashMap<>();
        // The default parameters are sent as a query string on top of the city path.
        URLConstants.addDefaultParams(map);
        OkHttpUtils.get().url(url).params(map).build().execute(new Callback<Weather>() {
            @Override
            public Weather parseNetworkResponse(Response response, int id) throws Exception {
                String respone=response.body().string();
                Log.e("listen","解析前的data:"+respone);
                Weather weather = gson.fromJson(respone, Weather.class);
                // Gson returns null for an empty body, and then nothing is cached. A malformed
                // body throws instead and reaches onError, so the previously cached data is kept.
                if(weather!=null){
                    SharedPreferences.getInstance().putString("weatherdata",respone);
                    SharedPreferences.getInstance().putString("updateweather",getDate());
                }
                return weather;
            }
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                mIsRunning = false;
                mNetWorkCallBack.onError(call,e);
            }
            @Override
            public void onResponse(Weather post, int id) {//最后一个泛型，就是这里获取的对象
                mIsRunning = false;
                mNetWorkCallBack.onResponse(post);
                Log.d("listen","获取到的天气：："+post);
            }
        });
    }
    //获取当前天时间
    private String getDate(){
        // Formats the current time with the device's default time zone as a four-digit year,
        // two-digit month and two-digit day joined by hyphens, which is the value stored as
        // updateweather.
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");
        long systime=System.currentTimeMillis();
        Date dt=new Date(systime);
        String  sysDateStr=simpleDateFormat.format(dt);
        return sysDateStr;
    }

}
