/*
 * Loads paged book lists through a shared Page object built in the constructor with a fixed page
 * size of 10. load(true, ...) sets the category and keyword filters on the Page, and load(false,
 * ...) requests the next page with the same filters. The in-flight flag set by load is cleared
 * only through setRunning, so the caller must call setRunning(false) when each page has arrived,
 * otherwise later loads are ignored.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.ShuWuReadBookBean;

public class ShuWuReadBookListBackProtocol {

    private boolean mIsRunning;      // 是否正在加载
    private int mPageSize = 10;     // 分页加载的size
    private boolean mIsFirstPage;   // 是否是第一页还是前一页或者后一页
    private Context mContext;
    private String userName = "";   //登录用户名

    //与数据有关的
    private Page<ShuWuReadBookBean> mPage;

    /**
     * The page size is always 10, because mPageSize is not changed anywhere in this class.
     */
    public ShuWuReadBookListBackProtocol(Context context, Page.NetWorkCallBack<ShuWuReadBookBean> callBack) {
        this.mContext = context;
        mPage = new Page<ShuWuReadBookBean>(this.mPageSize, 0,
                "https://rural-library.example/api/CommonRes/GetTuShuList", ShuWuReadBookBean.class, callBack);
    }

    /**
     * 加载所有数据
     *
     * @param isFirstPage 是否去加载第一页
     */
    public void load(boolean isFirstPage, String categoryCode, String keyWord) {
        if (mIsRunning)// 如果正在加载,终止本次加载
            return;

        // With no network nothing is sent and the flag stays clear, so a later call can still
        // proceed.
        if (!NetUtils.isNetworkConnected()) {
            return;
        }

        mIsRunning = true;
        mIsFirstPage = isFirstPage;

        if (isFirstPage) {// 加载第一页
            Map<String, String> params = new HashMap<String, String>();
            // The "pro" value is fixed and is sent with every first-page request.
            params.put("pro", "henan");
            // Null or empty filters are replaced by empty strings, so both keys are always sent.
            params.put("categoryCode", StringUtils.isEmpty(categoryCode) ? "" : categoryCode);
            params.put("keyword", StringUtils.isEmpty(keyWord) ? "" : keyWord);
            mPage.init(false, params);
        } else { // 加载下一页
            // nextPage reuses the parameters from the last init, so a first-page load must come
            // before it.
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
        // Only this method clears the flag set by load; without it, all loads after the first
        // return immediately.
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
