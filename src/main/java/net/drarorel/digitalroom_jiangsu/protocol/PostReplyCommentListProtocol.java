/*
 * Loads pages of comments for one reply through a shared Page helper with 15 items per page. It
 * starts with an init call that carries the replyID and continues with nextPage.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import com.huangfei.library.utils.NetUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.PostReplyComment;

public class PostReplyCommentListProtocol {

    private Page<PostReplyComment> mPage;
    private int mPageSize = 15;
    private boolean mIsRunning;
    private boolean mIsFirstPage;

    public PostReplyCommentListProtocol(Page.NetWorkCallBack<PostReplyComment> netWorkCallBack) {
        mPage = new Page<>(mPageSize, 0, "https://expert-consult.example/expertApi/api/GetQuestion/GetQuestionDetail", PostReplyComment.class,netWorkCallBack);
    }

    /**
     * Does nothing, silently, when a load is already running or there is no network. Nothing here
     * clears mIsRunning, so the caller must call setRunning(false) after each page result, or
     * later loads are skipped.
     */
    public void load(boolean isFirstPage, int replyID) {
        if (!mIsRunning && NetUtils.isNetworkConnected()) {
            mIsRunning = true;
            mIsFirstPage = isFirstPage;
            if (isFirstPage) {
                Map<String, String> params = new HashMap<>();
                params.put("replyID", replyID + "");
                mPage.init(params);
            } else {
                mPage.nextPage();
            }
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
