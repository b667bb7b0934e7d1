/*
 * Same shape as SecondDiscipline, but the code is a String and the children are typed
 * ThirdModelList; it only stores values.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.util.List;

/**
 * 关联学科
 *      "secondXuekeCode": 110,
 *      "secondXuekeName": "考古学",
 */

public class SecondModelList {


	/**
	 * A String, although the class comment sample shows a number, so numeric comparisons need
	 * parsing first.
	 */
	private String secondXuekeCode;
	private String secondXuekeName;
	/**
	 * Null until set, so a walk over the tree has to allow for a missing child list.
	 */
	private List<ThirdModelList> thirdModelList;

	public void setSecondXuekeCode(String secondXuekeCode) {
		this.secondXuekeCode = secondXuekeCode;
	}

	public String getSecondXuekeCode() {
		return secondXuekeCode;
	}

	public void setSecondXuekeName(String secondXuekeName) {
		this.secondXuekeName = secondXuekeName;
	}

	public String getSecondXuekeName() {
		return secondXuekeName;
	}

	public void setThirdModelList(List<ThirdModelList> thirdModelList) {
		this.thirdModelList = thirdModelList;
	}

	public List<ThirdModelList> getThirdModelList() {
		return thirdModelList;
	}
}
