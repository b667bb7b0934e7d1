/*
 * Loads the question-and-answer list page by page through a Page object bound to the auto-answer
 * list endpoint, with optional zone, column, keyword and sort filters. A first-page load passes
 * the filters to Page.init, and later loads call nextPage without them, so new filter values take
 * effect only with isFirstPage true. A busy flag blocks loads until the caller calls
 * setRunning(false).
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.QuestionAndAnswer;

public class QuestionAndAnswerListProtocol {

    private boolean mIsRunning;
    private Page<QuestionAndAnswer> mPage;
    private boolean mIsFirstPage;
    private int mPageSize = 15;
    private Context mContext;

    public QuestionAndAnswerListProtocol(Context context, Page.NetWorkCallBack<QuestionAndAnswer> netWorkCallBack) {
        mContext = context;
        mPage = new Page<>(mPageSize, 0, "https://qa.example/expertApi/api/GetAutoAnswer/GetAutoAnswerList", QuestionAndAnswer.class, netWorkCallBack);
    }

    public void load(boolean isFirstPage, String zoneName, long kindCode, String keyword, String sort) {
        if (mIsRunning || !NetUtils.isNetworkConnected()) {
            return;
        }
        mIsRunning = true;
        mIsFirstPage = isFirstPage;
        if (isFirstPage) {
            // Every filter is sent even when unused, as an empty string. A blank zone or the
            // whole-nation label, kindCode 0, a blank keyword and a null sort all become "".
            Map<String, String> params = new HashMap<>();
            //地区
            params.put("zoneName", (StringUtils.isEmpty(zoneName) || mContext.getString(R.string.the_whole_nation).equals(zoneName)) ? "" : zoneName);
            //栏目
            params.put("kindCode", kindCode == 0 ? "" : kindCode + "");
            //搜索关键字
            params.put("keyWord", StringUtils.isEmpty(keyword) ? "" : keyword);
            //排序
            params.put("paiXu", sort == null ? "" : sort);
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
