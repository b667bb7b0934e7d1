/*
 * Loads a paged goods list from ADD_ZNYP_GOODSLIST, filtered by area, class, status, title, supply
 * or demand, user and location, and delivers the results through the callback passed in. load
 * builds the filter map for the first page, and later calls advance the Page. This class sets a
 * running flag but never clears it, so load stays a no-op until the owner calls setRunning(false).
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.model.ZnypBean;

public class ZnypGetznGoodsListProtocol {
    private Page<ZnypBean> mPage;
    private int mPageSize = 15;
    private boolean mIsFirstPage;
    private boolean mIsRunning;

    public ZnypGetznGoodsListProtocol(Page.NetWorkCallBack<ZnypBean> netWorkCallBack) {
        mPage = new Page<>(mPageSize, 0, URLConstants.ADD_ZNYP_GOODSLIST, ZnypBean.class, netWorkCallBack);
    }

    public void load(boolean bFirstPage, String areaCode, String classCode, String status, String title, String supplyOrDemand, String userCode,String longtitude,String latitude) {
        if (!mIsRunning && NetUtils.isNetworkConnected()) {
            mIsRunning = true;
            mIsFirstPage = bFirstPage;
            if (bFirstPage) {
                Map<String, String> params = new HashMap<>();
                // Fields checked with StringUtils.isEmpty are sent as empty strings when empty, so
                // the server always receives every key.
                params.put("areaCode", StringUtils.isEmpty(areaCode) ? "" : areaCode);
                params.put("classCode", StringUtils.isEmpty(classCode) ? "" : classCode);
                params.put("status", StringUtils.isEmpty(status) ? "" : status);
                params.put("title", StringUtils.isEmpty(title) ? "" : title);
                // supplyOrDemand and the coordinates are only checked for null, so any other
                // value, blank included, passes through unchanged.
                params.put("supplyOrDemand", supplyOrDemand == null ? "" : supplyOrDemand);
                // The userCode argument is sent under the key userName.
                params.put("userName", StringUtils.isEmpty(userCode) ? "" : userCode);
                params.put("longitude", longtitude == null ? "" : longtitude);
                params.put("latitude", latitude == null ? "" : latitude);
                mPage.init(params);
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
