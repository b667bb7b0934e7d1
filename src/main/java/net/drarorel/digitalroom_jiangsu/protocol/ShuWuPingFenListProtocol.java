/*
 * Loads paged score entries for a resource through a shared Page object, which is built in the
 * constructor and performs the requests and callbacks. The first call to load(true, ...) sets the
 * filter parameters on the Page; later calls to load(false, ...) ask it for the next page. An
 * in-flight flag blocks overlapping loads, and this class never clears it, so the caller must call
 * setRunning(false) once each page's callback has run.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.PingFenBean;

public class ShuWuPingFenListProtocol {

    private boolean mIsRunning;      // 是否正在加载
    /**
     * Used only when the constructor receives a page size of 0.
     */
    private int mPageSize = 10;     // 分页加载的size
    private boolean mIsFirstPage;   // 是否是第一页还是前一页或者后一页
    private Context mContext;
    private String userName = "";   //登录用户名

    //与数据有关的
    private Page<PingFenBean> mPage;

    /**
     * A pageSize of 0 falls back to mPageSize, so 0 gives pages of 10 items, while 20 gives pages
     * of 20.
     */
    public ShuWuPingFenListProtocol(Context context, int pageSize, Page.NetWorkCallBack<PingFenBean> callBack) {
        this.mContext = context;
        if (pageSize == 0) {
            mPage = new Page<PingFenBean>(this.mPageSize, 0,
                    "https://rural-library.example/api/CommonRes/GetResScore", PingFenBean.class, callBack);
        } else {
            mPage = new Page<PingFenBean>(pageSize, 0,
                    "https://rural-library.example/api/CommonRes/GetResScore", PingFenBean.class, callBack);
        }
    }

    /**
     * 获取登录用户名
     *
     * @return
     */
    public String getUserName() {
        return userName;
    }

    /**
     * 设置登录用户名
     */
    public void setUserName(String user) {
        this.userName = user;
    }

    /**
     * 加载所有数据
     *
     * @param isFirstPage 是否去加载第一页
     */
    public void load(boolean isFirstPage, String restype, String resid, String resname) {
        // Because nothing here resets the flag, every load after the first is ignored until
        // setRunning(false) is called.
        if (mIsRunning)// 如果正在加载,终止本次加载
            return;

        // No network means nothing is sent, the flag stays clear and no callback happens.
        if (!NetUtils.isNetworkConnected()) {
            return;
        }

        mIsRunning = true;
        mIsFirstPage = isFirstPage;

        if (isFirstPage) {// 加载第一页
            Map<String, String> params = new HashMap<String, String>();
            // Null or empty filters are sent as empty strings, so every first-page request carries
            // all three keys.
            params.put("resType", StringUtils.isEmpty(restype) ? "" : restype);
            params.put("resId", StringUtils.isEmpty(resid) ? "" : resid);
            params.put("resName", StringUtils.isEmpty(resname) ? "" : resname);
            mPage.init(false, params);
        } else { // 加载下一页
            // nextPage continues with the parameters given to the most recent init, so load(true,
            // ...) must have run first.
            mPage.nextPage();
        }
    }


    /**
     * 是否是首页
     *
     * @return
     */
    public boolean isFirstPage() {
        return mIsFirstPage;
    }

    /**
     * 设置是否正在加载
     *
     * @param isRunning
     */
    public void setRunning(boolean isRunning) {
        // This is the only way to clear the flag; call it after the Page callback has delivered a
        // result.
        mIsRunning = isRunning;
    }

    /**
     * 是否是最后一页
     *
     * @return
     */
    public boolean isLastPage() {
        return mPage.isLastPage();
    }


}
