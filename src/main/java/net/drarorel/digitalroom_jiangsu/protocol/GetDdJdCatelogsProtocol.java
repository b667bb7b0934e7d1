/*
 * Pages through a book catalogue ten entries at a time via a Page aimed at a fixed list endpoint,
 * and emits ListenBookCatelogBean items to the caller's page callback. On a first-page load it
 * sends empty or null catalog, keyWord and order values as empty strings. A catalog equal to the
 * R.string.the_whole_nation text is also sent empty. The three values go to Page.init under the
 * keys flag, keyword and orderby. Later pages call nextPage and ignore the arguments, and
 * mIsRunning stays set until the owner calls setRunning(false).
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.ListenBookCatelogBean;

public class GetDdJdCatelogsProtocol {
    /**
     * Public, so callers can reach the Page directly as well as through the wrapper methods.
     */
    public Page<ListenBookCatelogBean> mPage;
    private boolean mIsRunning;
    private int mPageSize = 10;
    private boolean mIsFirstPage;
    /**
     * Used only to resolve the string resource that catalog is compared against.
     */
    private Context mContext;

    public GetDdJdCatelogsProtocol(Context context,Page.NetWorkCallBack<ListenBookCatelogBean> pageNetWorkCallBack) {
        mContext=context;
        this.mPage = new Page<>(mPageSize, 0, "https://portal.example/api/CommonRes/GetDDJDList",
                ListenBookCatelogBean.class, pageNetWorkCallBack);
    }

    /**
     * 判断是不是第一页
     *
     * @return
     */
    public boolean isFirstPage() {
        return mIsFirstPage;
    }

    /**加载书目列表
     *
     * @param isFirstPage
     */
    public void load(final boolean isFirstPage, String catalog, String keyWord,String order) {
        if (mIsRunning) {
            return;
        }
        if (!NetUtils.isNetworkConnected()) {
            return;
        }
        mIsRunning = true;
        mIsFirstPage = isFirstPage;
        if (isFirstPage) {
            Map<String, String> params = new HashMap<>();
            // Example: a catalog matching the the_whole_nation text and a null catalog both become
            // "", so the request still carries the flag key, with an empty value.
            if (StringUtils.isEmpty(catalog)|| mContext.getString(R.string.the_whole_nation).equals(catalog)){
                catalog="";
            }
            // The catalog is sent under the key flag, not catalog.
            params.put("flag", catalog);
            if (StringUtils.isEmpty(keyWord)){
                keyWord="";
            }
            params.put("keyword",keyWord);
            if (StringUtils.isEmpty(order)) {
                order = "";
            }
            // All three keys are always present on a first page, each empty when its argument was
            // empty or null.
            params.put("orderby", order);
            mPage.init(params);
        } else {
            // catalog, keyWord and order are not read on this path; new filters need a first-page
            // load.
            mPage.nextPage();
        }
    }

    public void setRunning(boolean running) {
        mIsRunning = running;
    }

    public boolean isLastPage() {
        return mPage.isLastPage();
    }



}
