/*
 * Loads paged resources of one digital book column through a SzzxPage object whose page size comes
 * from the caller. load(true, columnId) builds the request parameters, including the current time
 * and fixed values, and passes them to SzzxPage.init. load(false, ...) asks for the next page and
 * ignores its columnId argument. The in-flight flag set by load is cleared only by setRunning, so
 * the caller must call setRunning(false) after each page's callback.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.SzzxPage;
import net.drarorel.digitalroom_jiangsu.model.DigitalBookBean;
import net.drarorel.digitalroom_jiangsu.utils.html.DateUtil;

public class ShuWuReadDigitalBookListProtocol {

    private boolean mIsRunning;      // 是否正在加载
    private int mPageSize = 10;     // 分页加载的size
    private boolean mIsFirstPage;   // 是否是第一页还是前一页或者后一页
    private Context mContext;

    //与数据有关的
    private SzzxPage<DigitalBookBean> mPage;

    /**
     * pageSize is passed to SzzxPage as given, with no fallback for 0.
     */
    public ShuWuReadDigitalBookListProtocol(Context context, int pageSize, SzzxPage.NetWorkCallBack<DigitalBookBean> callBack) {
        this.mContext = context;
        this.mPageSize = pageSize;
        mPage = new SzzxPage<DigitalBookBean>(this.mPageSize, 0,
                "http://ebook-service.example:8082/fh_pubDucResServer/rest/getColumResByColumnId", DigitalBookBean.class, callBack);
    }

    /**
     * 加载所有数据
     *
     * @param isFirstPage 是否去加载第一页
     */
    public void load(boolean isFirstPage, String columnId) {
        if (mIsRunning)// 如果正在加载,终止本次加载
            return;

        // When offline nothing is sent and the flag is left clear.
        if (!NetUtils.isNetworkConnected()) {
            return;
        }

        mIsRunning = true;
        mIsFirstPage = isFirstPage;

        if (isFirstPage) {// 加载第一页
            Map<String, String> params = new HashMap<String, String>();
            // The timestamp is taken only when the first page is requested, so next-page requests
            // reuse the parameters built here.
            params.put("time", DateUtil.getDateTimeFromMillis(System.currentTimeMillis()));
            params.put("sysCode","FH_PUBOPE");
            // columnId is sent as given, without the empty-string substitution used in the other
            // loaders.
            params.put("columnId",columnId);
            // These values are fixed and go unchanged with every first-page request.
            params.put("terminalType","1");
            params.put("accId","1");
            params.put("orgId","3");
            mPage.init(false, params);
        } else { // 加载下一页
            // columnId is not read on this path; the column chosen at the last init is used.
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
        // Only this call clears the flag; without it, every later load returns immediately.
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
