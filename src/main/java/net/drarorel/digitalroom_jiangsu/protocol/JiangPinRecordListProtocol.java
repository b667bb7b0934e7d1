/*
 * Pages through the logged-in user's redeem list with a Page helper fixed at 15 rows, either
 * starting a fresh query or fetching the next page. load blocks reentry through mIsRunning, which
 * only setRunning clears, so the caller must reset it from its Page callback or every later load
 * is ignored.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.JiangPinRecord;

public class JiangPinRecordListProtocol {

    private Context mContext;
    private Page<JiangPinRecord> mPage;
    private boolean mIsFirstPage;
    private int mPageSize=15;
    private boolean mIsRunning;

    public JiangPinRecordListProtocol(Context context, Page.NetWorkCallBack<JiangPinRecord> callBack){
        mContext=context;
        mPage=new Page(mPageSize,2, "http://points.example/jifenapi/jifen/getPersonRedeemList",JiangPinRecord.class,callBack);
    }
    public void load(boolean isFirstPage){
        if (mIsRunning){
            return;
        }
        // With no network the call returns quietly before mIsRunning is set, so a later load can
        // still try again.
        if (!NetUtils.isNetworkConnected()){
            return;
        }
        mIsRunning=true;
        mIsFirstPage=isFirstPage;
        // A logged-out user sends an empty UserName rather than leaving the parameter out.
        String username="";
        if ( UserDao.getInstance().isLogin()){
            username= UserDao.getInstance().getUser().getUserName();
        }
        if (mIsFirstPage){
            Map<String,String> params=new HashMap<>();
            params.put("UserName",username);
            mPage.init(false,params);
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
