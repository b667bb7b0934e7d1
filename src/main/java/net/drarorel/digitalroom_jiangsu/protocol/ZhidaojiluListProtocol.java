/*
 * Loads a paged list from the GET_ZHIDAO_LIST endpoint. The first call to load builds the filter
 * parameters and passes them to a Page, and later calls ask the Page for the next page. A running
 * flag blocks overlapping loads, and the owner must clear it through setRunning once results
 * arrive.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.model.Zhidaojilu;

public class ZhidaojiluListProtocol {
    private Context mContext;
    private Page<Zhidaojilu> mPage;
    /**
     * Fixed page size handed to the Page; it is read only in the constructor.
     */
    private int mPageSize = 15;
    private boolean mIsFirstPage;
    private boolean mIsRunning;

    public ZhidaojiluListProtocol(Context context, Page.NetWorkCallBack<Zhidaojilu> netWorkCallBack) {
        mContext = context;
        mPage = new Page<>(mPageSize, 0, URLConstants.GET_ZHIDAO_LIST, Zhidaojilu.class, netWorkCallBack);
    }

    /**
     * Does nothing while a load is in progress or the device is offline, and mIsFirstPage is then
     * left untouched, so a skipped call produces no request from this class.
     */
    public void load(boolean bFirstPage, String selectText, String userName, String areaCode, String classCode, String className, String status) {
        if (!mIsRunning && NetUtils.isNetworkConnected()) {
            mIsRunning = true;
            mIsFirstPage = bFirstPage;
            if (bFirstPage) {
                // Every filter key is always put, with empty values sent as empty strings; status
                // goes out under the key selectType.
                Map<String, String> params = new HashMap<>();
                params.put("selectText", StringUtils.isEmpty(selectText) ? "" : selectText);
                params.put("userName", StringUtils.isEmpty(userName) ? "" : userName);
                params.put("areaCode", StringUtils.isEmpty(areaCode) ? "" : areaCode);
                params.put("classCode", StringUtils.isEmpty(classCode) ? "" : classCode);
                params.put("className", StringUtils.isEmpty(className) ? "" : className);
                params.put("selectType", StringUtils.isEmpty(status) ? "" : status);
                mPage.init(false, params);
            } else {
                mPage.nextPage();
            }
        }
    }

    public boolean isFirstPage() {
        return mIsFirstPage;
    }

    public void setRunning(boolean running) {
        mIsRunning = running;
    }

    public boolean isLastPage() {
        return mPage.isLastPage();
    }
}
