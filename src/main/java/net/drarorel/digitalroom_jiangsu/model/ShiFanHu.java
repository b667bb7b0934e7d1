/*
 * Holds a user name, a display name and a selected flag, each with a plain getter and setter.
 */
package net.drarorel.digitalroom_jiangsu.model;

/**
 * 排名榜-具体Activity中“更多”功能使用
 */

public class ShiFanHu{

	/**
	 "Id": 0,
	 "CountyCode": "320623",
	 "CountyName": "如东县",
	 "Town": "",
	 "UserName": "",
	 "RealName": ""
	 */

	private String sfhUserName;
	private String sfhName;
	/**
	 * Defaults to false. It takes no part in equality, since the class keeps Object's equals.
	 */
	private boolean isSelected;

	public void setSfhUserName(String sfhUserName) {
		this.sfhUserName = sfhUserName;
	}

	public String getSfhUserName() {
		return sfhUserName;
	}

	public void setSfhName(String sfhName) {
		this.sfhName = sfhName;
	}

	public String getSfhName() {
		return sfhName;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean selected) {
		this.isSelected = selected;
	}
}
