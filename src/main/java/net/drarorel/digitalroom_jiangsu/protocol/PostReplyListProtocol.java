/*
 * Loads the replies of one question page by page through a Page object bound to the
 * question-detail endpoint, which reports results to the callback given at construction. A load
 * with isFirstPage true starts at the first page for a question id, and false asks Page for the
 * next one. A busy flag blocks every later load until the caller calls setRunning(false).
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import com.huangfei.library.utils.NetUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.PostReply;

public class PostReplyListProtocol {

    private boolean mIsRunning;
    private Page<PostReply> mPage;
    private boolean mIsFirstPage;
    private int mPageSize = 15;

    public PostReplyListProtocol(Page.NetWorkCallBack<PostReply> netWorkCallBack) {
        mPage = new Page<>(mPageSize, 0, "https://qa.example/expertApi/api/GetQuestion/GetQuestionDetail", PostReply.class, netWorkCallBack);
    }

    public void load(boolean isFirstPage, int postId) {
        if (mIsRunning || !NetUtils.isNetworkConnected()) {
            return;
        }
        mIsRunning = true;
        mIsFirstPage = isFirstPage;
        // Only the first page sends questionID, because nextPage takes no arguments, so a
        // different postId passed with false has no effect.
        if (isFirstPage) {
            Map<String, String> params = new HashMap<>();
            params.put("questionID", postId+"");
            mPage.init(params);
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
