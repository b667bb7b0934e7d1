/*
 * Pages through the periodical list for the fixed type name "DZDJ" as DZQikanBean items, using the
 * shared Page helper. The constructor fixes the page size. load either starts over or advances,
 * and the callback passed in receives each page. The running flag set by load stays set until the
 * caller calls setRunning(false).
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.DZQikanBean;

public class SanNong_GetDataDZTuShuListProtocol {

    private Context mContext;// 上下文
    private boolean mIsFirstPage;// 是否是第一页
    private boolean mIsRunning;
    private Page<DZQikanBean> mPage;
    private int mPageSize = 10;
    /**
     * Stored and exposed through its getter and setter only; load does not send it.
     */
    private String userName = "";

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public SanNong_GetDataDZTuShuListProtocol(Context context, int pagesize, Page.NetWorkCallBack<DZQikanBean> callBack) {
        mContext = context;
        // A pagesize of 0 falls back to the default of 10; any other value, including a negative
        // one, goes to Page unchanged.
        if (pagesize == 0)
            mPage = new Page<DZQikanBean>(mPageSize, 0, "http://cloud.example/znapp/api/NYAnswerAPI/GetQKList", DZQikanBean.class, callBack);
        else {
            mPage = new Page<DZQikanBean>(pagesize, 0, "http://cloud.example/znapp/api/NYAnswerAPI/GetQKList", DZQikanBean.class, callBack);
        }
    }

    public void load(boolean isFirstPage) {
        if (mIsRunning) {
            return;
        }
        // 判断网络是否可用
        if (!NetUtils.isNetworkConnected()) {
            // Offline returns silently without setting the running flag.
            return;
        }
        mIsRunning = true;
        mIsFirstPage = isFirstPage;
        if (isFirstPage) {
            Map<String, String> map = new HashMap<>();
            // The first-page request carries only this fixed type name; load takes no filters from
            // the caller.
            map.put("typename", "DZDJ");
            mPage.init(false, map);
        } else {
            // 下一页
            mPage.nextPage();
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
