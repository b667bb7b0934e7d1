/*
 * Pages through RichRepresentative items from a fixed endpoint, 15 per page, using the shared Page
 * helper. On a first-page load, load turns the caller's zone, kind, keyword, type and image
 * filters into request parameters; otherwise it advances Page. The callback given to the
 * constructor receives the results. A running flag blocks overlapping calls until the caller
 * clears it with setRunning(false).
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.RichRepresentative;

public class RichRepresentativeListProtocol {

    private Context mContext;
    private boolean mIsFirstPage;// 是否是第一页
    private boolean mIsRunning;
    private Page<RichRepresentative> mPage;
    private int mPageSize = 15;

    public RichRepresentativeListProtocol(Context context, Page.NetWorkCallBack<RichRepresentative> callBack) {
        mContext = context;
        String url = "https://advisor.example/expertApi/api/GetNjtgType/GetNjtgType";
        mPage = new Page<RichRepresentative>(mPageSize, 0, url, RichRepresentative.class, callBack);
    }

    public void load(boolean isFirstPage, String zoneName,
                     long kindCode, String searchKey, int type, int isImage) {
        if (mIsRunning) {
            return;
        }
        // 判断网络是否可用
        if (!NetUtils.isNetworkConnected()) {
            // Offline returns silently, and the running flag stays as it was.
            return;
        }
        mIsRunning = true;
        mIsFirstPage = isFirstPage;
        if (isFirstPage) {
            Map<String, String> map = new HashMap<>();
            // 未选地区或选择全国时，地区参数传空
            if (StringUtils.isEmpty(zoneName) || mContext.getString(R.string.the_whole_nation).equals(zoneName)) {
                zoneName = "";
            }
            map.put("zoneName", zoneName);
            // 0 means no kind filter: kindCode 0 sends "", while 12 sends "12".
            map.put("kindCode", (kindCode == 0) ? "" : (kindCode + ""));
            map.put("keyWord", StringUtils.isEmpty(searchKey) ? "" : searchKey);
            map.put("Type", type + "");
            // -1 means unspecified: isImage -1 sends "" and 0 sends "0". type has no such sentinel
            // and is always sent as its number.
            map.put("isImage", (isImage == -1) ? "" : isImage + "");
            mPage.init(map);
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
