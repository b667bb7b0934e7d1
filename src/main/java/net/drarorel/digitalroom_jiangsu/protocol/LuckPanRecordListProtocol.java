/*
 * Pages through the GetZPZJList records with a LuckPanPostPage of 15 rows. It either starts a
 * fresh query with an empty parameter map or moves to the next page. mIsRunning blocks overlapping
 * loads and is reset only by setRunning, which the caller must invoke when a page completes.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;

import java.util.HashMap;

import net.drarorel.digitalroom_jiangsu.common.LuckPanPostPage;
import net.drarorel.digitalroom_jiangsu.model.ZPZJList;

public class LuckPanRecordListProtocol {

    private Context mContext;
    private LuckPanPostPage<ZPZJList> mPage;
    private boolean mIsFirstPage;
    private int mPageSize=15;
    private boolean mIsRunning;

    public LuckPanRecordListProtocol(Context context, LuckPanPostPage.NetWorkCallBack<ZPZJList> callBack){
        mContext=context;
        mPage=new LuckPanPostPage(mPageSize,2,
                "http://points.example/jifenapi/jifen/GetZPZJList",ZPZJList.class,callBack);
    }
    public void load(boolean isFirstPage){
        if (mIsRunning){
            return;
        }
        // Offline calls return quietly without setting mIsRunning, so the next load can try again.
        if (!NetUtils.isNetworkConnected()){
            return;
        }
        mIsRunning=true;
        mIsFirstPage=isFirstPage;
        if (mIsFirstPage){
            HashMap<String,String> params=new HashMap<>();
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
