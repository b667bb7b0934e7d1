/*
 * Fetches paged top-news items of one kind through Page. The first-page request carries a fixed
 * action value and the kind code; later pages are requested with nextPage and take no new kind
 * code. A running flag set by load and cleared only through setRunning keeps loads from
 * overlapping.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.NyttListBean;

public class NyttMoreListProtocol {
    private Page<NyttListBean> mPage;
    private boolean mIsRunning;
    private boolean mIsFirstPage;
    private int mPageSize = 15;

    public NyttMoreListProtocol(Page.NetWorkCallBack<NyttListBean> netWorkCallBack) {
        mPage = new Page<NyttListBean>(mPageSize, 0, "http://service-c.example/DataCenter/CommonHandler.ashx", NyttListBean.class, netWorkCallBack);
    }

    public void load(boolean isFirstPage, String kindCode) {
        if (mIsRunning || !NetUtils.isNetworkConnected()) {
            return;
        }
        mIsRunning = true;
        mIsFirstPage = isFirstPage;
        if (isFirstPage) {
            Map<String, String> params = new HashMap<>();
            params.put("action", "apptopnews");
            // An empty kind code is still sent as an empty string, so the key is always present.
            params.put("kindCode", StringUtils.isEmpty(kindCode) ? "" : kindCode);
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
