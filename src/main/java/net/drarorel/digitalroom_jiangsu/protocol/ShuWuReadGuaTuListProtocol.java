/*
 * Loads a filtered, paged list of ShuWuReadGuaTuBean items by driving a Page object, which holds
 * the endpoint, bean class and callback. A first-page load hands the type and keyword filters to
 * Page.init, and later loads only call nextPage. load sets mIsRunning, and only setRunning clears
 * it, so the callback's owner must call setRunning(false) after each result or error or every
 * later load is dropped.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.ShuWuReadGuaTuBean;

public class ShuWuReadGuaTuListProtocol
{
    /**
     * mIsFirstPage records the kind of the last load that passed the guard, so a dropped call
     * leaves it unchanged.
     */
    private boolean mIsRunning, mIsFirstPage;
    private Page<ShuWuReadGuaTuBean> mPage;
    private int mPageSize = 10;
    private Context mContext;
    private Page.NetWorkCallBack<ShuWuReadGuaTuBean> mCallBack;

    public ShuWuReadGuaTuListProtocol(Context context, int pageSize, Page.NetWorkCallBack<ShuWuReadGuaTuBean> callBack)
    {
        mContext = context;
        mPageSize = pageSize;
        mCallBack = callBack;
        mPage = new Page<>(pageSize, 0, "https://reading-room.example/api/CommonRes/GetKPGTList", ShuWuReadGuaTuBean.class, callBack);
    }

    /**
     * Replaces the Page with a new one of the given size and the same callback; the new Page has
     * no filters yet, so the next load should be a first-page load.
     */
    public void setmPageSize(int mPageSize)
    {
        this.mPageSize = mPageSize;
        mPage = new Page<>(mPageSize, 0, "https://reading-room.example/api/CommonRes/GetKPGTList", ShuWuReadGuaTuBean.class, mCallBack);
    }

    public void load(boolean isFirstPage, String typeName, String keyword)
    {
        // A call made while a load is running or with no network returns silently, with no toast
        // and no callback.
        if(mIsRunning || !NetUtils.isNetworkConnected())
            return;
        mIsRunning = true;
        mIsFirstPage = isFirstPage;
        if(isFirstPage)
        {
            Map<String, String> map = new HashMap<>();
            // Null or empty filters are sent as empty strings, so both keys are always present.
            map.put("typeName", StringUtils.isEmpty(typeName)?"":typeName);
            map.put("keyword", StringUtils.isEmpty(keyword)?"":keyword);
            mPage.init(false, map);
        }
        else
        {
            mPage.nextPage();
        }
    }

    public boolean isFirstPage()
    {
        return mIsFirstPage;
    }

    public void setRunning(boolean isRunning)
    {
        mIsRunning = isRunning;
    }

    public boolean isLastPage()
    {
        return mPage.isLastPage();
    }
}
