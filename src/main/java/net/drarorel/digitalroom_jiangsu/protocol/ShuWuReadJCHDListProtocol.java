/*
 * Loads a paged activity list of JchdActivityBean through a Page. Zone, name, work type and sort
 * order are sent as filters on the first page only. Later loads call nextPage, which takes no
 * arguments, so filters passed to those calls are ignored. mIsRunning is set by load and cleared
 * only by setRunning, so the callback's owner must reset it after each result.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import com.huangfei.library.utils.NetUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.JchdActivityBean;

public class ShuWuReadJCHDListProtocol
{
    private boolean mIsRunning, mIsFirstPage;
    private Page<JchdActivityBean> mPage;
    private int mPageSize = 10;

    public ShuWuReadJCHDListProtocol(int pageSize, Page.NetWorkCallBack<JchdActivityBean> callBack)
    {
        mPageSize = pageSize;
        mPage = new Page<>(pageSize, 0, "https://reading-room.example/api/Activityinfo/GetActivityList", JchdActivityBean.class, callBack);
    }

    public void load(boolean isFirstPage, String zoneCode, String activityName, String workType, String orderby)
    {
        if(mIsRunning || !NetUtils.isNetworkConnected())
            return;
        mIsRunning = true;
        mIsFirstPage = isFirstPage;
        if(isFirstPage)
        {
            Map<String, String> map = new HashMap<>();
            // The values go in unchanged, so a null argument is stored as a null value in the map.
            map.put("zoneCode", zoneCode);
            map.put("activityName", activityName);
            map.put("workType", workType);
            map.put("orderby", orderby);
            mPage.init(map);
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
