/*
 * Pages through the issue list of one newspaper as plain strings, using a Page object that makes
 * the requests and delivers results to the callback given to the constructor. The first page sends
 * the title as the name parameter through Page.init. Later pages call nextPage and ignore titleId,
 * so changing the title needs a new first-page load. load sets mIsRunning, and only setRunning
 * clears it, which the caller has to invoke after each page.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;

// 报纸期列表加载分页
public class DigitalRoomBZQiListProtocol {
    private Page<String> mPage;
    private boolean mIsRunning;
    private boolean mIsFirstPage;

    private Context mContext;
    private int mPageSize = 15;
    private String userName = "";

    public DigitalRoomBZQiListProtocol(Context context,int pageSize,Page.NetWorkCallBack<String> netWorkCallBack) {
        this.mContext = context;
        // A page size of zero falls back to 15 items per page; any other value is used as given.
        if (pageSize == 0) {
            mPage = new Page<>(mPageSize, 0, "https://library.example/api/CommonRes/GetBaoZhiQiList", String.class, netWorkCallBack);
        }else {
            mPage = new Page<>(pageSize, 0, "https://library.example/api/CommonRes/GetBaoZhiQiList", String.class, netWorkCallBack);
        }
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void load(boolean isFirstPage, String titleId) {
        if (mIsRunning || !NetUtils.isNetworkConnected()) {
            return;
        }
        mIsRunning = true;
        mIsFirstPage = isFirstPage;
        if (mIsFirstPage) {
            Map<String, String> params = new HashMap<>();
            params.put("name", StringUtils.isEmpty(titleId) ? "" : titleId);
            mPage.init(false, params);
        } else {
            mPage.nextPage();
        }
    }

    public boolean isFirstPage() {
        return mIsFirstPage;
    }

    public void setRunning(boolean isRunning) {
        mIsRunning = isRunning;
    }

    public boolean isLastPage() {
        return mPage.isLastPage();
    }
}
