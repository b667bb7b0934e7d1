/*
 * Requests a paged list of ExercisePingFenBean items for one activity id through a shared Page
 * helper, which delivers each page to the callback passed to the constructor. A first-page load
 * builds the query and starts paging over, while any later load asks Page for the next page. The
 * mIsRunning flag blocks overlapping loads, and nothing here clears it, so the caller must call
 * setRunning(false) after each result or later loads are ignored.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.ExercisePingFenBean;

public class ExerciseCenterPingFenListProtocol {

    private Page<ExercisePingFenBean> mPage;
    private Context mContext;
    private boolean mIsFirstPage;
    private boolean mIsRunning;
    private int mPageSize = 10;
    public ExerciseCenterPingFenListProtocol(Context context, int pagesize,Page.NetWorkCallBack<ExercisePingFenBean> netWorkCallBack) {
        mContext = context;
        // A page size of 0 falls back to mPageSize, so passing 0 gives pages of 10 items, while a
        // value such as 20 is used as given.
        if (pagesize==0)
            mPage = new Page<>(mPageSize, 0, "https://activity.example/api/Activityinfo/GetActScore", ExercisePingFenBean.class, netWorkCallBack);
        else
            mPage = new Page<>(pagesize, 0, "https://activity.example/api/Activityinfo/GetActScore", ExercisePingFenBean.class, netWorkCallBack);
    }
    private String userName = "";
    public String getUserName() {
        return userName;
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }
    public void load(boolean isFirstPage, String actId) {
        // Returns with no callback at all when a load is already running or the device is offline.
        if (mIsRunning || !NetUtils.isNetworkConnected()) return;
        mIsRunning = true;
        mIsFirstPage = isFirstPage;
        if (isFirstPage) {
            Map<String, String> map = new HashMap<>();
            // A null or empty actId is sent as an empty string.
            map.put("actId", StringUtils.isEmpty(actId) ? "" : actId);
            mPage.init(false, map);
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
