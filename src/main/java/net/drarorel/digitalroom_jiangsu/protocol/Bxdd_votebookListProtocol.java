/*
 * Pages through BxddTpBean items, up to 100 per page, through a Page built with a fixed endpoint
 * and the caller's callback. A first-page load sends VoteId, Type and BookName through init(false,
 * params); later loads call nextPage. As with the other paged protocols, mIsRunning stays set
 * until setRunning(false) is called.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.BxddTpBean;

public class Bxdd_votebookListProtocol {
    private boolean mIsFirstPage;
    private boolean mIsRunning;
    private int mPageSize = 100;
    private Context mContext;
    private Page<BxddTpBean> mPage;

    public Bxdd_votebookListProtocol(Context context, Page.NetWorkCallBack<BxddTpBean> netWorkCallBack) {
        mContext = context;
        mPage = new Page<>(mPageSize, 8, "https://reading.example/BXDD/GetVoteBooklist", BxddTpBean.class, netWorkCallBack);
    }

    /**
     * Null or empty arguments are sent as "" rather than left out, so the first-page request
     * always carries all three keys.
     */
    public void load(boolean isFirstPage, String VoteId, String Type, String BookName) {
        if (mIsRunning)
            return;
        if (!NetUtils.isNetworkConnected()) {
            return;
        }

        mIsRunning = true;
        mIsFirstPage = isFirstPage;

        if (isFirstPage) {
            Map<String, String> params = new HashMap<>();
            params.put("VoteId", StringUtils.isEmpty(VoteId) ? "" : VoteId);
            params.put("Type", StringUtils.isEmpty(Type) ? "" : Type);
            params.put("BookName", StringUtils.isEmpty(BookName) ? "" : BookName);
            mPage.init(false, params);

        } else {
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
