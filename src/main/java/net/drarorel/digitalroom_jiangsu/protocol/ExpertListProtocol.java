/*
 * Loads a paged expert list through Page, 15 items per page, and the results go to the callback
 * passed to the constructor. A first-page load builds the filter map and restarts paging, and a
 * later load asks Page for the next page. Overlapping loads are blocked by mIsRunning, which only
 * setRunning clears, so the caller has to reset it after each result.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.Expert;
import net.drarorel.digitalroom_jiangsu.model.HeNanUser;

public class ExpertListProtocol {

    private Page<Expert> mPage;
    private boolean mIsFirstPage;
    private boolean mIsRunning;
    private int mPageSize = 15;

    public ExpertListProtocol(Page.NetWorkCallBack<Expert> netWorkCallBack) {
        mPage = new Page<>(mPageSize, 0, "https://expert.example/expertApi/api/GetExpertList/GetExpertList", Expert.class, netWorkCallBack);
    }

    /**
     * @param zoneCode 专区行政编码(0时传空)
     * @param kindCode 分类标识(0时传空)
     * @param keyWord  关键词
     * @param paiXu    排序
     */
    public void load(boolean isFirstPage, int zoneCode, long kindCode, String keyWord, String paiXu) {
        // Offline or busy calls return silently, without any callback.
        if (mIsRunning || !NetUtils.isNetworkConnected()) return;

        mIsRunning = true;
        mIsFirstPage = isFirstPage;
        if (isFirstPage) {
            Map<String, String> map = new HashMap<>();
            // Zero means no filter for both codes, so zoneCode 0 is sent as "" and zoneCode 5 as
            // "5"; the long kindCode follows the same rule.
            map.put("zoneCode", zoneCode == 0 ? "" : zoneCode + "");
            map.put("kindCode", kindCode == 0 ? "" : kindCode + "");
            map.put("keyWord", StringUtils.isEmpty(keyWord) ? "" : keyWord);
            map.put("paiXu", paiXu == null ? "" : paiXu);
            // While the HeNan login is active, userName is the user's phone number prefixed with
            // "hy_" and paging starts through init(false, map). Otherwise only an empty nyUserName
            // is added and init(map) is used.
            if (UserDao.getInstance().isHenanLogin()) {
                HeNanUser user = UserDao.getInstance().getHeNanUser();
                map.put("userName", "hy_" + user.getPhone());
                map.put("nyUserName", "");
                map.put("realName", user.getRealName());
                mPage.init(false, map);
            } else {
                map.put("nyUserName", "");
                mPage.init(map);
            }

        } else {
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
