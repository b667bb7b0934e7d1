/*
 * Loads the notice list page by page through a Page helper. load either restarts from the first
 * page or asks Page for the next one. mIsRunning blocks any new request until setRunning(false) is
 * called, and nothing in this class calls it.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import com.huangfei.library.utils.NetUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.TongzhiBean;

public class MessageListProtocol {
    private int mPageSize = 15;
    private Page<TongzhiBean> mPage;
    private boolean mIsRunning;
    private boolean mIsFirstPage;

    public MessageListProtocol(Page.NetWorkCallBack<TongzhiBean> callBack) {
        mPage = new Page<>(mPageSize, 0, "https://notices.portal.example/yptapi/api/NoticeInfo/GetNoticeInfo", TongzhiBean.class, callBack);
    }

    public void load(boolean isFirstPage) {
        if (mIsRunning) return;
        if (!NetUtils.isNetworkConnected()) return;
        mIsRunning = true;
        mIsFirstPage = isFirstPage;
        // Logged-in users go through init(true, map) with an empty map. Guests go through the
        // one-argument init with nyUserName set to an empty string.
        if (isFirstPage) {
            Map<String, String> map = new HashMap<>();
            if (UserDao.getInstance().isLogin()) {
                mPage.init(true, map);
            } else {
                map.put("nyUserName", "");
                mPage.init(map);
            }
        } else {
            mPage.nextPage();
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
