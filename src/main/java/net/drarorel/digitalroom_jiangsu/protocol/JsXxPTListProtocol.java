/*
 * Pages through the GetXXPTList results filtered by category, keyword and sort type, with the page
 * size chosen by the caller. A first-page load rebuilds the query and calls init; any other load
 * asks the Page for the next page. mIsRunning is cleared only through setRunning, so the caller
 * must reset it when a page arrives.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import com.huangfei.library.utils.NetUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.JSXXPTListBean;

public class JsXxPTListProtocol {
    private Page<JSXXPTListBean> mPage;
    private boolean mIsFirstPage;
    private int mPageSize=10;
    private boolean mIsRunning;
    public JsXxPTListProtocol(int pageSize, Page.NetWorkCallBack<JSXXPTListBean>callBack){
        // The constructor argument replaces the default of 10 before the Page is built.
        this.mPageSize=pageSize;
        mPage=new Page<>(mPageSize,0,"https://platform.example/api/XXPT/GetXXPTList",JSXXPTListBean.class,callBack);
    }
    public void load(boolean isFirstPage,String categoryID,String keyWords,String sort){
        if (mIsRunning){
            return;
        }
        if (!NetUtils.isNetworkConnected()){
            return;
        }
        mIsRunning=true;
        mIsFirstPage=isFirstPage;
        if (mIsFirstPage){
            Map<String,String> params=new HashMap<>();
            params.put("category",categoryID);
            params.put("keyword",keyWords);
            params.put("type",sort);
            mPage.init(params);
        }else {
            mPage.nextPage();
        }
    }
    public boolean isFirstPage(){
        return mIsFirstPage;
    }
    public void setRunning(boolean running){
        mIsRunning=running;
    }
    public boolean isLastPage(){
        return mPage.isLastPage();
    }
}
