/*
 * Loads the paged prize list, 15 per page, through a Page object built with a fixed endpoint and
 * the caller's callback. A first-page load passes the ordering and recommendation filters to
 * Page.init, and later loads call Page.nextPage. The busy flag is set by load and cleared only
 * through setRunning, which the owner must call after each page.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import com.huangfei.library.utils.NetUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.JFDJ_jiangxiangBean;

public class JFDJ_JXListProtocol {
    private Page<JFDJ_jiangxiangBean> mPage;
    private int mPageSize         = 15;
    private boolean mIsFirstPage;
    private boolean mIsRunning;

    public JFDJ_JXListProtocol(Page.NetWorkCallBack<JFDJ_jiangxiangBean> netWorkCallBack) {

        mPage = new Page<>(mPageSize, 0, "https://portal.example/api/Prize/GetPrizeinfoList", JFDJ_jiangxiangBean.class, netWorkCallBack);
    }

    public void load(boolean isFirstPage,String orderby,String isRecommend) {
        // Returns with no toast when busy or offline, so a dropped call gives no feedback.
        if (mIsRunning || !NetUtils.isNetworkConnected())
            return;

        mIsRunning  = true;
        mIsFirstPage = isFirstPage;

        if(isFirstPage){
            Map<String, String> params = new HashMap<String, String>();
            // A null argument becomes the text "null" through the concatenation, so both keys are
            // always sent.
            params.put("orderby", orderby +"");
            params.put("isRecommend", isRecommend +"");
            mPage.init(params);
        }else{
            mPage.nextPage();
        }
    }

    public boolean isFirstPage() {
        return mIsFirstPage;
    }

    public void setRunning(boolean isRunning) {
        mIsRunning = isRunning;
    }

    /**
     * Delegates to Page, which tracks how far paging has gone.
     */
    public boolean isLastPage() {
        return mPage.isLastPage();
    }
}
