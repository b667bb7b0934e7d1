/*
 * Pages through a list endpoint by POSTing all request parameters packed into a single JSON form
 * field, then converting the response's item array into objects of one class. init stores the map,
 * sets the page size and requests page 1. nextPage repeats the request with the incremented
 * "currentPage", and isLastPage compares that value with the page count derived from the
 * response's "total". Unlike the sibling pagers, it adds no default or user parameters and has one
 * parsing path. mPageIndex is public and settable, so callers can move to another page before
 * calling nextPage.
 */
package net.drarorel.digitalroom_jiangsu.common;

import com.google.gson.Gson;
import com.huangfei.library.utils.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.utils.html.LogUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class SzzxPage<T>
{
    private static final String PAGE_SIZE_KEY = "pageSize";
    private static final String PAGE_INDEX_KEY = "currentPage";
    private static final String BOOKPAGE_INDEX_KEY = "pageNo";
    private static final String TOTAL_PAGE_KEY = "total";
    public int mPageIndex;
    private Class<T> mClass;
    private int mPageSize;
    /**
     * Derived from the "total" item count by getTotalPage. It keeps the previous value when a
     * response lacks "total".
     */
    private int mTotalPage;
    private String mUrl;
    private NetWorkCallBack<T> mNetWorkCallBack;
    private Map<String, String> mParams;
    private int misbook;
    private int YTK_TOTAL = 0x03;
    private int YKT_MYINV_TOTAL = 0x05;
    private int YKT_MYPASS_TOTAL = 0x06;
    private int YKT_MYCLASS_TOTAL = 0x07;
    public String mu_class_totalcount;

    public String mu_class_tags = "";

    public SzzxPage(int pageSize, int isbook, String url, Class<T> clazz, NetWorkCallBack<T> callBack)
    {
        this.mPageSize = pageSize;
        this.mUrl = url;
        this.mClass = clazz;
        mNetWorkCallBack = callBack;
        this.misbook = isbook;
    }

    public int getmPageIndex()
    {
        return mPageIndex;
    }

    public void setmPageIndex(int currentPage)
    {
        this.mPageIndex = currentPage;
    }

    public interface NetWorkCallBack<T>
    {
        void onResponse(List<T> dataBeen);

        void onError(Call call, Exception e);
    }


    public void init()
    {
        init(null);
    }

    public void init(Map<String, String> params)
    {
        init(false, params);
    }

    public void init(boolean isLogin)
    {
        init(isLogin, null);
    }

    /**
     * The caller's map is reused and gains the pageSize and currentPage entries; null starts an
     * empty map.
     */
    public void init(boolean isLogin, Map<String, String> params)
    {
        mPageIndex = 1;
        if (params == null)
        {
            this.mParams = new HashMap<>();
        } else
        {
            this.mParams = params;
        }
        this.mParams.put(PAGE_SIZE_KEY, this.mPageSize + "");
        this.loadData();
    }

    public void nextPage()
    {
        loadData();
    }

    public boolean isLastPage()
    {
        return mPageIndex > this.mTotalPage;
    }

    private void loadData()
    {
        this.mParams.put(PAGE_INDEX_KEY, this.mPageIndex + "");
        // all parameters are sent as a single JSON string in "inParam"
        JSONObject tojson =new JSONObject(mParams);
        // Only "inParam" goes out as a form field, so the server receives something like
        // inParam={"pageSize":"10","currentPage":"2"} rather than separate fields.
        Map<String, String> stringStringMap = new HashMap<>();
        stringStringMap.put("inParam",tojson.toString());

        LogUtil.e("listen", "post the data:" + tojson.toString());
        OkHttpUtils.post().url(this.mUrl).params(stringStringMap).build().execute(new Callback<List<T>>()
        {
            @Override
            public List<T> parseNetworkResponse(Response response, int id) throws Exception
            {
                String htmlJson= response.body().string();
                LogUtil.e("listen", "get the data:"+htmlJson);
                JSONObject jsonObject = new JSONObject(htmlJson);
                // "total" counts items, not pages, so it is converted before being stored.
                if (!jsonObject.isNull(TOTAL_PAGE_KEY))
                {
                    mTotalPage = getTotalPage(jsonObject.getInt(TOTAL_PAGE_KEY));
                }
                List<T> dataBeenList = new ArrayList<>();
                Gson gson = new Gson();
                String dataJsonList = URLConstants.parseSzzxData(htmlJson);
                JSONArray jsonElements = new JSONArray(dataJsonList);
                for (int i = 0; i < jsonElements.length(); i++)
                {
                    T dataBeen = gson.fromJson(jsonElements.getString(i), mClass);
                    dataBeenList.add(dataBeen);
                }
                return dataBeenList;
            }

            @Override
            public void onError(Call call, Exception e, int id)
            {
                LogUtils.e(e);
                // The timeout check matches the exception's text. A retry toast is shown, and the
                // error is still passed on to the callback.
                if (e.toString().contains("SocketTimeoutException"))
                {
                    ToastUtil.showMessage("请求信息超时，请重试");
                }
                mNetWorkCallBack.onError(call, e);
            }

            @Override
            public void onResponse(List<T> response, int id)
            {
                // Only success advances the index, so after an error the same page is requested
                // again.
                mPageIndex++;
                mNetWorkCallBack.onResponse(response);
            }
        });
    }

    /**
     * Rounds the item count up to whole pages. With pageSize 10, 25 items give 25 / 10 = 2 with
     * remainder 5, so 3 pages, while 20 items give exactly 2. A pageSize of 0 would throw
     * ArithmeticException.
     */
    private int getTotalPage(int totalcount)
    {
        if (totalcount % mPageSize == 0)
        {
            return totalcount / mPageSize;
        } else
        {
            return totalcount / mPageSize + 1;
        }
    }
}
