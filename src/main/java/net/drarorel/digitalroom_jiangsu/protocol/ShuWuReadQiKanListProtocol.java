/*
 * Loads pages of ShuWuReadQiKanBean items through a Page. On the first page it sends a category
 * code and keyword with a fixed province value, and later calls use nextPage. load sets mIsRunning
 * and only setRunning clears it, so the callback's owner must reset it after each result or error
 * before another load is accepted.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.ShuWuReadQiKanBean;

public class ShuWuReadQiKanListProtocol
{
    private boolean mIsRunning, mIsFirstPage;
    private Page<ShuWuReadQiKanBean> mPage;
    private int mPageSize = 10;
    private String userName = "";
    private Context mContext;

    public ShuWuReadQiKanListProtocol(Context context, int pageSize, Page.NetWorkCallBack<ShuWuReadQiKanBean> callBack)
    {
        mPageSize = pageSize;
        mPage = new Page<>(pageSize, 0, "https://reading-room.example/api/CommonRes/GetQiKanList", ShuWuReadQiKanBean.class, callBack);
    }

    /**
     * Only the field changes; the Page keeps the page size it was given in the constructor.
     */
    public void setmPageSize(int mPageSize)
    {
        this.mPageSize = mPageSize;
    }

    public void load(boolean isFirstPage, String categoryCode, String keyword)
    {
        if(mIsRunning || !NetUtils.isNetworkConnected())
            return;
        mIsRunning = true;
        mIsFirstPage = isFirstPage;
        if(isFirstPage)
        {
            Map<String, String> map = new HashMap<>();
            // "pro" is fixed to "jiangsu" on every first-page request, whatever the caller passes.
            map.put("pro", "jiangsu");
            map.put("categoryCode", StringUtils.isEmpty(categoryCode)?"":categoryCode);
            map.put("keyword", StringUtils.isEmpty(keyword)?"":keyword);
            mPage.init(false, map);
        }
        else
        {
            mPage.nextPage();
        }
    }

    public boolean isFirstPage()
    {
        return mIsFirstPage;
    }

    public void setRunning(boolean isRunning)
    {
        mIsRunning = isRunning;
    }

    public boolean isLastPage()
    {
        return mPage.isLastPage();
    }
}
