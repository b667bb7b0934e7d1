/*
 * Loads a paged list of RDZTBean items, ten per page, from a fixed endpoint through a Page object
 * that delivers each page to the caller's Page.NetWorkCallBack. A reset call sends the code and
 * withImg parameters and starts paging over, while any other call asks Page for the next page. A
 * busy flag blocks overlapping loads and is cleared only by setRunning, so the caller must call
 * setRunning(false) after each page or failure.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.RDZTBean;

/**
 * 获取最新热点列表
 */
public class GetRDZTListProtocol
{
    private Context mContext;
    private int mPageSize = 10;
    private Page<RDZTBean> mPage;
    private boolean mIsFirstPage;
    private boolean mIsRunning;

    public GetRDZTListProtocol(Context context, Page.NetWorkCallBack<RDZTBean> callBack)
    {
        this.mContext = context;
        mPage = new Page<>(mPageSize, 0, "https://bookroom-api.example/api/CommonRes/GetRDZTResListNew",
                RDZTBean.class, callBack);
    }

    public void load(boolean isReset, String code)
    {
        // Offline calls and calls made while busy return silently, with no toast and no callback.
        if (!mIsRunning && NetUtils.isNetworkConnected())
        {
            mIsRunning = true;
            mIsFirstPage = isReset;
            if (isReset)
            {
                Map<String, String> params = new HashMap<>();
                params.put("code", StringUtils.isEmpty(code) ? "" : code);
                params.put("withImg", "true");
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
