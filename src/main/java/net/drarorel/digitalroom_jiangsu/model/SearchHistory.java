/*
 * Persists one search history row through the annotated Model base class. It holds the query text,
 * a long time and an int module, mapped to columns of the SearchHistory table.
 */
package net.drarorel.digitalroom_jiangsu.model;

import com.huangfei.library.activeandroid.Model;
import com.huangfei.library.activeandroid.annotation.Column;
import com.huangfei.library.activeandroid.annotation.Table;

/**
 * 搜索界面的历史记录
 */
@Table(name = "SearchHistory")
public class SearchHistory extends Model {

	/**
	 * The names in the annotations, not the field names, decide the database columns. Changing
	 * them affects rows already stored.
	 */
	@Column(name = "history")
	private String history;
	@Column(name = "time")
	private long time;
	@Column(name = "searchModule")
	private int searchModule;

	public String getHistory() {
		return history;
	}

	public void setHistory(String history) {
		this.history = history;
	}

	public int getSearchModule() {
		return searchModule;
	}

	public void setSearchModule(int searchModule) {
		this.searchModule = searchModule;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
