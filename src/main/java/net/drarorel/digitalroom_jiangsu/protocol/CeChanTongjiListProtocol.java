/*
 * Loads the statistics list page by page through a shared Page object whose endpoint comes from
 * URLConstants.GET_CECHAN_LIST. On a first-page load, seven optional filters are mapped onto the
 * server's parameter names and paging restarts; other loads only request the next page. The busy
 * flag set by load must be cleared by the caller through setRunning(false), or later loads are
 * dropped.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.model.CeChanTongji;

public class CeChanTongjiListProtocol {
    private Page<CeChanTongji> mPage;
    private Context mContext;
    private boolean mIsRunning;
    private boolean mIsFirstPage;
    /**
     * Fifteen rows per request, passed to Page as its first argument.
     */
    private int mPageSize = 15;

    public CeChanTongjiListProtocol(Context context, Page.NetWorkCallBack<CeChanTongji> netWorkCallBack) {
        mContext = context;
        mPage = new Page(mPageSize, 0, URLConstants.GET_CECHAN_LIST,
                CeChanTongji.class, netWorkCallBack);
    }

    /**
     *
     * @param isFirstPage 是否首页
     * @param keyWord 搜索关键词
     * @param typeStyle 类型
     * @param userName 用户名
     * @param areaCode 区域代码
     * @param classCode 一级分类Code
     * @param className 领域名称
     * @param status 筛选类型
     */
    public void load(boolean isFirstPage, String keyWord, String typeStyle, String userName,
                     String areaCode, String classCode, String className, String status) {
        // A call while busy or offline is dropped without a toast and without changing the
        // first-page flag.
        if (mIsRunning || !NetUtils.isNetworkConnected()) {
            return;
        }
        mIsRunning = true;
        mIsFirstPage = isFirstPage;
        if (isFirstPage) {
            Map<String, String> params = new HashMap<>();
            // Server names differ from the Java names: keyWord is sent as selectText and status as
            // selectType. For example, load(true, "abc", null, ...) sends selectText=abc and
            // typeStyle as an empty string.
            params.put("selectText", StringUtils.isEmpty(keyWord) ? "" : keyWord);
            params.put("typeStyle", StringUtils.isEmpty(typeStyle) ? "" : typeStyle);
            params.put("userName", StringUtils.isEmpty(userName) ? "" : userName);
            params.put("areaCode", StringUtils.isEmpty(areaCode) ? "" : areaCode);
            params.put("classCode", StringUtils.isEmpty(classCode) ? "" : classCode);
            params.put("className", StringUtils.isEmpty(className) ? "" : className);
            params.put("selectType", StringUtils.isEmpty(status) ? "" : status);
            mPage.init(false, params);
        } else {
            // Next-page calls take no filters, so changing any argument while isFirstPage is false
            // has no effect on the request.
            mPage.nextPage();
        }
    }

    /**
     * Reflects the last load that passed the guards, not a call that was dropped.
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
