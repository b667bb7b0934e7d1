/*
 * Loads the user's posts a page at a time, 15 per page, from a URL given at construction, through
 * a Page object that reports to the caller's callback. load(true) restarts at page one and
 * load(false) asks for the next page. A running flag, reset only through setRunning, keeps the two
 * from overlapping.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import com.huangfei.library.utils.NetUtils;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.Post;

/**
 * function:我的帖子
 */
public class MyPostListProtocol {
    private int mPageSize = 15;
    private Page<Post> mPage;
    private boolean mIsFirstPage;
    private boolean mIsRunning;

    @SuppressWarnings("unchecked")
    public MyPostListProtocol(String url, Page.NetWorkCallBack<Post> netWorkCallBack) {
        mPage = new Page<>(15, 0, url, Post.class, netWorkCallBack);
    }

    public void load(boolean isFirstPage) {
        if (mIsRunning || !NetUtils.isNetworkConnected())
            return;
        mIsRunning = true;
        mIsFirstPage = isFirstPage;
        if (isFirstPage) {
            // Unlike the class-based lists, the first page here is started with a boolean flag
            // rather than a parameter map.
            mPage.init(true);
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
