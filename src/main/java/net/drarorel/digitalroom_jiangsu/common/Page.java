/*
 * Loads paged lists over GET. init resets to page 1 and fills the parameter map, and each loadData
 * sends one request with the current page index. In parseNetworkResponse, readTotal first updates
 * the page count, then parseList extracts the array text, and Gson maps each element to mClass.
 * The index advances only in onResponse, and isLastPage compares it with mTotalPage. init must run
 * before nextPage, because loadData writes into mParams, which init creates.
 */
package net.drarorel.digitalroom_jiangsu.common;

import com.google.gson.Gson;
import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.SharedPreferences;
import com.zhy.http.okhttp.OkHttpUtils;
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

/**
 * 分页加载：参数作为 GET 查询串发送，每次 loadData 取一页，把返回的 JSON 数组映射为 clazz。
 * isbook 决定页码参数和解析方式：1 发送 "pageNo" 并用 parsebookData，其余发送 "pageIndex"；
 * 0 用 parseData，2 用 parsejiangData，4 用 parseDatiRankData，8 用 bxdd_parseData，
 * 3/5/6/7（云课堂）用 parseMuData，总页数由条数 "Total" 按每页条数算出。其他值返回 null 列表。
 */
public class Page<T>
{
    private static final String PAGE_SIZE_KEY = "pageSize";
    private static final String PAGE_INDEX_KEY = "pageIndex";
    private static final String BOOKPAGE_INDEX_KEY = "pageNo";
    /**
     * Keys are checked in this order. Only totalCount and RecordCount hold item counts; the other
     * two are taken as page counts.
     */
    private static final String[] TOTAL_PAGE_KEYS = {"totalPage", "totalCount", "pageCount", "RecordCount"};
    private static final String YKT_TOTAL_KEY = "Total";
    /**
     * These isbook values select the course endpoints and are reused as switch cases in readTotal
     * and parseList.
     */
    private static final int YTK_TOTAL = 0x03;
    private static final int YKT_MYINV_TOTAL = 0x05;
    private static final int YKT_MYPASS_TOTAL = 0x06;
    private static final int YKT_MYCLASS_TOTAL = 0x07;
    private Class<T> mClass;
    private int mPageSize;
    /**
     * Starts at 0, so isLastPage is already true after init, before the first response arrives.
     */
    private int mTotalPage;
    private String mUrl;
    private NetWorkCallBack<T> mNetWorkCallBack;
    /**
     * One-based index of the next page to request: 1 after init, 2 after the first successful
     * load.
     */
    private int mPageIndex;
    /**
     * This is the map the caller passed to init, changed in place.
     */
    private Map<String, String> mParams;
    private int misbook;
    /**
     * 课程评价（isbook 为 3）的评价人数和标签（以 ";" 分隔），每次返回后更新
     */
    public String mu_class_totalcount;
    /**
     * Starts as an empty string rather than null; optString also yields an empty string when
     * "Tags" is missing.
     */
    public String mu_class_tags = "";

    public interface NetWorkCallBack<T>
    {
        void onResponse(List<T> dataBeen);

        void onError(Call call, Exception e);
    }

    /**
     * Only stores its arguments; nothing is sent until init. A pageSize of 0 makes the division in
     * readTotal throw.
     */
    public Page(int pageSize, int isbook, String url, Class<T> clazz, NetWorkCallBack<T> callBack)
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
     * 回到第 1 页；传入的 map 不复制，默认参数、用户参数、pageSize 和页码都写入其中
     */
    public void init(boolean isLogin, Map<String, String> params)
    {
        // Reset before loadData so the request always goes out as page 1, whatever paging came
        // before.
        this.mPageIndex = 1;
        this.mParams = params == null ? new HashMap<String, String>() : params;
        URLConstants.addDefaultParams(this.mParams);
        if (isLogin)
            URLConstants.addUserParams(this.mParams);
        // pageSize is written after the default and user parameters, so it overrides any pageSize
        // they added.
        this.mParams.put(PAGE_SIZE_KEY, this.mPageSize + "");
        this.loadData();
    }

    public void nextPage()
    {
        this.loadData();
    }

    public boolean isLastPage()
    {
        // Example: pageSize 10 and totalCount 25 give mTotalPage 3. After three successful loads
        // mPageIndex is 4, so this returns true.
        return this.mPageIndex > this.mTotalPage;
    }

