/*
 * Loads a paged list of people of one of two user types, filtered by keyword and sort order,
 * through a shared Page of 15 items per page. A first-page call builds a new parameter map and
 * re-initialises Page; later calls only advance it. mIsRunning guards against overlapping loads
 * and is reset only through setRunning.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.PoliticalInstructor;

public class PoliticalInstructorListProtocol {
    private Activity mContext;

    private Page<PoliticalInstructor> mPage;
    private boolean mIsRunning;
    private boolean mIsFirstPage;
    private int mPageSize = 15;

    public PoliticalInstructorListProtocol(Activity context,
                                           Page.NetWorkCallBack<PoliticalInstructor> callBack) {
        mContext = context;
        mPage = new Page<>(mPageSize, 0,
                "https://expert.example/expertApi/api/GetNJYOrSFH/GetYptInfo", PoliticalInstructor.class, callBack);
    }

    public void load(boolean isFirstPage, int type, int zoneCode, String keyWord, String paiXu) {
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
            String userType;
            // A type of 0 selects the technicians string resource and any other value selects the
            // model_household one, so the resource text itself is the value sent.
            if(type==0){
                userType=mContext.getString(R.string.technicians);
            }else {
                userType=mContext.getString(R.string.model_household);
            }
            params.put("userType",userType);//类别
            params.put("keyWord", StringUtils.isEmpty(keyWord)? "" : keyWord);//关键字
            // Unlike keyWord, only null is replaced here; an empty sort value is sent as it is.
            params.put("paiXu", paiXu==null? "" : paiXu);//排序
            mPage.init(true, params);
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
