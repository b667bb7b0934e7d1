/*
 * Fetches paged QABean lists from the same getAnswer endpoint as the search protocol, but with a
 * set of filter parameters and a type that is passed both to the Page and to the request. load
 * sends the filters once on the first page, and later calls advance the Page. The running flag,
 * cleared only by setRunning, keeps calls from overlapping.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.QABean;

public class ZhinengWendaListProtocol {
    private Context mContext;
    private Page<QABean> mPage;
    private int mPageSize = 15;
    private boolean mIsFirstPage;
    private boolean mIsRunning;

    public ZhinengWendaListProtocol(Context context,int type, Page.NetWorkCallBack<QABean> netWorkCallBack) {
        mContext = context;
        mPage = new Page<>(mPageSize, type, "https://answers.example/channel/getAnswer", QABean.class, netWorkCallBack);
    }

    public void load(boolean bFirstPage, String name,int type,String pageSize,String pageNo,String farther,int dbcheck,String province,String orderby) {
        if (!mIsRunning && NetUtils.isNetworkConnected()) {
            mIsRunning = true;
            mIsFirstPage = bFirstPage;
            if (bFirstPage) {
                Map<String, String> params = new HashMap<>();
                params.put("name", name);
                // Numbers and possibly-null strings are joined with an empty string, so a null
                // farther, province or orderby is sent as the text "null".
                params.put("type", type + "");
                params.put("farther", farther + "");
                if (dbcheck==3){
                    params.put("dbcheck", "1");
                    params.put("dbcheck", "2");
                }else{
                    // A dbcheck other than 3 is sent as its decimal text; for example, 0 becomes
                    // "0".
                    params.put("dbcheck", dbcheck + "");
                }

                params.put("province", province + "");
                params.put("orderby", orderby + "");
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
