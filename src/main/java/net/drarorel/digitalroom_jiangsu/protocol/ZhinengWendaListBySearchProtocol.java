/*
 * Runs a paged keyword search against the getAnswer endpoint and returns QABean items through the
 * callback given to the constructor. The first load stores the search text in a Page, and later
 * loads page onward from it. A running flag blocks overlapping calls, and only setRunning clears
 * it.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.QABean;

public class ZhinengWendaListBySearchProtocol {
    private Context mContext;
    private Page<QABean> mPage;
    private int mPageSize = 15;
    private boolean mIsFirstPage;
    private boolean mIsRunning;

    public ZhinengWendaListBySearchProtocol(Context context,int type, Page.NetWorkCallBack<QABean> netWorkCallBack) {
        mContext = context;
        mPage = new Page<>(mPageSize, type, "https://answers.example/channel/getAnswer", QABean.class, netWorkCallBack);
    }

    public void load(boolean bFirstPage, String name) {
        if (!mIsRunning && NetUtils.isNetworkConnected()) {
            mIsRunning = true;
            mIsFirstPage = bFirstPage;
            if (bFirstPage) {
                Map<String, String> params = new HashMap<>();
                // The name is put as searchCont unchanged, so a null argument is stored as a null
                // map value.
                params.put("searchCont", name);
                mPage.init(params);
            } else {
                mPage.nextPage();
            }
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
