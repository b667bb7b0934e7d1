/*
 * Loads a user's ordered books as TeachBook items through a Page built with a page size of 150 and
 * the isbook value given to the constructor. The first load passes userId to Page.init; later
 * loads call nextPage and ignore the argument. mIsRunning is set by load and cleared only by
 * setRunning, which the callback's owner must call after each result.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.TeachBook;

public class TeachBookBuyListProtocol
{
    private boolean mIsRunning, mIsFirstPage;
    private Page<TeachBook> mPage;
    private int mPageSize = 150;
    private Context mContext;

    public TeachBookBuyListProtocol(Context context, int isbook, Page.NetWorkCallBack<TeachBook> callBack)
    {
        mContext = context;
        mPage = new Page<>(mPageSize, isbook, "https://bookstore.example/channel/getMyOrderBooks", TeachBook.class, callBack);
    }

    public void load(boolean isFirstPage, String userId)
    {
        // A call made while a load is running or offline is silently dropped.
        if(mIsRunning || !NetUtils.isNetworkConnected()) return;

        mIsRunning = true;
        mIsFirstPage = isFirstPage;

        if(isFirstPage)
        {
            Map<String, String> map = new HashMap<>();
            map.put("userId", userId);
            mPage.init(map);
        }
        else
            mPage.nextPage();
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
