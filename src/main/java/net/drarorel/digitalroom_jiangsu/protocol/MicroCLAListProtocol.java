/*
 * Pages QABean entries from an answer endpoint through Page, with filters built only when the
 * first page is asked for. isbook is passed to Page as its second constructor argument. mIsRunning
 * stays true after each load until the caller calls setRunning(false).
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.QABean;

public class MicroCLAListProtocol {
    private int mPageSize = 15;
    private Page<QABean> mPage;
    private boolean mIsRunning;
    private boolean mIsFirstPage;
    private Context mContext;

    public MicroCLAListProtocol(Context context, int isbook, Page.NetWorkCallBack<QABean> callBack) {
        mContext = context;
        mPage = new Page<>(mPageSize, isbook, "https://culture.portal.example/channel/getAnswer", QABean.class, callBack);
    }

    public void load(boolean isFirstPage, String name, int type, String pageSize, String pageNo, String farther, int dbcheck, String province, String orderby) {
        if (mIsRunning) return;
        if (!NetUtils.isNetworkConnected()) return;
        mIsRunning = true;
        mIsFirstPage = isFirstPage;
        if (isFirstPage) {
            Map<String, String> map = new HashMap<>();
            map.put("name", name);
            // Adding "" turns a null String into the text "null" rather than an empty value; for
            // example, a null province is sent as "null".
            map.put("type", type + "");
            map.put("farther", farther + "");
            map.put("dbcheck", dbcheck + "");
            map.put("province", province + "");
            map.put("orderby", orderby + "");
            mPage.init(map);
        } else {
            mPage.nextPage();
        }
    }

    public boolean isFirstPage() {
        return mIsFirstPage;
    }

    public void setRunning(boolean running) {
        this.mIsRunning = running;
    }

    public boolean isLastPage() {
        return mPage.isLastPage();
    }
}
