/*
 * Pages through a gallery work list filtered by code and status. It drives a shared Page object,
 * which performs the requests and reports each page to the callback given at construction. load
 * either starts over with a fresh parameter map or asks Page for the next page. mIsRunning blocks
 * overlapping loads and stays set until the caller clears it with setRunning(false).
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.PicGatherBean;

public class PicGatherListProtocol {
    private Context mContext;

    private Page<PicGatherBean> mPage;
    private boolean mIsRunning;
    private boolean mIsFirstPage;
    /**
     * The field initializer runs before the constructor body, so Page is built with a page size of
     * 10.
     */
    private int mPageSize = 10;
    public PicGatherListProtocol(Context context, Page.NetWorkCallBack<PicGatherBean> callBack) {
        mContext = context;
        mPage = new Page<>(mPageSize, 0,
                "http://gallery.example/bchzj/api/workapi/getworklist", PicGatherBean.class, callBack);
    }
    public void load(boolean isFirstPage, String code, String status) {
        if (mIsRunning) {
            return;
        }
        if (!NetUtils.isNetworkConnected()) {
            return;
        }
        mIsRunning = true;
        mIsFirstPage = isFirstPage;
        if (isFirstPage) {
            Map<String, String> params = new HashMap<>();
            // Null and empty values are both sent as an empty string, so the key is always present
            // in the request.
            params.put("code",StringUtils.isEmpty(code)?"":code);
            params.put("status",StringUtils.isEmpty(status)?"":status);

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
