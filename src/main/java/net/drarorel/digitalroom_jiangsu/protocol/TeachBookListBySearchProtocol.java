/*
 * Pages through the book list from the getBook endpoint, filtered by a search keyword, by handing
 * each request to a Page built once in the constructor. Results go to the Page.NetWorkCallBack
 * passed in, and isLastPage asks the same Page.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.TeachBook;

/**
 * 图书列表通过搜索
 */
public class TeachBookListBySearchProtocol {
	private Page<TeachBook> mPage;
	private int mPageSize = 15;
	private boolean mIsRunning;
	private boolean mIsFirstPage;
	private Context mContext;

	public TeachBookListBySearchProtocol(Context context, int isbook, Page.NetWorkCallBack<TeachBook> callBack) {
		mContext = context;
		String teachbookUrl = "https://why.portal.example/channel/getBook";
		mPage = new Page<>(mPageSize, isbook, teachbookUrl, TeachBook.class, callBack);
	}

	/**
	 * Ignored while a load is marked running or while offline. Only the caller's setRunning(false)
	 * clears the flag, so each result must be followed by that call before the next page can load.
	 */
	public void load(boolean isFirstPage, String keyword) {
		if (mIsRunning || !NetUtils.isNetworkConnected()) {
			return;
		}
		mIsRunning = true;
		mIsFirstPage = isFirstPage;
		if (isFirstPage) {
			Map<String, String> params = new HashMap<>();
			params.put("searchCont", keyword);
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
