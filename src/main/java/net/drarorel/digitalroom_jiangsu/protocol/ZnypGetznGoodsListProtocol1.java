/*
 * Requests the same ADD_ZNYP_GOODSLIST goods list in pages of 150 rather than 15. The first load
 * sends the filters to a Page, and later loads fetch the next page. A running flag blocks
 * overlapping calls until the owner calls setRunning(false).
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.model.ZnypBean;

public class ZnypGetznGoodsListProtocol1 {
    private Page<ZnypBean> mPage;
    /**
     * This value is used only in the constructor; at 150 items per request, a list of 400 goods
     * takes three loads: 150, 150, then 100.
     */
    private int mPageSize = 150;
    private boolean mIsFirstPage;
    private boolean mIsRunning;

    public ZnypGetznGoodsListProtocol1(Page.NetWorkCallBack<ZnypBean> netWorkCallBack) {
        mPage = new Page<>(mPageSize, 0, URLConstants.ADD_ZNYP_GOODSLIST, ZnypBean.class, netWorkCallBack);
    }

    public void load(boolean bFirstPage, String areaCode, String classCode, String status, String keyWord, String supplyOrDemand, String name, String longitude, String latitude) {
        if (!mIsRunning && NetUtils.isNetworkConnected()) {
            mIsRunning = true;

            mIsFirstPage = bFirstPage;

            if (bFirstPage) {
                Map<String, String> params = new HashMap<>();
                params.put("areaCode", StringUtils.isEmpty(areaCode) ? "" : areaCode);
                params.put("classCode", StringUtils.isEmpty(classCode) ? "" : classCode);
                params.put("status", StringUtils.isEmpty(status) ? "" : status);
                // The keyWord argument is sent under the key title and name under userName, the
                // same keys the 15-item version uses.
                params.put("title", StringUtils.isEmpty(keyWord) ? "" : keyWord);
                params.put("supplyOrDemand", supplyOrDemand == null ? "" : supplyOrDemand);
                params.put("userName", StringUtils.isEmpty(name) ? "" : name);
                // The coordinates are only null-checked, so an empty string from the caller is
                // sent as is.
                params.put("longitude", longitude == null ? "" : longitude);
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
