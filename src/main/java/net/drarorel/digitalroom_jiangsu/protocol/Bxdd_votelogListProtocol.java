/*
 * Loads personal vote records page by page for a list screen by wrapping a shared Page object,
 * which sends the requests and reports results to the supplied callback. A first-page load builds
 * the filter map and restarts paging, and a later load asks Page for the next page. Callers must
 * clear the busy flag through setRunning(false) once a result arrives, or every further load is
 * ignored.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.Bxdd_votelogbean;

public class Bxdd_votelogListProtocol {
    private Page<Bxdd_votelogbean> mPage;
    private Context mContext;
    /**
     * Set by load and cleared only through setRunning, so it stays true until the caller resets
     * it.
     */
    private boolean mIsRunning;
    private boolean mIsFirstPage;
    private int mPageSize = 10;

    public Bxdd_votelogListProtocol(Context context, Page.NetWorkCallBack<Bxdd_votelogbean> netWorkCallBack) {
        mContext = context;
        mPage = new Page(mPageSize, 8, "https://portal.example/BXDD/GetPersonalVoteList",
                Bxdd_votelogbean.class, netWorkCallBack);
    }

    public void load(boolean isFirstPage, String VoteName, String UserName, String StartTime, String EndTime) {
        // A call while busy or offline returns without a toast and leaves both flags unchanged.
        if (mIsRunning || !NetUtils.isNetworkConnected()) {
            return;
        }
        mIsRunning = true;
        mIsFirstPage = isFirstPage;
        if (isFirstPage) {
            Map<String, String> params = new HashMap<>();
            // Every filter key is always sent, and a value StringUtils.isEmpty treats as empty
            // goes out as an empty string.
            params.put("VoteName",StringUtils.isEmpty(VoteName)?"":VoteName);
            params.put("UserName",StringUtils.isEmpty(UserName)?"":UserName);
            params.put("StartTime",StringUtils.isEmpty(StartTime)?"":StartTime);
            params.put("EndTime",StringUtils.isEmpty(EndTime)?"":EndTime);
            mPage.init(false,params);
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
