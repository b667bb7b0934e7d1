/*
 * Pages through ExciteInviteModel items from GetMyInvitationList via a Page helper, ten per page.
 * A first-page load sends username, aid and isExpert to init, and a non-first load calls nextPage.
 * load sets a busy flag that only setRunning clears, so the caller must reset it after each page
 * arrives or further loads are silently ignored.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.ExciteInviteModel;

public class ExciteMyInviteListProtocol {

    private boolean mIsRunning;
    private boolean mIsFirstPage;
    private Context mContext;
    private Page<ExciteInviteModel> mPage;
    private int mPageSize = 10;

    public ExciteMyInviteListProtocol(Context context, Page.NetWorkCallBack<ExciteInviteModel> netWorkCallBack) {
        mContext = context;
        mPage = new Page<>(mPageSize, 5, "http://activity.example/api/GetMyInvitationList", ExciteInviteModel.class, netWorkCallBack);
    }

    public void load(boolean isFirstPage, String userName, String aid, String isExpert) {
        // Calls made while busy or offline are ignored without notice.
        if (!mIsRunning && NetUtils.isNetworkConnected()) {
            mIsRunning = true;
            mIsFirstPage = isFirstPage;
            // Drops a leading "hy_", so "hy_1001" is sent as "1001"; names without the prefix pass
            // unchanged.
            if(userName.startsWith("hy_")){
                userName=userName.substring(3,userName.length());
            }
            if (mIsFirstPage) {
                Map<String, String> params = new HashMap<>();
                params.put("username", userName=="" ? "" : userName);
                params.put("aid", aid=="" ? "" : aid);
                params.put("isExpert", isExpert=="" ? "" : isExpert);
                mPage.init(params);
            } else {
                // Only init receives parameters; the arguments of a non-first call are not sent
                // from here.
                mPage.nextPage();
            }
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
