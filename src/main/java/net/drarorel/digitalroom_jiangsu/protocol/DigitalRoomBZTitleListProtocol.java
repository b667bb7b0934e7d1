/*
 * Loads newspaper title entries page by page, delegating requests and result delivery to a Page
 * built with the caller's callback. A first-page load sends name and qi through Page.init, with
 * empty values sent as empty strings. Any other load calls nextPage and ignores the arguments.
 * mIsRunning blocks further loads until the caller resets it with setRunning(false), and a missing
 * network makes load return without any callback or message.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.DigitalBZTitleBean;

// 报纸标题列表加载分页
public class DigitalRoomBZTitleListProtocol {
    private Page<DigitalBZTitleBean> mPage;
    private boolean mIsRunning;
    private boolean mIsFirstPage;

    private Context mContext;
    private int mPageSize = 20;
    private String userName = "";

    public DigitalRoomBZTitleListProtocol(Context context,int pageSize,Page.NetWorkCallBack<DigitalBZTitleBean> netWorkCallBack) {
        this.mContext = context;
        // Zero selects the default of 20 per page; any other value, such as 30, is used as given.
        if (pageSize == 0) {
            mPage = new Page<>(mPageSize, 0, "https://library.example/api/CommonRes/GetBaoZhiTitleList", DigitalBZTitleBean.class, netWorkCallBack);
        }else {
            mPage = new Page<>(pageSize, 0, "https://library.example/api/CommonRes/GetBaoZhiTitleList", DigitalBZTitleBean.class, netWorkCallBack);
        }
    }
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void load(boolean isFirstPage, String titleId, String qis) {
        if (mIsRunning || !NetUtils.isNetworkConnected()) {
            return;
        }
        mIsRunning = true;
        mIsFirstPage = isFirstPage;
        if (mIsFirstPage) {
            Map<String, String> params = new HashMap<>();
            params.put("name", StringUtils.isEmpty(titleId) ? "" : titleId);
            params.put("qi", StringUtils.isEmpty(qis) ? "" : qis);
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
