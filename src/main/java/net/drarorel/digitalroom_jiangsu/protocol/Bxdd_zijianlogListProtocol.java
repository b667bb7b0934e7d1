/*
 * Loads recommended-book records page by page through a shared Page object, which sends the
 * requests and reports results to the given callback. A first-page load rebuilds the three filters
 * and restarts paging, and later loads ask Page for the next page. The busy flag set by load stays
 * set until the caller calls setRunning(false), and until then every load is dropped.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.Bxdd_zjlogbean;

public class Bxdd_zijianlogListProtocol {
    private Page<Bxdd_zjlogbean> mPage;
    private Context mContext;
    private boolean mIsRunning;
    private boolean mIsFirstPage;
    /**
     * Fifty rows per request, passed to Page as its first constructor argument.
     */
    private int mPageSize = 50;

    public Bxdd_zijianlogListProtocol(Context context, Page.NetWorkCallBack<Bxdd_zjlogbean> netWorkCallBack) {
        mContext = context;
        mPage = new Page(mPageSize, 8, "https://portal.example/BXDD/GetRecommendBookList",
                Bxdd_zjlogbean.class, netWorkCallBack);
    }

    public void load(boolean isFirstPage,String UserName,String Name,String Status) {
        if (mIsRunning || !NetUtils.isNetworkConnected()) {
            return;
        }
        mIsRunning = true;
        mIsFirstPage = isFirstPage;
        // All three keys are always present; empty-looking values are sent as empty strings.
        if (isFirstPage) {
            Map<String, String> params = new HashMap<>();
            params.put("UserName",StringUtils.isEmpty(UserName)?"":UserName);
            params.put("Name",StringUtils.isEmpty(Name)?"":Name);
            params.put("Status",StringUtils.isEmpty(Status)?"":Status);
            mPage.init(false,params);
        } else {
            // No filter map is passed here, so the arguments of a non-first-page call are ignored.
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
