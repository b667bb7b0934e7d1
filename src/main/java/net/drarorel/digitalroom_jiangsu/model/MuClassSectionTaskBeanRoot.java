/*
 * Serializable wrapper of an int Total, Strings R and M, and a list of MuClassSectionTaskBean
 * items in Data.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.io.Serializable;
import java.util.List;

public class MuClassSectionTaskBeanRoot implements Serializable{

	/**
	 * Total is set apart from Data and never checked against the list's size, so the two can
	 * disagree.
	 */
	private int Total;
	private String R;
	private String M;
	private List<MuClassSectionTaskBean> Data;

	public void setTotal(int Total) {
		this.Total = Total;
	}

	public int getTotal() {
		return this.Total;
	}

	public void setR(String R) {
		this.R = R;
	}

	public String getR() {
		return this.R;
	}

	public void setM(String M) {
		this.M = M;
	}

	public String getM() {
		return this.M;
	}

	public void setData(List<MuClassSectionTaskBean> Data) {
		this.Data = Data;
	}

	public List<MuClassSectionTaskBean> getData() {
		return this.Data;
	}

}
