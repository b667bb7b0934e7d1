/*
 * Loads a paged list of ListenBookBean items through a Page. A first page passes the type and
 * keyword filters to Page.init, and any other call uses nextPage. load only raises mIsRunning; the
 * caller clears it through setRunning once the callback fires, and until then further loads are
 * ignored.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.ListenBookBean;

public class ShuWuReadListenBookListProtocol
{
    private boolean mIsRunning, mIsFirstPage;
    private Page<ListenBookBean> mPage;
    private int mPageSize = 10;
    private Context mContext;

    public ShuWuReadListenBookListProtocol(Context context, int pageSize, Page.NetWorkCallBack<ListenBookBean> callBack)
    {
        mContext = context;
        mPageSize = pageSize;
        mPage = new Page<>(pageSize, 0, "https://reading-room.example/api/CommonRes/GetAudioList", ListenBookBean.class, callBack);
    }

    public void load(boolean isFirstPage, String type, String keyword)
    {
        // An offline or overlapping call returns at once without any notice to the caller.
        if(mIsRunning || !NetUtils.isNetworkConnected())
            return;
        mIsRunning = true;
        mIsFirstPage = isFirstPage;
        if(isFirstPage)
        {
            Map<String, String> map = new HashMap<>();
            // Null or empty filters become empty strings before the map is handed to Page.
            map.put("type", StringUtils.isEmpty(type)?"":type);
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
