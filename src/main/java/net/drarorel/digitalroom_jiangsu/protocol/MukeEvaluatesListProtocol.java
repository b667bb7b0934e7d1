/*
 * Pages through the evaluations of one class by delegating to a Page object that the caller drives
 * with load. A first-page load builds a fresh Page with the current page size and the class ID,
 * and later calls ask that same Page for the next page. A running flag blocks overlapping loads.
 * The caller must clear it with setRunning(false) after a page arrives, because nothing in this
 * class resets it.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.EvaluatData;

/**
 * function:课程评价列表获取
 */
public class MukeEvaluatesListProtocol {
    /**
     * This field is public and is replaced on each first-page load, so a reference kept from
     * earlier still points at the old pager.
     */
    public Page<EvaluatData> mPage;
    private int mPageSize = 6;
    private boolean mIsFirstPage;
    private Context mContext;
    private boolean mIsRunning;
    private Page.NetWorkCallBack<EvaluatData> mNetWorkCallBack;

    @SuppressWarnings("unchecked")
    public MukeEvaluatesListProtocol(Context context, Page.NetWorkCallBack<EvaluatData> netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
        // This initial Page has a fixed size of 6 and is used only if nextPage runs before any
        // first-page load.
        mPage = new Page<>(6, 3, "http://classroom.example/api/getEvaluates", EvaluatData.class, netWorkCallBack);
    }

    public int getmPageSize() {
        return mPageSize;
    }

    public void setmPageSize(int mPageSize) {
        this.mPageSize = mPageSize;
    }

    public void load(boolean isFirstPage, String classId) {
        if (mIsRunning || !NetUtils.isNetworkConnected())
            return;
        mIsRunning = true;
        mIsFirstPage = isFirstPage;
        if (isFirstPage) {
            // The page size is fixed when a Page is built, so page one starts a Page of the size last set.
            mPage = new Page<>(mPageSize, 3, "http://classroom.example/api/getEvaluates", EvaluatData.class, mNetWorkCallBack);
            Map<String, String> params = new HashMap<>();
            // An empty class ID is sent as an empty string, so the classId key is always present.
            params.put("classId", StringUtils.isEmpty(classId) ? "" : classId);
            mPage.init(params);
        } else {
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
