/*
 * Drives paged loading of DailyAWord items through a Page that is built for the caller's URL with
 * a page size of 15. load refuses to start while mIsRunning is set or when offline. Otherwise it
 * resets the Page for the first page or moves it to the next page. The flag is never cleared
 * inside this class, so the owner must call setRunning(false) once a page result arrives, or every
 * later load is ignored.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import com.huangfei.library.utils.NetUtils;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.DailyAWord;

public class GetDailyAWordListProtocol {
    private Page<DailyAWord> mPage;
    private boolean mIsRunning;
    /**
     * Passed to the Page constructor together with a starting value of 0.
     */
    private int mPageSize = 15;
    private boolean mIsFirstPage;

    public GetDailyAWordListProtocol( String url,
                                  Page.NetWorkCallBack<DailyAWord> pageNetWorkCallBack) {
        mPage = new Page<DailyAWord>(mPageSize, 0, url,
                DailyAWord.class, pageNetWorkCallBack);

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
     * 请求  获取每日一句列表
     * @param isFirstPage
     */
    public void load(final boolean isFirstPage) {
        if (mIsRunning) {
            return;
        }
        if (!NetUtils.isNetworkConnected()) {
            return;
        }
        mIsRunning = true;
        // Recorded before the request is sent, so the owner can read isFirstPage while it handles
        // the result.
        mIsFirstPage = isFirstPage;
        if (isFirstPage) {
            mPage.init(false);
        } else {
            mPage.nextPage();
        }
    }

    /**
     * The only way mIsRunning returns to false; callers use it from their page callback.
     */
    public void setRunning(boolean running) {
        mIsRunning = running;
    }

    public boolean isLastPage() {
        return mPage.isLastPage();
    }
}
