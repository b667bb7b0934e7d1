/*
 * Loads a paged list of SFHBean entries, fifteen per page, from
 * URLConstants.GET_MODEL_SHIFANHU_LIST through a Page object that reports to the caller's
 * callback. A reset sends the userName and person filters and starts paging over, while any other
 * call asks Page for the next page. The busy flag set by load is cleared only by setRunning, which
 * the caller must call after each page.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.model.SFHBean;

/**
 * 获取示范户列表
 */
public class GetSFHListProtocol
{
    private Context mContext;
    private int mPageSize = 15;
    private Page<SFHBean> mPage;
    private boolean mIsFirstPage;
    private boolean mIsRunning;

    public GetSFHListProtocol(Context context, Page.NetWorkCallBack<SFHBean> callBack)
    {
        this.mContext = context;
        mPage = new Page<>(mPageSize, 0, URLConstants.GET_MODEL_SHIFANHU_LIST,
                SFHBean.class, callBack);
    }

    public void load(boolean isReset, String userName, String name)
    {
        if (!mIsRunning && NetUtils.isNetworkConnected())
        {
            mIsRunning = true;
            mIsFirstPage = isReset;
            // Null or empty filters become empty strings, so both keys are present in every reset
            // query.
            if (isReset)
            {
                Map<String, String> params = new HashMap<>();
                params.put("userName", StringUtils.isEmpty(userName) ? "" : userName);
                params.put("person", StringUtils.isEmpty(name) ? "" : name);
                mPage.init(false, params);
            } else
            {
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
