/*
 * Loads a ranking list of ExerRankBean items page by page from GetRankAnswer through a Page
 * helper, twenty per page. A first-page load sends the user name to init(false, params), and any
 * other load calls nextPage. The busy flag set by load is cleared only through setRunning, so the
 * caller must reset it after each page or later loads are ignored.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.ExerRankBean;

public class ExerRankListProtocol {

    private Context mContext;

    private boolean mIsRunning;
    private boolean mIsFirstPage;

    private Page<ExerRankBean> mPage;
    private int mPageSize = 20;
    /**
     * Held only for getUserName and setUserName; load uses its own userName parameter, not this
     * field.
     */
    private String userName = "";
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public ExerRankListProtocol(Context context, Page.NetWorkCallBack<ExerRankBean> netWorkCallBack) {
        mContext = context;

        mPage = new Page<ExerRankBean>(mPageSize, 4, "http://answer.example/AnswerQuestionApi/GetRankAnswer", ExerRankBean.class, netWorkCallBack);
    }

    public void load(boolean isFirstPage,String userName) {
        // Calls made while busy or offline are dropped without notice.
        if (!mIsRunning && NetUtils.isNetworkConnected()) {
            mIsRunning = true;
            mIsFirstPage = isFirstPage;

            if (mIsFirstPage) {
                Map<String, String> params = new HashMap<>();
                // No "hy_" prefix is stripped here; a name that StringUtils.isEmpty reports as
                // empty is sent as an empty string.
                params.put("userName", StringUtils.isEmpty(userName) ? "" : userName);
                mPage.init(false, params);
            } else {
                // nextPage takes no parameters, so the userName given on a non-first call is not
                // sent from here.
                mPage.nextPage();
            }
        }
    }

    public boolean isFirstPage() {
        return mIsFirstPage;
    }

    public void setRunning(boolean isRunning) {
        this.mIsRunning = isRunning;
    }

    public boolean isLastPage() {
        return mPage.isLastPage();
    }

}
