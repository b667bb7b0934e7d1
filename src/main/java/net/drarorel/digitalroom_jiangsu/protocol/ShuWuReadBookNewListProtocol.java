/*
 * Loads paged book lists for a category and keyword through a Page object whose page size is given
 * by the caller. load(true, ...) passes the filters to Page.init, and load(false, ...) asks the
 * Page for the next page. The flag set by load is cleared only through setRunning, so the caller
 * must call setRunning(false) after each page has been delivered.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.CnkiBookNewBean;

public class ShuWuReadBookNewListProtocol {

    private boolean mIsRunning;      // 是否正在加载
    private int mPageSize = 15;     // 分页加载的size
    private boolean mIsFirstPage;   // 是否是第一页还是前一页或者后一页
    private Context mContext;

    //与数据有关的
    private Page<CnkiBookNewBean> mPage;

    /**
     * pageSize is used as given, with no fallback for 0.
     */
    public ShuWuReadBookNewListProtocol(Context context, int pageSize, Page.NetWorkCallBack<CnkiBookNewBean> callBack) {
        this.mContext = context;
        this.mPageSize = pageSize;
        mPage = new Page<CnkiBookNewBean>(this.mPageSize, 0,
                "https://rural-library.example/api/CommonRes/GetTuShuListNew", CnkiBookNewBean.class, callBack);
    }

    /**
     * 加载所有数据
     *
     * @param isFirstPage 是否去加载第一页
     */
    public void load(boolean isFirstPage, String categoryCode,String keyword) {
        if (mIsRunning)// 如果正在加载,终止本次加载
            return;

        if (!NetUtils.isNetworkConnected()) {
            // Offline calls send nothing and leave the flag unset.
            return;
        }

        mIsRunning = true;
        mIsFirstPage = isFirstPage;

        if (isFirstPage) {// 加载第一页
            Map<String, String> params = new HashMap<String, String>();
            params.put("pro", "jiangsu");
            // Appending "" turns a null categoryCode into the text "null", while an empty one
            // stays empty.
            params.put("categoryCode", categoryCode+"");
            // keyword is put as it is, so a null keyword is stored as a null value in the map.
            params.put("keyword", keyword);
            // This uses the single-argument init, unlike the other list loaders in this package,
            // which pass false as well.
            mPage.init(params);
        } else { // 加载下一页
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
        // This is the only place the flag is cleared; call it with false after each page's
        // callback.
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
