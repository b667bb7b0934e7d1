/*
 * Fetches a category's video list as SannongShiPinBean items, page by page, from the info-list
 * endpoint through the shared Page helper. On a first-page load, load builds the type, kind,
 * content and database parameters; otherwise it advances Page. Pages arrive at the callback given
 * to the constructor. A running flag drops overlapping calls and is reset only through setRunning,
 * so the caller clears it after each page.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.SannongShiPinBean;

/**
 * 按分类获取视频列表
 */
public class SanNong_GetDataFromShiPinListProtocol {

    private Context mContext;// 上下文
    private boolean mIsFirstPage;// 是否是第一页
    private boolean mIsRunning;
    private Page<SannongShiPinBean> mPage;
    private int mPageSize = 10;
    /**
     * Kept for callers through the getter and setter; not included in any request built here.
     */
    private String userName = "";

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public SanNong_GetDataFromShiPinListProtocol(Context context, int pagesize, Page.NetWorkCallBack<SannongShiPinBean> callBack) {
        mContext = context;
        // 0 selects the default page size of 10; any other value is used unchanged.
        if (pagesize == 0)
            mPage = new Page<SannongShiPinBean>(mPageSize, 0, "http://cloud.example/znapp/api/NYAnswerAPI/GetInfoList", SannongShiPinBean.class, callBack);
        else {
            mPage = new Page<SannongShiPinBean>(pagesize, 0, "http://cloud.example/znapp/api/NYAnswerAPI/GetInfoList", SannongShiPinBean.class, callBack);
        }
    }

    public void load(boolean isFirstPage, String type, String kindName, String withContent, String dbName) {
        if (mIsRunning) {
            return;
        }
        // 判断网络是否可用
        if (!NetUtils.isNetworkConnected()) {
            // Offline returns silently: no callback, and the flag is not set.
            return;
        }
        mIsRunning = true;
        // Recorded before branching so the callback can ask isFirstPage which kind of load it is
        // answering.
        mIsFirstPage = isFirstPage;
        if (isFirstPage) {
            Map<String, String> param = new HashMap<String, String>();
            param.put("type", StringUtils.isEmpty(type) ? "" : type);// type默认为空
            param.put("kindName", StringUtils.isEmpty(kindName) ? "" : kindName);
            param.put("withContent", StringUtils.isEmpty(withContent) ? "" : withContent);
            // The caller's dbName is sent under the key "db". All four keys are always present,
            // with null or empty mapped to "".
            param.put("db", StringUtils.isEmpty(dbName) ? "" : dbName);

            mPage.init(false, param);

        } else {
            // 下一页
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
