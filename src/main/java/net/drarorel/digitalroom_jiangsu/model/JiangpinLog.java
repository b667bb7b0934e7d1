/*
 * Mutable holder of five String values, each read and written through a matching getter and setter
 * with no checks or conversion; every field stays null until its setter runs.
 */
package net.drarorel.digitalroom_jiangsu.model;

public class JiangpinLog {
	private String jiang_date;
	private String jiang_pin;
	/**
	 * Kept as a String rather than a number, so a caller that must add, compare or sort these
	 * values has to parse them first.
	 */
	private String jiang_jifen;
	private String jiang_postdate;
	private String jiang_type;

	public String getJiang_type() {
		return jiang_type;
	}

	public void setJiang_type(String jiang_type) {
		this.jiang_type = jiang_type;
	}

	public String getJiang_date() {
		return jiang_date;
	}

	public void setJiang_date(String jiang_date) {
		this.jiang_date = jiang_date;
	}

	public String getJiang_pin() {
		return jiang_pin;
	}

	public void setJiang_pin(String jiang_pin) {
		this.jiang_pin = jiang_pin;
	}

	public String getJiang_jifen() {
		return jiang_jifen;
	}

	public void setJiang_jifen(String jiang_jifen) {
		this.jiang_jifen = jiang_jifen;
	}

	public String getJiang_postdate() {
		return jiang_postdate;
	}

	public void setJiang_postdate(String jiang_postdate) {
		this.jiang_postdate = jiang_postdate;
	}
}
