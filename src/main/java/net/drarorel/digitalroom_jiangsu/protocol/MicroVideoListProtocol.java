/*
 * Pages micro-video entries five at a time through Page. Blank or catch-all filters are sent as
 * empty strings. A first-page load builds the filter map and calls init; later loads call
 * nextPage. mPage is public, so callers can reach the Page directly. mIsRunning is cleared only
 * through setRunning.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.MicroVideo;

public class MicroVideoListProtocol {
    private int mPageSize = 5;
    public Page<MicroVideo> mPage;
    private boolean mIsRunning;
    private Context mContext;

    public MicroVideoListProtocol(Context context, Page.NetWorkCallBack<MicroVideo> callBack) {
        mContext = context;
        mPage = new Page<>(mPageSize, 0, "https://video.portal.example/wspapi/api/GetVedioInfoList/GetVedioInfoLlist", MicroVideo.class, callBack);
    }

    private boolean mIsFirstPage;

    public void load(boolean isFirstPage, String zoneName, long kindCode, String keyWord, String paiXu) {
        if (mIsRunning) return;
        if (!NetUtils.isNetworkConnected()) return;
        mIsRunning = true;
        mIsFirstPage = isFirstPage;
        if (isFirstPage) {
            Map<String, String> map = new HashMap<>();
            // A null or empty zone and the whole-nation label both become "", so choosing the
            // nationwide option sends no zone filter.
            map.put("zoneName", StringUtils.isEmpty(zoneName) || mContext.getString(R.string.the_whole_nation).equals(zoneName) ? "" : zoneName);
            // A kind code of 0 means no category and is sent as ""; a code of 12 is sent as "12".
            map.put("kindCode", kindCode == 0 ? "" : kindCode + "");
            map.put("keyWord", StringUtils.isEmpty(keyWord) ? "" : keyWord);
            map.put("paiXu", StringUtils.isEmpty(paiXu) ? "" : paiXu);
            mPage.init(map);
        } else {
            mPage.nextPage();
        }
    }

    public boolean isFirstPage() {
        return mIsFirstPage;
    }

    public void setRunning(boolean running) {
        this.mIsRunning = running;
    }

    public boolean isLastPage() {
        return mPage.isLastPage();
    }
}
