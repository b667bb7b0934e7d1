/*
 * Pages through the audio book catalogue from the GetAudioList endpoint, ten items at a time,
 * through a public Page. A first-page load builds the flag, keyword and orderby parameters and
 * calls Page.init; any other load calls Page.nextPage. mIsRunning is set by load and cleared only
 * through setRunning, so the owner must call setRunning(false) after each result or failure.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.ListenBookCatelogBean;

/**
 * 获取有声读物目录
 */

public class GetListenBookCatelogsProtocol {

    /**
     * Public, so callers can reach the Page directly as well as through the methods below.
     */
    public Page<ListenBookCatelogBean> mPage;
    private Context mContext;
    private boolean mIsFirstPage;
    private boolean mIsRunning;
    private int mPageSize = 10;

    public GetListenBookCatelogsProtocol(Context context, Page.NetWorkCallBack<ListenBookCatelogBean> netWorkCallBack){
        mContext = context;
        mPage = new Page<>(mPageSize, 0, "https://digitalroom.example/api/CommonRes/GetAudioList",ListenBookCatelogBean.class,netWorkCallBack);
    }

    public void load(boolean isFirstPage,String flag, String keyword, String orderby){
        if(mIsRunning)
            return;
        if(!NetUtils.isNetworkConnected()){
            // When offline it returns silently and leaves mIsRunning false, so a retry is not
            // blocked.
            return;
        }
        mIsRunning = true;
        mIsFirstPage = isFirstPage;
        if(isFirstPage){
            Map<String,String> params = new HashMap<String,String>();
            // A flag equal to the localized the_whole_nation string counts as no filter and is
            // sent as an empty string, exactly like null or empty input.
            if(StringUtils.isEmpty(flag) || mContext.getString(R.string.the_whole_nation).equals(flag)){
                flag = "";
            }
            params.put("flag",flag);
            params.put("keyword",StringUtils.isEmpty(keyword)?"":keyword);
            params.put("orderby",StringUtils.isEmpty(orderby)?"":orderby);
            mPage.init(params);
        }else {
            mPage.nextPage();
        }

    }

    public boolean isFirstPage(){
        return mIsFirstPage;
    }

    public void setRunning(boolean isRunning){
        mIsRunning = isRunning;
    }

    public boolean isLastPage(){
        return mPage.isLastPage();
    }


}
