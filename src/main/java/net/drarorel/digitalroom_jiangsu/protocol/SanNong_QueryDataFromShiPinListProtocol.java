/*
 * Searches videos by query string, returning SannongShiPinBean items page by page from the query
 * endpoint through the shared Page helper. A first-page load sends type, query, content, database
 * and cacbFilter parameters to Page.init; later loads call nextPage and send no new filters.
 * Results arrive at the callback passed to the constructor. The running flag set by load is
 * cleared only through setRunning, so the caller resets it after every page or failure.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.SannongShiPinBean;

/**
 * 搜索视频
 */
public class SanNong_QueryDataFromShiPinListProtocol {

    private Context mContext;// 上下文
    private boolean mIsFirstPage;// 是否是第一页
    private boolean mIsRunning;
    private Page<SannongShiPinBean> mPage;
    private int mPageSize = 10;
    /**
     * Available through the getter and setter only; it is not part of the search request.
     */
    private String userName = "";

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public SanNong_QueryDataFromShiPinListProtocol(Context context, int pagesize, Page.NetWorkCallBack<SannongShiPinBean> callBack) {
        mContext = context;
        // A pagesize of 0 falls back to the default of 10; any other value is used as given.
        if (pagesize == 0)
            mPage = new Page<SannongShiPinBean>(mPageSize, 0, "http://cloud.example/znapp/api/NYAnswerAPI/QueryInfoList", SannongShiPinBean.class, callBack);
        else {
            mPage = new Page<SannongShiPinBean>(pagesize, 0, "http://cloud.example/znapp/api/NYAnswerAPI/QueryInfoList", SannongShiPinBean.class, callBack);
        }
    }

    public void load(boolean isFirstPage, String type, String queryStr, String withContent, String dbName, String cacbFilter) {
        if (mIsRunning) {
            return;
        }
        // 判断网络是否可用
        if (!NetUtils.isNetworkConnected()) {
            // No network means an early, silent return, with no callback and the flag still clear.
            return;
        }
        mIsRunning = true;
        // Kept so the callback can ask isFirstPage whether this page starts a new search or
        // continues one.
        mIsFirstPage = isFirstPage;
        if (isFirstPage) {
            Map<String, String> param = new HashMap<String, String>();
            param.put("type", StringUtils.isEmpty(type) ? "" : type);// type默认为空
            // An empty query is sent as "", not omitted; the same holds for the other four keys.
            param.put("queryStr", StringUtils.isEmpty(queryStr) ? "" : queryStr);
            param.put("withContent", StringUtils.isEmpty(withContent) ? "" : withContent);
            // The caller's dbName is sent under the key "db".
            param.put("db", StringUtils.isEmpty(dbName) ? "" : dbName);
            param.put("cacbFilter", StringUtils.isEmpty(cacbFilter) ? "" : cacbFilter);

            mPage.init(false, param);

        } else {
            // 下一页
            mPage.nextPage();
        }
    }

    public boolean isFirstPage() {
        return mIsFirstPage;
    }

    public void setRunning(boolean running) {
        mIsRunning = running;
    }

    public boolean isLastPage() {
        return mPage.isLastPage();
    }

}
