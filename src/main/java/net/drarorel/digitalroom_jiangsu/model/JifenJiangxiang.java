/*
 * Serializable holder for one item: two Strings and four ints, each with a plain getter and setter
 * and no validation.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape; adding, removing
 * or retyping a field changes it and objects serialized before the change no longer load.
 */
public class JifenJiangxiang implements Serializable{
	private String GoodsInfo_Name;
	private String GoodsInfo_Path;
	private int GoodsInfo_RedeemNum;
	private int GoodsInfo_ID;
	private int GoodsInfo_TypeID;

	/**
	 * All four int fields default to 0 when unset, so a 0 read back cannot be told apart from a
	 * value that was never set.
	 */
	private int GoodsInfo_NeedPoints;

	public void setGoodsInfo_Name(String GoodsInfo_Name) {
		this.GoodsInfo_Name = GoodsInfo_Name;
	}

	public String getGoodsInfo_Name() {
		return this.GoodsInfo_Name;
	}

	public void setGoodsInfo_Path(String GoodsInfo_Path) {
		this.GoodsInfo_Path = GoodsInfo_Path;
	}

	public String getGoodsInfo_Path() {
		return this.GoodsInfo_Path;
	}

	public void setGoodsInfo_RedeemNum(int GoodsInfo_RedeemNum) {
		this.GoodsInfo_RedeemNum = GoodsInfo_RedeemNum;
	}

	public int getGoodsInfo_RedeemNum() {
		return this.GoodsInfo_RedeemNum;
	}

	public void setGoodsInfo_ID(int GoodsInfo_ID) {
		this.GoodsInfo_ID = GoodsInfo_ID;
	}

	public int getGoodsInfo_ID() {
		return this.GoodsInfo_ID;
	}

	public void setGoodsInfo_TypeID(int GoodsInfo_TypeID) {
		this.GoodsInfo_TypeID = GoodsInfo_TypeID;
	}

	public int getGoodsInfo_TypeID() {
		return this.GoodsInfo_TypeID;
	}

	public void setGoodsInfo_NeedPoints(int GoodsInfo_NeedPoints) {
		this.GoodsInfo_NeedPoints = GoodsInfo_NeedPoints;
	}

	public int getGoodsInfo_NeedPoints() {
		return this.GoodsInfo_NeedPoints;
	}

}
