/*
 * Loads the published-task list page by page through the shared Page helper, built with a page
 * size of 15 and the task-list URL. A first-page load passes a fresh filter map to Page; any other
 * load asks Page for the next page. Results go to the Page.NetWorkCallBack passed in. The running
 * flag is cleared only by setRunning, so the caller must call setRunning(false) once a page has
 * arrived or failed.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.model.Notify;

/**
 * 任务发布列表
 */
public class RenWuFaBuListProtocol {

    private Context mContext;// 上下文
    private boolean mIsFirstPage;// 是否是第一页
    private boolean mIsRunning;
    private Page<Notify> mPage;
    private int mPageSize = 15;

    public RenWuFaBuListProtocol(Context context, Page.NetWorkCallBack<Notify> callBack) {
        mContext = context;
        mPage = new Page<Notify>(mPageSize, 0,
                URLConstants.GET_RENWU_LIST, Notify.class, callBack);
    }

    public void load(boolean isFirstPage, String selectText, String userName, String areaCode,
                     String selectType, String showType, String year) {
        if (mIsRunning) {
            return;
        }
        // 判断网络是否可用
        if (!NetUtils.isNetworkConnected()) {
            return;
        }
        mIsRunning = true;
        // Recorded so the caller's callback can ask isFirstPage which kind of load produced the
        // page.
        mIsFirstPage = isFirstPage;
        if (isFirstPage) {
            Map<String, String> map = new HashMap<>();
            // All six filter keys are always sent. A null or empty argument becomes an empty
            // string, so the server sees a blank value, not a missing parameter.
            map.put("selectText", StringUtils.isEmpty(selectText) ? "" : selectText);
            map.put("userName", StringUtils.isEmpty(userName) ? "" : userName);
            map.put("areaCode", StringUtils.isEmpty(areaCode) ? "" : areaCode);
            map.put("selectType", StringUtils.isEmpty(selectType) ? "" : selectType);
            map.put("showType", StringUtils.isEmpty(showType) ? "" : showType);
            map.put("year", StringUtils.isEmpty(year) ? "" : year);
            mPage.init(false, map);

        } else {
            // 下一页
            mPage.nextPage();
        }
    }

    public boolean isFirstPage() {
        return mIsFirstPage;
    }

    /**
     * The only way the running flag is cleared, because load itself never resets it.
     */
    public void setRunning(boolean running) {
        mIsRunning = running;
    }

    public boolean isLastPage() {
        return mPage.isLastPage();
    }
}
