/*
 * Loads a paged, filtered product list from a fixed endpoint through a Page object, 15 items per
 * page. The first load turns the filters into request parameters and calls init on the page; later
 * loads call nextPage. The busy flag set by load is cleared only by setRunning, so unless the
 * caller resets it after each result, every later load returns at once.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.Product;

public class ExcellentAndSpecialListProtocol {
    private Page<Product> mPage;
    private Context mContext;
    private boolean mIsRunning;
    private boolean mIsFirstPage;
    private int mPageSize = 15;

    public ExcellentAndSpecialListProtocol(Context context, Page.NetWorkCallBack<Product> callBack) {
        this.mContext = context;
        mPage = new Page<Product>(mPageSize, 0, "https://expert-api.example/expertApi/api/GetMTYInfo/GetAutoAnswerList", Product.class, callBack);
    }

    /**
     * @param isFirstPage
     * @param zoneName  地区，为空或“全国”时不限
     * @param kindCode  产品分类，为 0 时不限
     * @param keyWord   搜索字
     * @param jiaGeMin  价格最小值，为 0 时不限
     * @param jiaGeMax  价格最大值，为 0 时不限
     */
    public void load(boolean isFirstPage,String zoneName,long kindCode,String keyWord,int jiaGeMin,int jiaGeMax) {
        // No toast is shown here: offline or busy calls silently do nothing.
        if (mIsRunning || !NetUtils.isNetworkConnected()) {
            return;
        }
        mIsRunning = true;
        mIsFirstPage = isFirstPage;
        if (isFirstPage) {
            Map<String, String> map = new HashMap<>();
            // An empty value or the whole-nation text both send an empty zoneName; likewise 0 for
            // kindCode or a price bound sends an empty string, so jiaGeMin 0 and jiaGeMax 500 send
            // "" and "500".
            map.put("zoneName", (StringUtils.isEmpty(zoneName) || mContext.getString(R.string.the_whole_nation).equals(zoneName) ? "" : zoneName));
            map.put("kindCode", kindCode == 0 ? "" : kindCode + "");

            map.put("keyWord", (StringUtils.isEmpty(keyWord) ? "" : keyWord));
            map.put("jiaGeMin", jiaGeMin == 0 ? "" : jiaGeMin + "");
            map.put("jiaGeMax", jiaGeMax == 0 ? "" : jiaGeMax + "");



            mPage.init(map);
        } else {
            // The filter arguments are ignored on this path, so only a first-page call sets them.
            mPage.nextPage();
        }
    }

    public boolean isFirstPage() {
        return mIsFirstPage;
    }

    public void setRunning(boolean isRunning) {
        this.mIsRunning = isRunning;
    }

    public boolean isLastPage() {
        return mPage.isLastPage();
    }
}
