/*
 * Pages through a trends list of UserZaDanList items using a PostPage aimed at a fixed endpoint.
 * The first load() initialises the PostPage with an empty parameter map, and later calls ask it
 * for the next page. As in the other list protocols here, only the caller clears mIsRunning,
 * through setRunning(false).
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;

import java.util.HashMap;

import net.drarorel.digitalroom_jiangsu.common.PostPage;
import net.drarorel.digitalroom_jiangsu.model.UserZaDanList;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

/**
 * 获取砸蛋动态列表
 */
public class ZaJiangDongTaiListProtocol {


    private Context mContext;

    private PostPage<UserZaDanList> mPage;

    private boolean mIsFirstPage;

    private boolean mIsRunning;

    /**
     * Each page asks for up to 150 items.
     */
    private int mPageSize=150;

    public ZaJiangDongTaiListProtocol(Context context, PostPage.NetWorkCallBack<UserZaDanList> callBack) {
        mContext = context;

        mPage = new PostPage<>(mPageSize, 2, "http://points.example/jifenapi/jifen/zadanTrends", UserZaDanList.class, callBack);
    }

    public void load(boolean isFirstPage) {
        if (mIsRunning || !NetUtils.isNetworkConnected()) {
            return;
        }
        mIsRunning = true;

        mIsFirstPage = isFirstPage;

        if (isFirstPage) {
            // The map stays empty, so the first page is requested with no filter parameters.
            HashMap<String,String> params = new HashMap<>();

            mPage.init(false, params);
        } else {
            // A toast is shown on every next-page request.
            ToastUtil.showMessage("执行下一页");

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
