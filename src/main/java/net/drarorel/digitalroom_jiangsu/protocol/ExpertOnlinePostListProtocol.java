/*
 * Loads the expert-online post list through Page in pages of 6 posts and delivers the results to
 * the callback given at construction. A first-page load collects the filters, adds the logged-in
 * user's nyUserName or an empty one, and restarts paging. Any other load fetches the next page
 * through Page. mIsRunning stops overlapping loads and is cleared only through setRunning, which
 * the caller must call after each result.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.Post;

/**
 * 专家在线——贴子列表页
 */
public class ExpertOnlinePostListProtocol {

    private Page<Post> mPage;
    private boolean mIsFirstPage;
    private boolean mIsRunning;
    private int mPageSize = 6;

    public ExpertOnlinePostListProtocol(Page.NetWorkCallBack<Post> netWorkCallBack) {
        mPage = new Page<>(mPageSize, 0, "https://expert.example/expertApi/api/GetQuestion/GetQuestionList", Post.class, netWorkCallBack);

    }

    /**
     * 专家在线——贴子列表页（请求数据）
     * @param zoneCode：专区行政编码(0时传空)
     * @param kindCode：分类标识(0时传空)
     * @param keyWord：关键字
     * @param paiXu：排序
     * @param bbsType：论坛类型
     * @param isImage：是否带有图片(-1时传空)
     */
    public void load(boolean isFirstPage, int zoneCode, long kindCode, String keyWord,
                     String paiXu, String bbsType, int isImage) {
        if (mIsRunning || !NetUtils.isNetworkConnected()) return;
        mIsRunning = true;
        mIsFirstPage = isFirstPage;
        if (isFirstPage) {
            Map<String, String> map = new HashMap<>();
            // Each optional filter is sent as an empty string when unset: 0 for the codes, null or
            // empty keyWord, null paiXu or bbsType, and -1 for isImage. isImage 0 or 1 is sent as
            // "0" or "1".
            map.put("zoneCode", zoneCode == 0 ? "" : zoneCode + "");
            map.put("kindCode", kindCode == 0 ? "" : kindCode + "");
            map.put("keyWord", StringUtils.isEmpty(keyWord) ? "" : keyWord);
            map.put("paiXu", paiXu == null ? "" : paiXu);
            map.put("bbsType", bbsType == null ? "" : bbsType);
            map.put("isImage", isImage == -1 ? "" : isImage + "");
            // Both branches start paging the same way and differ only in the nyUserName value.
            if (UserDao.getInstance().isLogin()) {
                map.put("nyUserName", UserDao.getInstance().getUser().getNyUserName());
                mPage.init(map);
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
