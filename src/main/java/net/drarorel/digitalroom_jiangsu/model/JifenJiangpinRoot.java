/*
 * Wraps an int flag, a message string and a list of JifenJiangxiang items, each behind a plain
 * getter and setter.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.util.List;

public class JifenJiangpinRoot {
	/**
	 * RightFlag defaults to 0 and the list to null until set; getGoodsInfoList returns the stored
	 * list itself, so edits through it show here.
	 */
	private int RightFlag;
	private String WrongMsg;
	private List<JifenJiangxiang> GoodsInfoList;

	public void setRightFlag(int RightFlag) {
		this.RightFlag = RightFlag;
	}

	public int getRightFlag() {
		return this.RightFlag;
	}

	public void setWrongMsg(String WrongMsg) {
		this.WrongMsg = WrongMsg;
	}

	public String getWrongMsg() {
		return this.WrongMsg;
	}

	public void setGoodsInfoList(List<JifenJiangxiang> GoodsInfoList) {
		this.GoodsInfoList = GoodsInfoList;
	}

	public List<JifenJiangxiang> getGoodsInfoList() {
		return this.GoodsInfoList;
	}
}
