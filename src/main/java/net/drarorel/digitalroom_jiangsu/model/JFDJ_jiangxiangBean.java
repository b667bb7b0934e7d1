/*
 * Holds one redeemable item: id, name, image, required score, total and exchanged counts,
 * description, a recommend flag and two time strings. It implements Serializable, so whole
 * instances can be written out with Java serialization, which needs every field to stay
 * serializable (here only int and String). Numeric fields are int, so an unset one reads as 0, not
 * null.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.io.Serializable;

/**
 * 积分兑奖bean类
 */
public class JFDJ_jiangxiangBean implements Serializable{
	/*"jp_id": "1",
            "jp_name": "100元手机充值卡",
            "jp_score": "200",
            "jp_totalnum": "100",
            "jp_dhnum": "1",
            "PicturePower": "",
            "jp_description": "描述1111",
            "MobileNumber": "",
            "jp_isrecommend": "1",
            "AddTime": "",
            "EditTime": ""*/

	//AddTime，EditTime，没有用
	private int jp_id;      //id
	private String jp_name; //名字
	private String jp_titleimage; //图片
	private int jp_score;           //积分
	private int jp_totalnum;            //数量
	/**
	 * No remaining-stock field exists; if needed it is jp_totalnum minus jp_dhnum, e.g. 100 and 1
	 * from the sample give 99.
	 */
	private int jp_dhnum;          //兑换数量
	private String jp_description;  //奖品描述
	/**
	 * jp_isrecommend is a plain int rather than a boolean, so callers compare it against a value
	 * such as the sample's 1.
	 */
	private int jp_isrecommend; //是否是最热商品


	/**
	 * jp_addtimeStr and jp_edittimeStr are separate from the sample's AddTime and EditTime keys,
	 * which the note above says go unused.
	 */
	private String jp_addtimeStr;
	private String jp_edittimeStr;

	public void setJp_id(int jp_id) {
		this.jp_id = jp_id;
	}

	public int getJp_id() {
		return jp_id;
	}

	public void setJp_name(String jp_name) {
		this.jp_name = jp_name;
	}

	public String getJp_name() {
		return jp_name;
	}

	public void setJp_titleimage(String jp_titleimage) {
		this.jp_titleimage = jp_titleimage;
	}

	public String getJp_titleimage() {
		return jp_titleimage;
	}

	public void setJp_score(int jp_score) {
		this.jp_score = jp_score;
	}

	public int getJp_score() {
		return jp_score;
	}

	public void setJp_totalnum(int jp_totalnum) {
		this.jp_totalnum = jp_totalnum;
	}

	public int getJp_totalnum() {
		return jp_totalnum;
	}

	public void setJp_dhnum(int jp_dhnum) {
		this.jp_dhnum = jp_dhnum;
	}

	public int getJp_dhnum() {
		return jp_dhnum;
	}

	public void setJp_description(String jp_description) {
		this.jp_description = jp_description;
	}

	public String getJp_description() {
		return jp_description;
	}

	public void setJp_isrecommend(int jp_isrecommend) {
		this.jp_isrecommend = jp_isrecommend;
	}

	public int getJp_isrecommend() {
		return jp_isrecommend;
	}

	public void setJp_addtimeStr(String jp_addtimeStr) {
		this.jp_addtimeStr = jp_addtimeStr;
	}

	public String getJp_addtimeStr() {
		return jp_addtimeStr;
	}

	public void setJp_edittimeStr(String jp_edittimeStr) {
		this.jp_edittimeStr = jp_edittimeStr;
	}

	public String getJp_edittimeStr() {
		return jp_edittimeStr;
	}


}
