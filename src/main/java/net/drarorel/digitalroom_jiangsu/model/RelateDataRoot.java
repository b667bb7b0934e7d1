/*
 * Wraps a list response, with plain accessors for each field. It holds a Data list of RelateData
 * items, an int Total and two string fields, R and M.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.util.List;

public class RelateDataRoot {
	/**
	 "Data": [
	 {
	 "rDataName": "《【家谱名称】》（作者）",
	 "rDataUrl": "资源链接"
	 }
	 ],
	 "M": "success",
	 "Total": 1,
	 "R": "0"
	 */

	private String R;
	private List<RelateData> Data;
	private String M;
	/**
	 * Stored apart from Data, so it need not equal the list's size; nothing here keeps the two in
	 * step.
	 */
	private int Total;

	public void setR(String R) {
		this.R = R;
	}

	public String getR() {
		return R;
	}

	public void setData(List<RelateData> Data) {
		this.Data = Data;
	}

	public List<RelateData> getData() {
		return Data;
	}

	public void setM(String M) {
		this.M = M;
	}

	public String getM() {
		return M;
	}

	public void setTotal(int Total) {
		this.Total = Total;
	}

	public int getTotal() {
		return Total;
	}
}
