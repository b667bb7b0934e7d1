/*
 * Holds one related item as a display name and a link string, each with a getter and setter.
 */
package net.drarorel.digitalroom_jiangsu.model;

public class RelateData {
	/**
	 "rDataName": "《【家谱名称】》（作者）",
	 "rDataUrl": "资源链接"
	 */

	private String rDataName;
	private String rDataUrl;

	/**
	 * The accessors use RDataName with a capital R, while the field starts lowercase.
	 */
	public void setRDataName(String rDataName) {
		this.rDataName = rDataName;
	}

	public String getRDataName() {
		return rDataName;
	}

	public void setRDataUrl(String rDataUrl) {
		this.rDataUrl = rDataUrl;
	}

	public String getRDataUrl() {
		return rDataUrl;
	}
}
