/*
 * Loads paged audio course lists through a Page object whose page size comes from the caller.
 * load(true, ...) sets the type and keyword filters, together with a fixed "channel" value, on the
 * Page, and load(false, ...) requests the next page. The in-flight flag set by load is cleared
 * only by setRunning, so the caller must call setRunning(false) after each page's callback.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.ListenBookBean;

public class ShuWuReadClassListProtocol {

    private boolean mIsRunning;      // 是否正在加载
    private int mPageSize = 10;     // 分页加载的size
    private boolean mIsFirstPage;   // 是否是第一页还是前一页或者后一页
    private Context mContext;

    //与数据有关的
    private Page<ListenBookBean> mPage;

    /**
     * The given pageSize is used directly; a value of 0 is passed to Page unchanged.
     */
    public ShuWuReadClassListProtocol(Context context, int pageSize, Page.NetWorkCallBack<ListenBookBean> callBack) {
        this.mContext = context;
        this.mPageSize = pageSize;
        mPage = new Page<ListenBookBean>(this.mPageSize, 0,
                "https://rural-library.example/api/CommonRes/GetAudioList", ListenBookBean.class, callBack);
    }

    /**
     * 加载所有数据
     *
     * @param isFirstPage 是否去加载第一页
     */
    public void load(boolean isFirstPage, String type, String keyword) {
        if (mIsRunning)// 如果正在加载,终止本次加载
            return;

        // When offline nothing is sent and the flag stays clear.
        if (!NetUtils.isNetworkConnected()) {
            return;
        }

        mIsRunning = true;
        mIsFirstPage = isFirstPage;

        if (isFirstPage) {// 加载第一页
            Map<String, String> params = new HashMap<String, String>();
            // Empty or null filters are sent as empty strings, so both keys are always present.
            params.put("type", StringUtils.isEmpty(type) ? "" : type);
            params.put("keyword", StringUtils.isEmpty(keyword) ? "" : keyword);
            // The channel value is fixed, so every request made by this class carries it.
            params.put("channel","课程");
            mPage.init(false, params);
        } else { // 加载下一页
            // nextPage keeps the filters from the last init, so load(true, ...) must come first.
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
        // The caller must reset the flag here; otherwise every load after the first returns at
        // once.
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