    private void loadData()
    {
        // The page key is written again on each load, replacing the previous index in the shared
        // map.
        this.mParams.put(misbook == 1 ? BOOKPAGE_INDEX_KEY : PAGE_INDEX_KEY, this.mPageIndex + "");
        OkHttpUtils.get().url(this.mUrl).params(this.mParams).build().execute(new Callback<List<T>>()
        {
            @Override
            public List<T> parseNetworkResponse(Response response, int id) throws Exception
            {
                String htmlJson = response.body().string();
                LogUtil.e("listen", "get the data:" + htmlJson);
                // Totals are read before the list, so they update even when the list is missing. A
                // body that is not a JSON object throws here.
                readTotal(new JSONObject(htmlJson));
                String dataJsonList = parseList(htmlJson);
                // 与兑奖记录一样，isbook 为 2 时列表缺失或为 "null" 得到 null
                if (dataJsonList == null || (misbook == 2 && dataJsonList.equals("null")))
                    return null;
                List<T> dataBeenList = new ArrayList<>();
                Gson gson = new Gson();
                // getString turns each element into JSON text, and Gson maps that text onto
                // mClass.
                JSONArray jsonElements = new JSONArray(dataJsonList);
                for (int i = 0; i < jsonElements.length(); i++)
                {
                    dataBeenList.add(gson.fromJson(jsonElements.getString(i), mClass));
                }
                return dataBeenList;
            }

            @Override
            public void onError(Call call, Exception e, int id)
            {
                LogUtils.e(e);
                Page.this.mNetWorkCallBack.onError(call, e);
            }

            @Override
            public void onResponse(List<T> response, int id)
            {
                // 只有解析成功才翻页，出错后 nextPage 重新请求同一页
                Page.this.mPageIndex++;
                // The list passed on can be null when parseList returned null; the index has
                // already advanced in that case too.
                Page.this.mNetWorkCallBack.onResponse(response);
            }
        });
    }

    /**
     * 第一个非空的总数键生效，"totalCount"、"RecordCount" 和云课堂接口的 "Total" 是条数，按每页条数算出页数。都没有时保留上一次的值
     */
    private void readTotal(JSONObject jsonObject) throws Exception
    {
        // Example with pageSize 10: {"totalCount":25} gives (25+9)/10 = 3 pages, while
        // {"totalPage":3} is taken as 3 directly.
        for (String key : TOTAL_PAGE_KEYS)
        {
            if (!jsonObject.isNull(key))
            {
                int count = jsonObject.getInt(key);
                this.mTotalPage = key.equals("totalCount") || key.equals("RecordCount") ? (count + mPageSize - 1) / mPageSize : count;
                return;
            }
        }
        // Reached only when none of TOTAL_PAGE_KEYS is present with a non-null value.
        if (jsonObject.isNull(YKT_TOTAL_KEY))
            return;
        int total = jsonObject.getInt(YKT_TOTAL_KEY);
        // Each course case records the total before the page count is computed. Any other isbook
        // value returns and leaves mTotalPage unchanged.
        switch (misbook)
        {
            case YTK_TOTAL:
                mu_class_totalcount = total + "";
                mu_class_tags = jsonObject.optString("Tags");
                break;
            case YKT_MYINV_TOTAL:
                // Stored under a fixed key, so the count outlives this Page object.
                SharedPreferences.getInstance().putInt("ykt_my_inv_total", total);
                break;
            case YKT_MYPASS_TOTAL:
                SharedPreferences.getInstance().putInt("ykt_my_pass_total", total);
                break;
            case YKT_MYCLASS_TOTAL:
                SharedPreferences.getInstance().putInt("ykt_my_class_total", total);
                break;
            default:
                return;
        }
        // Example: Total 0 gives 0 pages, so isLastPage is true after the first load; Total 11
        // with pageSize 10 gives 2 pages.
        this.mTotalPage = (total + mPageSize - 1) / mPageSize;
    }

    private String parseList(String htmlJson) throws Exception
    {
        // A null result here makes parseNetworkResponse hand null to the callback instead of an
        // empty list.
        switch (misbook)
        {
            case 0:
                return URLConstants.parseData(htmlJson);
            case 1:
                return URLConstants.parsebookData(htmlJson);
            case 2:
                return URLConstants.parsejiangData(htmlJson);
            case 4:
                return URLConstants.parseDatiRankData(htmlJson);
            case 8:
                return URLConstants.bxdd_parseData(htmlJson);
            case YTK_TOTAL:
            case YKT_MYINV_TOTAL:
            case YKT_MYPASS_TOTAL:
            case YKT_MYCLASS_TOTAL:
                return URLConstants.parseMuData(htmlJson);
            default:
                return null;
        }
    }
}
