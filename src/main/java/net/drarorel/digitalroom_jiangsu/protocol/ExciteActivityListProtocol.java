/*
 * Loads a paged activity list through a Page object with 10 items per page. The first page is set
 * up with the where and type filters, and later pages come from nextPage. The busy flag is cleared
 * only through setRunning, so the caller must reset it after each result before another load can
 * run.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.ExciteModel;

public class ExciteActivityListProtocol {
    private Page<ExciteModel> mPage;
    private Context mContext;
    private boolean mIsRunning;
    private boolean mIsFirstPage;
    private int mPageSize = 10;

    public ExciteActivityListProtocol(Context context, Page.NetWorkCallBack<ExciteModel> callBack) {
        this.mContext = context;
        mPage = new Page<>(mPageSize, 0, "https://activity-api.example/yptapi/api/ActivityReleaseApi/GetActivityInfo", ExciteModel.class, callBack);
    }

    public void load(boolean isFirstPage, String where, String type) {
        // Offline or busy calls return silently, with no toast.
        if (mIsRunning || !NetUtils.isNetworkConnected()) {
            return;
        }
        mIsRunning = true;
        mIsFirstPage = isFirstPage;
        if (isFirstPage) {
            Map<String, String> map = new HashMap<>();
            // The ternaries hand back the argument unchanged in every case, so a null where or
            // type is put into the map as null.
            map.put("where", ("".equals(where) ? "" : where));
            map.put("type", ("".equals(type) ? "" : type));
            mPage.init(map);
        } else {
            mPage.nextPage();
        }
    }

    public boolean isFirstPage() {
        return mIsFirstPage;
    }

    public void setRunning(boolean isRunning) {
        this.mIsRunning = isRunning;
    }

    public boolean isLastPage() {
        return mPage.isLastPage();
    }
}
