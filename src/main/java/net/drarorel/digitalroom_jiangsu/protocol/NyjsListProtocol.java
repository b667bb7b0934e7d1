/*
 * Loads a paged list of NyjsBean items through Page, filtered by user, area, class code, a search
 * type, search text and a type code. The filters are passed only on a first-page load. Later calls
 * go through nextPage, which takes no filter arguments, so new filter values take effect only when
 * the list is restarted.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.model.NyjsBean;

public class NyjsListProtocol {

    private Page<NyjsBean> mPage;
    private boolean mIsRunning;
    private boolean mIsFirstPage;
    /**
     * The field initializer runs before the constructor body, so Page is always built with a size
     * of 15.
     */
    private int mPageSize = 15;
    private Context mContext;

    public NyjsListProtocol(Context context, Page.NetWorkCallBack<NyjsBean> netWorkCallBack) {
        mContext = context;
        mPage = new Page<>(mPageSize, 0, URLConstants.GET_NYJS_LIST, NyjsBean.class, netWorkCallBack);
    }

    public void load(boolean isFirstPage, String userName, String areaCode, String classCode, String selectType, String selectText, String mType) {
        // The running flag is cleared only through setRunning, so the caller must reset it after
        // each page result or later loads are silently dropped.
        if (mIsRunning || !NetUtils.isNetworkConnected()) {
            return;
        }
        mIsRunning = true;
        mIsFirstPage = isFirstPage;
        if (isFirstPage) {
            Map<String, String> params = new HashMap<>();
            // Each filter that StringUtils reports empty is sent as an empty string, so all six
            // keys are always present in the request.
            params.put("userName", StringUtils.isEmpty(userName) ? "" : userName);
            params.put("areaCode", StringUtils.isEmpty(areaCode) ? "" : areaCode);
            params.put("classCode", StringUtils.isEmpty(classCode) ? "" : classCode);
            params.put("selectType", StringUtils.isEmpty(selectType) ? "" : selectType);
            params.put("selectText", StringUtils.isEmpty(selectText) ? "" : selectText);
            // The mType argument is sent under the key "type".
            params.put("type", StringUtils.isEmpty(mType) ? "" : mType);
            mPage.init(false, params);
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
