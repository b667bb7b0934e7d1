/*
 * Loads a paged list of PoliticalInstructor records through a Page object, and the callback given
 * to the constructor receives the results. load either starts over with a fresh set of filter
 * parameters or asks Page for the next page. The mIsRunning flag blocks overlapping loads and is
 * only cleared through setRunning, so the owner must reset it once a page has arrived or failed.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.PoliticalInstructor;

public class TrackListProtocol {
    /**
     * Set by load and never cleared inside this class; while it is true, every load call returns
     * at once.
     */
    private boolean mIsRunning;

    /**
     * Records whether the last load that actually started was a first-page load, which isFirstPage
     * reports.
     */
    private boolean mIsFirstPage;

    private Page<PoliticalInstructor> mPage;

    private Context mContext;
    private int mPageSize = 15;

    public TrackListProtocol(Context context, Page.NetWorkCallBack<PoliticalInstructor> callBack) {
        mContext = context;
        mPage = new Page<>(mPageSize, 0, "https://expert-center.example/expertApi/api/", PoliticalInstructor.class, callBack);
    }

    public void load(boolean firstPage, String province, int political,String politicalColor,int sortType,int haveImage) {

        if (mIsRunning || !NetUtils.isNetworkConnected())
            return;

        mIsRunning = true;
        mIsFirstPage = firstPage;
        if (firstPage) {
            Map<String, String> params = new HashMap<>();
            // An empty province, or one equal to the localized whole-nation label, sends an empty
            // zoneName, so no zone filter applies.
            params.put("zoneName", StringUtils.isEmpty(province) || mContext.getString(R.string.the_whole_nation).equals(province) ? "" : province);
            // 0 sends an empty kindCode; any other value goes as its decimal text, e.g. 3 becomes
            // "3".
            params.put("kindCode", political == 0 ? "" : political + "");
            params.put("keyWord", StringUtils.isEmpty(politicalColor) ? "" : politicalColor);
            params.put("Type", sortType+"");
            // -1 sends an empty isImage; any other value is sent as its text.
            params.put("isImage", haveImage == -1 ? "" : haveImage+"");
            mPage.init(params);

        } else
            mPage.nextPage();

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
