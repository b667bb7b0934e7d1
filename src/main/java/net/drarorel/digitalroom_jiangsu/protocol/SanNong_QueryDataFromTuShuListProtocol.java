/*
 * Pages through query results from a remote question-and-answer list endpoint as SannongTushuBean
 * items, handing paging and result delivery to a Page built in the constructor. A first call to
 * load with isFirstPage true builds the five-field filter map and initializes the Page; later
 * calls with false advance it. mIsRunning blocks overlapping loads and is cleared only through
 * setRunning, so the owner must reset it once the Page callback reports back.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.SannongTushuBean;

/**
 * Description: 三农数据库查询接口
 * <p>
 */

public class SanNong_QueryDataFromTuShuListProtocol {

    private boolean mIsFirstPage;
    private boolean mIsRunning;
    private Page<SannongTushuBean> mPage;
    private int mPageSize = 10;
    private Context mContext;
    private String userName = "";

    /**
     * Any nonzero pagesize, including a negative one, goes to Page unchanged; only 0 selects
     * mPageSize of 10.
     */
    public SanNong_QueryDataFromTuShuListProtocol(Context context, int pagesize, Page.NetWorkCallBack<SannongTushuBean> callBack) {
        mContext = context;
        // a page size of 0 falls back to the default page size
        if (pagesize == 0) {
            mPage = new Page<>(mPageSize, 0, "http://qa-service.example/znapp/api/NYAnswerAPI/QueryInfoList", SannongTushuBean.class, callBack);
        } else {
            mPage = new Page<>(pagesize, 0, "http://qa-service.example/znapp/api/NYAnswerAPI/QueryInfoList", SannongTushuBean.class, callBack);
        }

    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }


    public void load(boolean isFirstPage, String type, String queryStr, String withContent, String db, String cacbFilter) {
        // Returns silently when offline or busy, without notifying the callback, so the caller
        // sees no result at all.
        if (mIsRunning || !NetUtils.isNetworkConnected()) return;
        mIsRunning = true;
        mIsFirstPage = isFirstPage;
        if (isFirstPage) {
            Map<String, String> map = new HashMap<>();
            // Null or empty filters become "", so all five keys are always present in the map.
            map.put("type", StringUtils.isEmpty(type) ? "" : type);
            map.put("queryStr", StringUtils.isEmpty(queryStr) ? "" : queryStr);
            map.put("withContent", StringUtils.isEmpty(withContent) ? "" : withContent);
            map.put("db", StringUtils.isEmpty(db) ? "" : db);
            map.put("cacbFilter", StringUtils.isEmpty(cacbFilter) ? "" : cacbFilter);

            mPage.init(false, map);
        } else {
            // The five filter arguments are ignored on this path; only the first-page call
            // supplies them.
            mPage.nextPage();
        }
    }

    public boolean isFirstPage() {
        return mIsFirstPage;
    }

    public void setRunning(boolean isRunning) {
        mIsRunning = isRunning;
    }

    public boolean isLastPage() {
        return mPage.isLastPage();
    }
}
