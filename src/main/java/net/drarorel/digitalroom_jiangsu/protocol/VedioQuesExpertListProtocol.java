/*
 * Pages through the expert list, filtered by zone level, real name and user name, and hands the
 * requests and the delivery of results to a Page of ExpertHeBei. The first load() builds the
 * filter map and initialises the Page; later calls only ask it for the next page, reusing the
 * filters it already holds. load() sets mIsRunning, but only setRunning ever clears it, so the
 * caller must call setRunning(false) when a page arrives or no further load will start.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.model.ExpertHeBei;

/**
 * 获取专家列表
 */
public class VedioQuesExpertListProtocol {

    private Context mContext;

    private Page<ExpertHeBei> mPage;

    private boolean mIsFirstPage;

    private boolean mIsRunning;

    /**
     * Page size given to the Page; each request asks for up to 15 experts.
     */
    private int mPageSize=15;

    public VedioQuesExpertListProtocol(Context context, Page.NetWorkCallBack<ExpertHeBei> callBack) {
        mContext = context;
        mPage = new Page<>(mPageSize, 0, URLConstants.API_GETEXPERTS, ExpertHeBei.class, callBack);
    }

    /**
     * Calls made offline or while a load is running are ignored without any toast.
     */
    public void load(boolean isFirstPage, String zoneLevel,String realName,String userName) {
        if (mIsRunning || !NetUtils.isNetworkConnected()) {
            return;
        }
        mIsRunning = true;


        mIsFirstPage = isFirstPage;

        if (isFirstPage) {
            Map<String, String> params = new HashMap<>();
            // Null or empty filters are sent as empty strings, so all three keys are always
            // present.
            params.put("realName", StringUtils.isEmpty(realName) ? "" : realName);
            params.put("zoneLevel", StringUtils.isEmpty(zoneLevel) ? "" : zoneLevel);
            params.put("userName", StringUtils.isEmpty(userName) ? "" : userName);
            mPage.init(false, params);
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

    /**
     * The answer comes straight from the Page.
     */
    public boolean isLastPage() {
        return mPage.isLastPage();
    }
}
