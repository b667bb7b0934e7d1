/*
 * Loads work-log entries page by page through a Page of WorkLog, filtered by keyword, user name,
 * area code and status. A first-page call builds the filter map and resets the Page with it. Any
 * other call asks the Page for the next page using the filters it already stores. The caller must
 * clear the busy flag with setRunning(false) after each result, because nothing in this class
 * resets it.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.model.WorkLog;

/**
 * 获取工作日志列表
 */
public class WorkLogListProtocol {

    private Context mContext;

    private Page<WorkLog> mPage;

    private boolean mIsFirstPage;

    private boolean mIsRunning;

    private int mPageSize=15;

    public WorkLogListProtocol(Context context, Page.NetWorkCallBack<WorkLog> callBack) {
        mContext = context;
        mPage = new Page<>(mPageSize, 0, URLConstants.GET_WORKLOG_LIST, WorkLog.class, callBack);
    }

    /**
     * Calls made offline, or while an earlier load is still marked as running, are ignored without
     * a toast.
     */
    public void load(boolean isFirstPage, String keyWord, String userName,
                     String areaCode,String status) {
        if (mIsRunning || !NetUtils.isNetworkConnected()) {
            return;
        }
        mIsRunning = true;


        // Stored for isFirstPage(), which the caller can read when the results arrive.
        mIsFirstPage = isFirstPage;

        if (isFirstPage) {
            Map<String, String> params = new HashMap<>();
            // The keyword is sent under "selectText" and the status under "selectType"; null or
            // empty values become empty strings.
            params.put("selectText", StringUtils.isEmpty(keyWord) ? "" : keyWord);
            params.put("userName", StringUtils.isEmpty(userName) ? "" : userName);
            params.put("areaCode", StringUtils.isEmpty(areaCode) ? "" : areaCode);
            params.put("selectType", StringUtils.isEmpty(status) ? "" : status);
            mPage.init(false, params);
        } else {

            // Later pages reuse the filters from the last first-page call, and the arguments of
            // this call are not used.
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
