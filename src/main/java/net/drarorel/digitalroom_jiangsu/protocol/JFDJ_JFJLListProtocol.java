/*
 * Loads the user's paged prize-redemption records, 15 per page, through a Page object built with a
 * fixed endpoint and the caller's callback. A first-page load sends the username and time range to
 * Page.init, and later loads call Page.nextPage. The owner must reset the busy flag with
 * setRunning(false) after each result, because nothing in this class clears it.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import com.huangfei.library.utils.NetUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.JFDJ_JFJLBean;

/**
 * 兑奖记录列表请求
 */
public class JFDJ_JFJLListProtocol {
    private Page<JFDJ_JFJLBean> mPage;
    private int mPageSize         = 15;
    private boolean mIsFirstPage;
    private boolean mIsRunning;

    public JFDJ_JFJLListProtocol(Page.NetWorkCallBack<JFDJ_JFJLBean> netWorkCallBack) {

        mPage = new Page<>(mPageSize, 0, "https://portal.example/api/Prize/GetDuiJiangPersonalList", JFDJ_JFJLBean.class, netWorkCallBack);
    }

    public void load(boolean isFirstPage,String username,String starttime,String endtime) {
        // Busy or offline calls are dropped without notice.
        if (mIsRunning || !NetUtils.isNetworkConnected())
            return;

        mIsRunning  = true;
        mIsFirstPage = isFirstPage;

        if(isFirstPage){
            Map<String, String> params = new HashMap<String, String>();
            // Appending "" turns a null argument into the text "null", so all three keys are
            // always present.
            params.put("username", username +"");
            params.put("starttime", starttime +"");
            params.put("endtime", endtime +"");
            mPage.init(params);
        }else{
            mPage.nextPage();
        }
    }

    public boolean isFirstPage() {
        return mIsFirstPage;
    }

    /**
     * The only way the busy flag returns to false; load stays blocked until the owner calls this.
     */
    public void setRunning(boolean isRunning) {
        mIsRunning = isRunning;
    }

    public boolean isLastPage() {
        return mPage.isLastPage();
    }
}
