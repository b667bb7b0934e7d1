/*
 * Drives paged loading of PeiXunListBean records from one fixed video-list endpoint through a Page
 * object that holds the URL, the page size and the caller's callback. A first-page call builds the
 * filter parameters and hands them to Page.init. Every later call only asks Page for the next
 * page, so the filters from the last first-page call stay in effect. A busy flag blocks
 * overlapping loads and is cleared only through setRunning, so the caller must reset it after each
 * page arrives or fails.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.PeiXunListBean;

public class GetLuBoVideoListProtocol {
    private Context mContext;
    private int mPageSize = 15;


    private Page<PeiXunListBean> mPage;

    private boolean mIsRunning;
    private boolean mIsFirstPage;

    public GetLuBoVideoListProtocol(Context context, int pageSize,
                                    Page.NetWorkCallBack<PeiXunListBean> callBack) {
        this.mContext = context;
        this.mPageSize = pageSize;
        mPage = new Page<>(pageSize, 0,
                "https://video.example/api/Video/GetVideoListByParameter", PeiXunListBean.class, callBack);
    }

    public void load(boolean isFirstPage, String iszhibo, String zhibozhuangtai, String datetimestr, String code , String typename) {
        if (mIsRunning) {
            return;
        }
        // Without a connection the call is dropped before the busy flag is set, and the callback
        // is not notified.
        if (!NetUtils.isNetworkConnected()) {
            return;
        }
        mIsRunning = true;
        mIsFirstPage = isFirstPage;

        if (isFirstPage) {
            Map<String, String> param = new HashMap<>();
            // Every key is put whether or not a value was given, so all five filters are always
            // sent, and an empty one is sent as an empty string.
            param.put("iszhibo", StringUtils.isEmpty(iszhibo) ? "" : iszhibo);
            param.put("zhibozhuangtai", StringUtils.isEmpty(zhibozhuangtai) ? "" : zhibozhuangtai);
            param.put("datetimestr", StringUtils.isEmpty(datetimestr) ? "" : datetimestr);
            param.put("code", StringUtils.isEmpty(code) ? "" : code);
            param.put("typename", StringUtils.isEmpty(typename) ? "" : typename);

            mPage.init(false, param);
        } else {
            mPage.nextPage();
        }
    }

    /**
     * Mirrors the argument of the last load that passed both guards; calls dropped by the guards
     * leave it unchanged.
     */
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
