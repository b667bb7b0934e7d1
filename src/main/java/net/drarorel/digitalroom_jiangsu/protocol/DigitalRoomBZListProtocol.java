/*
 * Drives paged loading of the newspaper list through a Page object, built in the constructor,
 * which makes the requests and reports DigitalBZBean results to the callback passed in. A
 * first-page load builds the level1 and keyword filters and calls Page.init, while later loads
 * call nextPage. mIsRunning is raised by load and only lowered through setRunning. The caller must
 * therefore call setRunning(false) once a page arrives or fails, or every later load is ignored.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.DigitalBZBean;

// 报纸列表加载分页
public class DigitalRoomBZListProtocol {
    private Page<DigitalBZBean> mPage;
    private boolean mIsRunning;
    private boolean mIsFirstPage;

    private Context mContext;
    private int mPageSize = 10;
    private String userName = "";

    public DigitalRoomBZListProtocol(Context context,int pageSize,Page.NetWorkCallBack<DigitalBZBean> netWorkCallBack) {
        this.mContext = context;
        // A page size of 0 means the default of 10; for example 0 gives pages of 10 items and 25
        // gives pages of 25.
        if (pageSize == 0) {
            mPage = new Page<>(mPageSize, 0, "https://library.example/api/CommonRes/GetBaoZhiList", DigitalBZBean.class, netWorkCallBack);
        }else {
            mPage = new Page<>(pageSize, 0, "https://library.example/api/CommonRes/GetBaoZhiList", DigitalBZBean.class, netWorkCallBack);
        }
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void load(boolean isFirstPage, String year, String keys) {
        // Without a network connection load returns silently, with no callback and no change to
        // the running flag.
        if (mIsRunning || !NetUtils.isNetworkConnected()) {
            return;
        }
        mIsRunning = true;
        mIsFirstPage = isFirstPage;
        // year must be non-null even for later pages, because it is compared before the branch.
        // The sentinel label is sent as an empty level1, and filters only take effect on a
        // first-page load.
        if (year.equals("全部")) {
            year = "";
        }
        if (mIsFirstPage) {
            Map<String, String> params = new HashMap<>();
            params.put("level1", StringUtils.isEmpty(year) ? "" : year);
            params.put("keyword", StringUtils.isEmpty(keys) ? "" : keys);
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
