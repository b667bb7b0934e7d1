/*
 * Loads a user's sign-in records ten at a time through a Page aimed at a fixed records endpoint,
 * and delivers ShuWuDaKaLogBean items to the caller's page callback. A first-page load builds a
 * query map from userName and resType and hands it to Page.init. Later loads call nextPage with no
 * arguments. mIsRunning blocks further loads until the owner resets it with setRunning(false).
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import com.huangfei.library.utils.NetUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.ShuWuDaKaLogBean;

/**
 * 书屋打卡签到记录列表请求
 * */

public class GetDakaListProtocol {
    private Page<ShuWuDaKaLogBean> mPage;
    private boolean mIsRunning;
    private int mPageSize = 10;
    private boolean mIsFirstPage;

    public GetDakaListProtocol(Page.NetWorkCallBack<ShuWuDaKaLogBean> pageNetWorkCallBack) {
        // The page size and a starting value of 0 are fixed here; only the query map changes
        // between first-page loads.
        mPage = new Page<ShuWuDaKaLogBean>(mPageSize, 0, "https://portal.example/api/SignIn/GetSignInRecords",
                ShuWuDaKaLogBean.class, pageNetWorkCallBack);
    }

    /**
     * 判断是不是第一页
     *
     * @return
     */
    public boolean isFirstPage() {
        return mIsFirstPage;
    }

    /**
     * 加载打卡记录
     *
     * @param isFirstPage
     */
    public void load(final boolean isFirstPage, String userName,String resType) {
        // Checked before connectivity, so a blocked call returns without touching the network
        // state.
        if (mIsRunning) {
            return;
        }
        if (!NetUtils.isNetworkConnected()) {
            return;
        }
        mIsRunning = true;
        mIsFirstPage = isFirstPage;
        if (isFirstPage) {
            // The filters are rebuilt only on this path, so a new user or type takes effect only
            // on the next first-page load.
            Map<String, String> map = new HashMap<String, String>();
            map.put("userName", userName);
            map.put("resType", resType);
            mPage.init(map);
        } else {
            // userName and resType are not used on this path; values passed with a later page are
            // ignored.
            mPage.nextPage();
        }
    }

    public void setRunning(boolean running) {
        mIsRunning = running;
    }

    public boolean isLastPage() {
        return mPage.isLastPage();
    }
}
