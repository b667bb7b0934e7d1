/*
 * Pages through BookStoreBean items six at a time through a Page bound to a fixed endpoint. A
 * first-page load stores userName and resType as params through init; later loads call nextPage.
 * Every accepted load sets mIsRunning, and only setRunning clears it.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import com.huangfei.library.utils.NetUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.BookStoreBean;

public class BookStoreListProtocol {

    private boolean mIsFirstPage;
    private boolean mIsRunning;
    private int mPageSize = 6;

    private Page<BookStoreBean> mPage;

    public BookStoreListProtocol(Page.NetWorkCallBack<BookStoreBean> netWorkCallBack) {
        mPage = new Page<>(mPageSize, 0, "https://reading.example/api/Bookshelf/GetBookshelf", BookStoreBean.class, netWorkCallBack);
    }

    /**
     * Ignored while a previous load is unreleased or the device is offline; no callback follows in
     * either case.
     */
    public void load(boolean isFirstPage, String userName, String resType) {
        if (mIsRunning) //如果调用还没返回先return
            return;
        if (!NetUtils.isNetworkConnected()) {
            return;
        }

        mIsRunning = true;
        mIsFirstPage = isFirstPage;

        if (isFirstPage) {
            Map<String, String> params = new HashMap<>();
            params.put("userName", userName);
            params.put("resType", resType);
            mPage.init(params);
        } else {
            mPage.nextPage();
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
