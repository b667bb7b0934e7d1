/*
 * Pages through PoliticalInstructor items, 15 per page, by delegating to a Page built with a fixed
 * endpoint and the caller's callback. A first-page load builds the filter params and calls init;
 * later loads ask Page for the next page. load never clears mIsRunning, so setRunning(false) must
 * be called before any further load is accepted.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.PoliticalInstructor;

public class AgriculturalGuidanceListProtocol {
    private boolean mIsFirstPage;
    private boolean mIsRunning;
    private int mPageSize = 15;
    private Context mContext;
    private Page<PoliticalInstructor> mPage;

    public AgriculturalGuidanceListProtocol(Context context, Page.NetWorkCallBack<PoliticalInstructor> netWorkCallBack) {
        mContext = context;
        mPage = new Page<>(mPageSize, 0, "https://expert.example/expertApi/api/NJZDApi/GetNJZDList", PoliticalInstructor.class, netWorkCallBack);
    }

    /**
     * Null or empty filters are sent as ""; isImage -1 is sent as "" and any other value as its
     * decimal text, so 1 becomes "1".
     */
    public void load(boolean isFirstPage, String keyWord, String paiXu, String searchTime, int isImage) {
        if (mIsRunning) //如果调用还没返回先return
            return;
        if (!NetUtils.isNetworkConnected()) {
            return;
        }

        mIsRunning = true;
        mIsFirstPage = isFirstPage;

        if (isFirstPage) {
            Map<String, String> params = new HashMap<>();
            params.put("keyWord", StringUtils.isEmpty(keyWord) ? "" : keyWord);
            params.put("paiXu", StringUtils.isEmpty(paiXu) ? "" : paiXu);
            params.put("searchTime", StringUtils.isEmpty(searchTime) ? "" : searchTime);
            params.put("isImage", isImage == -1 ? "" : "" + isImage);
            mPage.init(true, params);

        } else {
            mPage.nextPage();
        }
    }


    /**
     * Holds the flag of the latest load that passed both guards; a rejected load leaves it
     * unchanged.
     */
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
