/*
 * Loads a paged list of ListenBookBean items, six per page, from a fixed endpoint through a Page
 * object that reports to the caller's Page.NetWorkCallBack. A reset sends the type and keyword
 * filters and starts over, while other calls ask Page for the next page. load sets a busy flag
 * that only setRunning clears, so the caller must call setRunning(false) once each page arrives.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.ListenBookBean;

/**
 * 获取时政资讯列表
 */
public class GetSZZXListProtocol
{
    private Context mContext;
    private int mPageSize = 6;
    private Page<ListenBookBean> mPage;
    private boolean mIsFirstPage;
    private boolean mIsRunning;

    public GetSZZXListProtocol(Context context, Page.NetWorkCallBack<ListenBookBean> callBack)
    {
        this.mContext = context;
        mPage = new Page<>(mPageSize, 0, "https://bookroom-api.example/api/CommonRes/GetDdjdList",
                ListenBookBean.class, callBack);
    }

    public void load(boolean isReset, String type, String keyword)
    {
        // Offline or busy calls return without feedback, and isFirstPage keeps the value from the
        // last accepted call.
        if (!mIsRunning && NetUtils.isNetworkConnected())
        {
            mIsRunning = true;
            mIsFirstPage = isReset;
            if (isReset)
            {
                Map<String, String> params = new HashMap<>();
                params.put("type", StringUtils.isEmpty(type) ? "" : type);
                params.put("keyword", StringUtils.isEmpty(keyword) ? "" : keyword);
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
