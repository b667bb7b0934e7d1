/*
 * Groups a catalogName with an int count and a list of MukeTasksSectionBean items.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.util.List;

public class MukeTasksBean {
	private String catalogName;
	/**
	 * count is set on its own and never updated from sections, so it can differ from
	 * sections.size().
	 */
	private int count;
	private List<MukeTasksSectionBean> sections;

	public void setCatalogName(String catalogName) {
		this.catalogName = catalogName;
	}

	public String getCatalogName() {
		return this.catalogName;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getCount() {
		return this.count;
	}

	public void setSections(List<MukeTasksSectionBean> sections) {
		this.sections = sections;
	}

	public List<MukeTasksSectionBean> getSections() {
		return this.sections;
	}

}
