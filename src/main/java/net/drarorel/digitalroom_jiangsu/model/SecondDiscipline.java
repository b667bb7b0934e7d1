/*
 * Holds one second-level subject: an int code, a name and its list of ThirdDiscipline children.
 * Together these form one level of a subject tree.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.util.List;

/**
 * 关联学科
 */

public class SecondDiscipline {

	/**
	 * An int here, while SecondModelList keeps the same code as a String.
	 */
	private int secondXuekeCode;
	private String secondXuekeName;
	private List<ThirdDiscipline> thirdModelList;

	public int getSecondXuekeCode() {
		return secondXuekeCode;
	}

	public void setSecondXuekeCode(int secondXuekeCode) {
		this.secondXuekeCode = secondXuekeCode;
	}

	public String getSecondXuekeName() {
		return secondXuekeName;
	}

	public void setSecondXuekeName(String secondXuekeName) {
		this.secondXuekeName = secondXuekeName;
	}

	public List<ThirdDiscipline> getThirdModelList() {
		return thirdModelList;
	}

	public void setThirdModelList(List<ThirdDiscipline> thirdModelList) {
		this.thirdModelList = thirdModelList;
	}
}
