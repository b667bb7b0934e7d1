/*
 * Loads the paged list of InfoOfResultBean items through a Page object that holds the request URL,
 * the page size and the caller's callback. A first-page load builds the filter map and starts Page
 * over, and every later load asks Page for the next page. The busy flag is only ever set inside
 * this class, so the owner must call setRunning(false) once a page arrives or fails, or every
 * later load returns early.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.model.InfoOfResultBean;

/**
 * 获取情报成果列表数据
 *
 */
public class InfoOfResultListProtocol {
    private Page<InfoOfResultBean> mPage;
    private Context mContext;
    /**
     * Fifteen items per page, handed to Page by value at construction, so changing this field
     * afterwards has no effect.
     */
    private int mPageSize         = 15;
    private boolean mIsFirstPage;
    private boolean mIsRunning;

    public InfoOfResultListProtocol(Context context, Page.NetWorkCallBack<InfoOfResultBean> netWorkCallBack) {
        mContext    = context;
        mPage = new Page<>(mPageSize, 0, URLConstants.GET_INFOOFRESULT_LIST, InfoOfResultBean.class, netWorkCallBack);
    }

    /**
     * 加载情报成果数据
     * @params isFirstPage 加载第一页数据
     * @params kindCode 分类代码 默认为空
     * @params level 级别 默认为空
     * @params keyword 搜索关键字 默认为空
     */
    public void load(boolean isFirstPage,String kindCode,String level,String keyword) {
        // Returns silently, with no toast, when busy or offline.
        if (mIsRunning || !NetUtils.isNetworkConnected())
            return;

        mIsRunning  = true;
        mIsFirstPage = isFirstPage;

        if(isFirstPage){
            Map<String, String> params = new HashMap<>();
            // Each filter that StringUtils.isEmpty reports as empty is sent as an empty string
            // rather than left out, so the server always receives all three keys.
            params.put("kindCode", StringUtils.isEmpty(kindCode) ? "" : kindCode);
            params.put("level", StringUtils.isEmpty(level) ? "" : level);
            params.put("keyword", StringUtils.isEmpty(keyword) ? "" : keyword);
            mPage.init(false,params);
        }else{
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
