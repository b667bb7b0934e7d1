/*
 * Pages through the class list with a single Page object, created once with 8 items per page. A
 * first-page load sends six filter and sort values to Page.init. Later loads call nextPage on the
 * same Page and pass no parameters of their own. The running flag blocks concurrent loads until
 * the caller resets it with setRunning(false).
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.MukeVideo;

/**
 * function:课程列表获取
 */
public class MukeVideoListProtocol {
    private Page<MukeVideo> mPage;
    private int mPageSize = 8;
    private boolean mIsFirstPage;
    private Context mContext;
    private boolean mIsRunning;

    @SuppressWarnings("unchecked")
    public MukeVideoListProtocol(Context context, Page.NetWorkCallBack<MukeVideo> netWorkCallBack) {
        mContext = context;
        mPage = new Page<>(8, 3, "http://classroom.example/api/getClassList", MukeVideo.class, netWorkCallBack);
    }

    public void load(boolean isFirstPage, String userName, String classlist, String areacode, String themecode
            , String keywords, String order) {
        // Calls made while offline or busy are dropped silently, with no toast and no callback.
        if (mIsRunning || !NetUtils.isNetworkConnected())
            return;
        mIsRunning = true;
        mIsFirstPage = isFirstPage;
        if (isFirstPage) {
            Map<String, String> params = new HashMap<>();
            // Each filter that StringUtils reports as empty is sent as an empty string, so all six
            // keys are present in every first-page request.
            params.put("userName", StringUtils.isEmpty(userName) ? "" : userName);
            params.put("classlist", StringUtils.isEmpty(classlist) ? "" : classlist);
            params.put("areacode", StringUtils.isEmpty(areacode) ? "" : areacode);
            params.put("themecode", StringUtils.isEmpty(themecode) ? "" : themecode);
            params.put("keywords", StringUtils.isEmpty(keywords) ? "" : keywords);
            params.put("order", StringUtils.isEmpty(order) ? "" : order);
            mPage.init(params);
        } else {
            mPage.nextPage();
        }
    }

    public boolean isFirstPage() {
        return mIsFirstPage;
    }

    /**
     * The caller must call this with false after each page arrives, or every later load is
     * ignored.
     */
    public void setRunning(boolean isRunning) {
        mIsRunning = isRunning;
    }

    public boolean isLastPage() {
        return mPage.isLastPage();
    }
}
