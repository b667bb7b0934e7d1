/*
 * Pages through the book list from the getBook endpoint, filtered by code, type, province, sort
 * order and state, with a page size the caller chooses. A first-page load rebuilds the filter map
 * and hands it to mPage.init. Later loads only call mPage.nextPage, so the filters from the last
 * first-page load stay in force.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.TeachBook;

/**
 * 图书列表
 */
public class TeachBookListProtocol {
	private Page<TeachBook> mPage;
	private int mPageSize = 15;
	private boolean mIsRunning;
	private boolean mIsFirstPage;
	private Context mContext;

	public TeachBookListProtocol(Context context, int pageSize, int isbook, Page.NetWorkCallBack<TeachBook> callBack) {
		mContext = context;
		mPageSize = pageSize;
		String teachbookUrl = "https://why.portal.example/channel/getBook";
		mPage = new Page<>(mPageSize, isbook, teachbookUrl, TeachBook.class, callBack);
	}

	public void load(boolean isFirstPage, String code, int type,String province,String orderby,String state) {
		if (mIsRunning || !NetUtils.isNetworkConnected()) {
			return;
		}
		mIsRunning = true;
		mIsFirstPage = isFirstPage;
		if (isFirstPage) {
			Map<String, String> params = new HashMap<>();
			params.put("code", code);
			// String concatenation turns the int into text, e.g. type 3 becomes "3"; for the
			// String filters below it turns null into the text "null".
			params.put("type", "" + type);
			params.put("province", "" + province);
			params.put("orderby", "" + orderby);
			params.put("state", "" + state);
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
