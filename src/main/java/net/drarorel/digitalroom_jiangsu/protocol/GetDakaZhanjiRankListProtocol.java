/*
 * Loads the sign-in activity ranking ten entries at a time through a Page aimed at a fixed ranking
 * endpoint, and emits ShuWuDaKActiveRankBean items to the caller's page callback. A first-page
 * load sends depCode and passes it to Page.init. Later loads call nextPage and ignore the
 * argument. mIsRunning stays set after each load until the owner calls setRunning(false), and
 * until then new loads are dropped.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import com.huangfei.library.utils.NetUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.ShuWuDaKActiveRankBean;

public class GetDakaZhanjiRankListProtocol {
    private Page<ShuWuDaKActiveRankBean> mPage;
    private boolean mIsRunning;
    private int mPageSize = 10;
    private boolean mIsFirstPage;

    public GetDakaZhanjiRankListProtocol(Page.NetWorkCallBack<ShuWuDaKActiveRankBean> pageNetWorkCallBack) {
        mPage = new Page<ShuWuDaKActiveRankBean>(mPageSize, 0, "https://portal.example/api/SignIn/GetActivationRank",
                ShuWuDaKActiveRankBean.class, pageNetWorkCallBack);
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
     * 加载打卡活跃排行
     *
     * @param isFirstPage
     */
    public void load(final boolean isFirstPage, String depCode) {
        if (mIsRunning) {
            return;
        }
        if (!NetUtils.isNetworkConnected()) {
            return;
        }
        mIsRunning = true;
        mIsFirstPage = isFirstPage;
        if (isFirstPage) {
            Map<String, String> map = new HashMap<String, String>();
            // The depCode argument is sent under the key zCode; this is the only filter the
            // ranking request carries.
            map.put("zCode", depCode);
            mPage.init(map);
        } else {
            // depCode is not used here, so changing it needs a new first-page load.
            mPage.nextPage();
        }
    }

    /**
     * The owner clears the flag here after each page result, otherwise no further page can be
     * requested.
     */
    public void setRunning(boolean running) {
        mIsRunning = running;
    }

    public boolean isLastPage() {
        return mPage.isLastPage();
    }
}
