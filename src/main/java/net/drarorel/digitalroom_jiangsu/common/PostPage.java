/*
 * Pages through a list endpoint by sending form parameters with HTTP POST and converting each JSON
 * response into objects of one class. init builds the shared parameter map with default, optional
 * user and page-size entries, then requests page 1. nextPage repeats the request with the advanced
 * page number, and isLastPage checks it against the page count taken from the latest response. The
 * isbook mode chooses the page-number key and which extractor pulls the item array out of the
 * body. Because the map and index are instance state, init must precede nextPage.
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

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class PostPage<T>
{
    private static final String PAGE_SIZE_KEY = "pageSize";
    private static final String PAGE_INDEX_KEY = "pageIndex";
    private static final String BOOKPAGE_INDEX_KEY = "pageNo";
    private static final String TOTAL_PAGE_KEY = "totalPage";
    private Class<T> mClass;
    private int mPageSize;
    /**
     * Pages available according to the last response that reported a count. It stays 0 until then.
     */
    private int mTotalPage;
    private String mUrl;
    private NetWorkCallBack<T> mNetWorkCallBack;
    /**
     * Page number to request next. It is set to 1 by init and incremented after each successful
     * load.
     */
    private int mPageIndex;
    private Map<String, String> mParams;
    private int misbook;
    /**
     * Gets one page of items per success. The list can be null for mode 2 without data or for an
     * unknown mode.
     */
    public interface NetWorkCallBack<T>
    {
        void onResponse(List<T> dataBeen);
        void onError(Call call, Exception e);
    }

    public PostPage(int pageSize, int isbook, String url, Class<T> clazz, NetWorkCallBack<T> callBack)
    {
        this.mPageSize = pageSize;
        this.mUrl = url;
        this.mClass = clazz;
        this.mNetWorkCallBack = callBack;
        this.misbook = isbook;
    }

    public void init()
    {
        this.init(null);
    }

    public void init(Map<String, String> params)
    {
        this.init(false, params);
    }

    public void init(boolean isLogin)
    {
        this.init(isLogin, null);
    }

    /**
     * The supplied map is stored and written into directly, not copied. With null, a fresh map is
     * used instead. Calling init again restarts at page 1 with a rebuilt map.
     */
    public void init(boolean isLogin, Map<String, String> params)
    {
        this.mPageIndex = 1;
        if (params == null)
        {
            this.mParams = new HashMap<>();
        } else
        {
            this.mParams = params;
        }
        URLConstants.addDefaultParams(this.mParams);
        if(isLogin)
            URLConstants.addUserParams(this.mParams);
        this.mParams.put(PAGE_SIZE_KEY, this.mPageSize + "");
        this.loadData();
    }

    public void nextPage()
    {
        this.loadData();
    }

    public boolean isLastPage()
    {
        // This is true once the next page number exceeds the known count; with 2 pages, loading
        // page 2 moves the index to 3, which ends paging.
        return this.mPageIndex > this.mTotalPage;
    }

    private void loadData()
    {
        // The page number goes under "pageNo" for mode 1 and under "pageIndex" otherwise,
        // overwriting the previous value on each load.
        if(misbook==1)
            this.mParams.put(BOOKPAGE_INDEX_KEY,this.mPageIndex+"");
        else
            this.mParams.put(PAGE_INDEX_KEY, this.mPageIndex + "");
        OkHttpUtils.post().url(this.mUrl).params(this.mParams).build().execute(new Callback<List<T>>()
        {
            @Override
            public List<T> parseNetworkResponse(Response response, int id) throws Exception
            {
                String htmlJson= response.body().string();
                LogUtil.e("listen", "get the data:"+htmlJson);
                JSONObject jsonObject = new JSONObject(htmlJson);
                // Only the first present key is used. "totalCount" and "RecordCount" hold item
                // counts, so they are rounded up: RecordCount 41 at pageSize 20 gives (41 + 19) /
                // 20 = 3 pages.
                if (!jsonObject.isNull(TOTAL_PAGE_KEY))
                {
                    PostPage.this.mTotalPage = jsonObject.getInt(TOTAL_PAGE_KEY);
                }else if(!jsonObject.isNull("totalCount")){
                    PostPage.this.mTotalPage = (jsonObject.getInt("totalCount") + mPageSize - 1) / mPageSize;
                }else if(!jsonObject.isNull("pageCount")){
                    PostPage.this.mTotalPage = jsonObject.getInt("pageCount");
                }else if(!jsonObject.isNull("RecordCount")){
                    PostPage.this.mTotalPage = (jsonObject.getInt("RecordCount") + mPageSize - 1) / mPageSize;
                }
                List<T> dataBeenList = new ArrayList<>();
                Gson gson = new Gson();
                String dataJsonList="";
                if(misbook==1){
                    dataJsonList= URLConstants.parsebookData(htmlJson);
                    JSONArray jsonElements = new JSONArray(dataJsonList);
                    for (int i = 0; i < jsonElements.length(); i++)
                    {
                        T dataBeen = gson.fromJson(jsonElements.getString(i), mClass);
                        dataBeenList.add(dataBeen);
                    }
                    return dataBeenList;
                }else if(misbook==0) {
                    dataJsonList= URLConstants.parseData(htmlJson);
                    JSONArray jsonElements = new JSONArray(dataJsonList);
                    for (int i = 0; i < jsonElements.length(); i++)
                    {
                        T dataBeen = gson.fromJson(jsonElements.getString(i), mClass);
                        dataBeenList.add(dataBeen);
                    }
                    return dataBeenList;
                }else if(misbook==2) {
                    dataJsonList= URLConstants.parseZajiangData(htmlJson);
                    if(dataJsonList==null||dataJsonList.equals("null"))
                        return null;
                    JSONArray jsonElements = new JSONArray(dataJsonList);
                    for (int i = 0; i < jsonElements.length(); i++)
                    {
                        T dataBeen = gson.fromJson(jsonElements.getString(i), mClass);
                        dataBeenList.add(dataBeen);
                    }
                    return dataBeenList;
                }
                // Modes outside 0 to 2 deliver null to the callback.
                return null;
            }

            @Override
            public void onError(Call call, Exception e, int id)
            {
                LogUtils.e(e);
                PostPage.this.mNetWorkCallBack.onError(call, e);
            }

            @Override
            public void onResponse(List<T> response, int id)
            {
                // Failure never reaches this increment, so retrying with nextPage after an error
                // requests the same page.
                PostPage.this.mPageIndex++;
                PostPage.this.mNetWorkCallBack.onResponse(response);
            }
        });
    }
}
