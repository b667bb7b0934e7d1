/*
 * Pages through a remote list of ShdtBean records from URLConstants.GET_SHDT_LIST, 15 per page,
 * through a Page built in the constructor that also delivers results to the caller's callback.
 * load(true, ...) builds the four filter fields and initializes the Page; load(false, ...) moves
 * it on. mIsRunning is set by load and cleared only through setRunning, so the caller must reset
 * it after each result or later loads are ignored.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.model.ShdtBean;

/**
 * @PackgeName:net.drarorel.digitalroom_jiangsu.protocol
 * @ClassName: ShdtListProtocol <BR>
 */

public class ShdtListProtocol {
    private boolean mIsFirstPage;
    private boolean mIsRunning;
    private Page<ShdtBean> mPage;
    private int mPageSize = 15;
    private Context mContext;

    public ShdtListProtocol(Context context, Page.NetWorkCallBack<ShdtBean> callBack) {
        mContext = context;
        mPage = new Page<>(mPageSize, 0, URLConstants.GET_SHDT_LIST, ShdtBean.class, callBack);
    }

    public void load(boolean isFirstPage, String userName, String areaCode, String selectType, String selectText) {
        // Offline or busy calls return without any callback.
        if (mIsRunning || !NetUtils.isNetworkConnected()) return;
        mIsRunning = true;
        mIsFirstPage = isFirstPage;
        if (isFirstPage) {
            Map<String, String> map = new HashMap<>();
            // Null or empty filters become "", keeping all four keys in the request.
            map.put("userName", StringUtils.isEmpty(userName) ? "" : userName);
            map.put("areaCode", StringUtils.isEmpty(areaCode) ? "" : areaCode);
            map.put("selectType", StringUtils.isEmpty(selectType) ? "" : selectType);
            map.put("selectText", StringUtils.isEmpty(selectText) ? "" : selectText);
            mPage.init(false, map);
        } else {
            // Filters passed on this path are not used.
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
