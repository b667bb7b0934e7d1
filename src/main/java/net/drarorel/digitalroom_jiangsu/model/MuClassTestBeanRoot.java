/*
 * Serializable wrapper of an int Total, Strings R and M, and a list of MuClassTestBean items in
 * Data.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.io.Serializable;
import java.util.List;

public class MuClassTestBeanRoot implements Serializable {

	private int Total;
	private String R;
	private String M;
	/**
	 * Data is null until setData runs and getData returns that same list, so check for null before
	 * calling size().
	 */
	private List<MuClassTestBean> Data;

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

	public void setData(List<MuClassTestBean> Data) {
		this.Data = Data;
	}

	public List<MuClassTestBean> getData() {
		return this.Data;
	}

}
