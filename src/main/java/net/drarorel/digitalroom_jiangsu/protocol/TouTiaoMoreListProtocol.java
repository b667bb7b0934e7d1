/*
 * Pages through the news-top list from a common handler endpoint, filtered by a class code, by
 * handing each request to a Page created with page size 15 and a fixed 0 as its second argument.
 * Page results reach the Page.NetWorkCallBack given to the constructor.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.TouTiao;

public class TouTiaoMoreListProtocol {
	private Page<TouTiao> mPage;
	private int mPageSize = 15;
	private boolean mIsRunning;
	private boolean mIsFirstPage;

	public TouTiaoMoreListProtocol(Page.NetWorkCallBack<TouTiao> callBack) {
		String toutiaoUrl = "http://nongye.portal.example/DataCenter/CommonHandler.ashx";
		mPage = new Page<>(mPageSize, 0, toutiaoUrl, TouTiao.class, callBack);
	}

	public void load(boolean isFirstPage, String keyWord) {
		if (mIsRunning || !NetUtils.isNetworkConnected()) {
			return;
		}
		mIsRunning = true;
		mIsFirstPage = isFirstPage;
		if (isFirstPage) {
			Map<String, String> params = new HashMap<>();
			// A keyWord that StringUtils.isEmpty rejects is put as an empty classCode, so the key
			// is always present.
			params.put("classCode", StringUtils.isEmpty(keyWord) ? "" : keyWord);
			mPage.init(params);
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
