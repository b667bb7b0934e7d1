/*
 * Pages through a fixed news list by delegating every request to a Page built with the given page
 * size and result callback. load either restarts from the first page or asks Page for the next
 * one, and it does nothing while a load is in flight or the device is offline.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import com.huangfei.library.utils.NetUtils;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.News;

public class NewsInformationListProtocol {
    private Page<News> mPage;
    private boolean mIsRunning;
    private boolean mIsFirstPage;

    public NewsInformationListProtocol(int pageSize, Page.NetWorkCallBack<News> netWorkCallBack) {
        mPage = new Page<News>(pageSize, 0, "https://service-b.example/expertApi/api/GetNongyeNews/GetNews", News.class,
                netWorkCallBack);
    }

    public void load(boolean isFirstPage) {
        // mIsRunning is cleared only through setRunning, so the caller must call setRunning(false)
        // when the page callback finishes or every later load is ignored.
        if (mIsRunning || !NetUtils.isNetworkConnected()) {
            return;
        }
        mIsRunning = true;
        mIsFirstPage = isFirstPage;
        if (isFirstPage) {
            mPage.init();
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
