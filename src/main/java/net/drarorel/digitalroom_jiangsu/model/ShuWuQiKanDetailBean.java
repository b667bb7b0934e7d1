/*
 * Groups a ShuWuReadQiKanBaseInfoBean and a ShuWuReadQiKanQiListBean, matching the baseinfo and
 * qiList keys of the sample, with plain accessors.
 */
package net.drarorel.digitalroom_jiangsu.model;

public class ShuWuQiKanDetailBean {
	/**
	 "baseinfo": {},
	 "qiList": {}
	 */

	private ShuWuReadQiKanBaseInfoBean baseinfo;
	private ShuWuReadQiKanQiListBean qiList;

	public void setBaseinfo(ShuWuReadQiKanBaseInfoBean baseinfo) {
		this.baseinfo = baseinfo;
	}

	public ShuWuReadQiKanBaseInfoBean getBaseinfo() {
		return baseinfo;
	}

	public void setQiList(ShuWuReadQiKanQiListBean qiList) {
		this.qiList = qiList;
	}

	public ShuWuReadQiKanQiListBean getQiList() {
		return qiList;
	}
}
