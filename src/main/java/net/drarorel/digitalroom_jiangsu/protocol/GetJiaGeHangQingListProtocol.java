/*
 * Drives paged loading of price quote records from the GetSCHQList endpoint through a Page object
 * with a page size of 15. A first-page call builds six filter parameters and initialises the Page
 * with them; later calls only call nextPage and pass no parameters. load sets mIsRunning but never
 * clears it; only setRunning does, so the owner must call setRunning(false) when a page arrives or
 * fails, or every later load returns immediately.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.JiaGeHangQingBean;

/**
 * 价格行情列表接口
 */

public class GetJiaGeHangQingListProtocol {

    private Context mContext;
    private boolean mIsFirstPage;
    private boolean mIsRunning;
    /**
     * Read once by the Page constructor; changing it after construction has no effect.
     */
    private int mPageSize = 15;

    private Page<JiaGeHangQingBean> mPage;

    public GetJiaGeHangQingListProtocol(Context context, Page.NetWorkCallBack<JiaGeHangQingBean> netWorkCallBack){
        mContext = context;
        mPage = new Page<>(mPageSize, 0, "https://digitalroom.example/api/CommonRes/GetSCHQList",JiaGeHangQingBean.class,netWorkCallBack);
    }

    public void load(boolean isFirstPage,String kindname, String productname, String proname,String marketname,String starttime,String endtime){
        if(mIsRunning)
            return;
        // When offline the call returns with no toast and no callback, and mIsRunning stays false.
        if(!NetUtils.isNetworkConnected()){
            return;
        }
        mIsRunning = true;
        mIsFirstPage = isFirstPage;
        if(isFirstPage){
            Map<String,String> params = new HashMap<>();
            // A null or empty filter is sent as an empty string, so every key is present in each
            // first-page request.
            params.put("kindname",StringUtils.isEmpty(kindname)?"":kindname);
            params.put("productname",StringUtils.isEmpty(productname)?"":productname);
            params.put("proname",StringUtils.isEmpty(proname)?"":proname);
            params.put("marketname",StringUtils.isEmpty(marketname)?"":marketname);
            params.put("starttime",StringUtils.isEmpty(starttime)?"":starttime);
            params.put("endtime",StringUtils.isEmpty(endtime)?"":endtime);
            mPage.init(false,params);
        }else {
            mPage.nextPage();
        }

    }

    /**
     * Reports the isFirstPage argument of the last load that got past both guards.
     */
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
