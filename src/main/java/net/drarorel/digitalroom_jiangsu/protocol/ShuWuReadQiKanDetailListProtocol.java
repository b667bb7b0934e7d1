/*
 * Loads pages of ShuWuReadQiKanBaseInfoBean items for the pykm and thname values through a Page
 * built with a fixed page size of 10. The first-page load passes both values to Page.init; later
 * loads call nextPage and ignore the arguments. mIsRunning is raised in load and lowered only by
 * setRunning, which the callback's owner must call after each result.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.ShuWuReadQiKanBaseInfoBean;

public class ShuWuReadQiKanDetailListProtocol
{
    private boolean mIsRunning, mIsFirstPage;
    private Page<ShuWuReadQiKanBaseInfoBean> mPage;
    private int mPageSize = 10;
    private String userName = "";
    private Context mContext;

    public ShuWuReadQiKanDetailListProtocol(Context context, Page.NetWorkCallBack<ShuWuReadQiKanBaseInfoBean> callBack)
    {
        mContext = context;
        mPage = new Page<>(10, 0, "https://reading-room.example/api/CommonRes/GetQiKanContentList", ShuWuReadQiKanBaseInfoBean.class, callBack);
    }

    public void load(boolean isFirstPage, String pykm, String thname)
    {
        if(mIsRunning || !NetUtils.isNetworkConnected())
            return;
        mIsRunning = true;
        mIsFirstPage = isFirstPage;
        if(isFirstPage)
        {
            Map<String, String> map = new HashMap<>();
            // Both keys are always sent; null or empty arguments become empty strings.
            map.put("pykm", StringUtils.isEmpty(pykm)?"":pykm);
            map.put("thname", StringUtils.isEmpty(thname)?"":thname);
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
