/*
 * Requests a paged news list from the GetZiXunList endpoint with a page size the caller chooses.
 * The first load puts the type filters into a Page, and later loads ask it for the next page. A
 * running flag, reset only from outside through setRunning, drops calls made while one is pending.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import com.huangfei.library.utils.NetUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.ZiXunListBean;

public class ZiXunMoreListProtocol {
    private Page<ZiXunListBean> mPage;
    private int mPageSize = 15;
    private boolean mIsFirstPage;
    private boolean mIsRunning;
    /**
     * The pageSize argument, not mPageSize, sets how many items the Page requests.
     */
    public ZiXunMoreListProtocol(int pageSize,Page.NetWorkCallBack<ZiXunListBean> callBack) {
        mPage = new Page<>(pageSize, 0,"https://farmportal.example/api/CommonRes/GetZiXunList", ZiXunListBean.class, callBack);
    }
    public void load(boolean bFirstPage,String type, String type2, String isIndex, String zCode) {

        if (!mIsRunning && NetUtils.isNetworkConnected()) {
            mIsRunning = true;
            mIsFirstPage = bFirstPage;

            if (bFirstPage) {
                Map<String, String> params = new HashMap<>();
                params.put("type", type);
                params.put("type2", type2);
                params.put("zCode", "110");
                // isIndex is already a String; joining it with "" turns a null into the text
                // "null".
                params.put("isIndex", isIndex + "");
                mPage.init(params);
            } else {
                mPage.nextPage();
            }
        }
    }
    public boolean isFirstPage() {
        return mIsFirstPage;
    }
    public void setRunning(boolean running) {
        mIsRunning = running;
    }
    public boolean isLastPage() {
        return mPage.isLastPage();
    }
}
