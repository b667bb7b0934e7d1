/*
 * Pages through the live-video list by delegating to a Page object built with the page size and
 * the list URL. load does nothing while a load is in progress or when there is no network. A
 * first-page call restarts the Page with a status filter, and any other call asks it for the next
 * page. Within this class the running flag is cleared only by setRunning, so the caller must call
 * setRunning(false) after each page arrives or later loads are ignored.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.PeiXunListBean;

/**
 * 直播厅列表网络加载
 */

public class GetZhiBoVideoListProtocol {
    private Context mContext;
    private boolean mIsFirstPage;
    private boolean mIsRunning;
    private int mPageSize = 15;
    private Page<PeiXunListBean> mPage;

    public GetZhiBoVideoListProtocol(Context context, int pageSize, Page.NetWorkCallBack<PeiXunListBean> callBack) {
        mContext = context;
        mPageSize = pageSize;
        mPage = new Page<>(pageSize, 0, "http://portal.example/api/Video/GetZhiBoListByWhere", PeiXunListBean.class, callBack);
    }

    public void load(boolean isFirstPage, String iszhibo, String zhibozhuangtai, String datetimestr, String code, String typename) {
        if (mIsRunning)
            return;
        if (NetUtils.isNetworkConnected()) {
            mIsRunning = true;
            mIsFirstPage = isFirstPage;
            // isFirstPage is recorded before the request so the caller can tell, when results
            // arrive, whether to replace or append its list.
            if (isFirstPage) {
                Map<String, String> params = new HashMap<>();
                // A null or empty status becomes an empty string, so the zhuangtai key is always
                // present when the Page restarts.
                params.put("zhuangtai", StringUtils.isEmpty(zhibozhuangtai) ? "" : zhibozhuangtai);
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
        this.mIsRunning = running;
    }

    public boolean isLastPage() {
        return mPage.isLastPage();
    }
}
