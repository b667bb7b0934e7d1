/*
 * Retrieves the notice list in pages through a Page of Notify, filtered by keyword, user name,
 * area code, status, show type and year. load(true, ...) rebuilds the filter map and reinitialises
 * the Page; load(false, ...) only advances it and keeps the earlier filters. The busy flag that
 * load() sets is cleared only through setRunning, so the caller has to reset it when each page
 * finishes.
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
 * 获取学会通知列表
 */
public class XueHuiListProtocol {

    private Context mContext;

    private Page<Notify> mPage;

    private boolean mIsFirstPage;

    private boolean mIsRunning;

    /**
     * Requested page size, given to the Page once in the constructor.
     */
    private int mPageSize=15;

    public XueHuiListProtocol(Context context, Page.NetWorkCallBack<Notify> callBack) {
        mContext = context;
        mPage = new Page<>(mPageSize, 0, URLConstants.GET_XUEHUI_LIST, Notify.class, callBack);
    }


    /**
     * Returns at once, showing nothing to the user, while a load is marked as running or the
     * device is offline.
     */
    public void load(boolean isFirstPage, String keyWord, String userName,
                     String areaCode,String status,String showType,String year) {
        if (mIsRunning || !NetUtils.isNetworkConnected()) {
            return;
        }
        mIsRunning = true;


        mIsFirstPage = isFirstPage;

        if (isFirstPage) {
            Map<String, String> params = new HashMap<>();
            // All six keys are always sent, and a null or empty argument becomes "". Example: year
            // null and showType "1" give year="" and showType="1".
            params.put("selectText", StringUtils.isEmpty(keyWord) ? "" : keyWord);
            params.put("userName", StringUtils.isEmpty(userName) ? "" : userName);
            params.put("areaCode", StringUtils.isEmpty(areaCode) ? "" : areaCode);
            params.put("selectType", StringUtils.isEmpty(status) ? "" : status);
            params.put("showType", StringUtils.isEmpty(showType) ? "" : showType);
            params.put("year", StringUtils.isEmpty(year) ? "" : year);
            mPage.init(false, params);
        } else {

            // Arguments passed with isFirstPage false are not used; the Page keeps the filters
            // given to init.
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
