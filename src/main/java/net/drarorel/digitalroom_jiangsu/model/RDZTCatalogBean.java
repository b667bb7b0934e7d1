/*
 * Holds one catalog node as plain strings plus a hide flag, with a getter and setter per field and
 * no logic. The sample record shows a level-2 node whose ParentCode equals another node's Code, so
 * a tree can be built by matching the two.
 */
package net.drarorel.digitalroom_jiangsu.model;

public class RDZTCatalogBean {
	/**
	 * "Code": "L11",
     * "Name": "全面发力（L11）",
     * "Level": "2",
     * "ParentCode": "L1",
     * "SortNo": "2.1",
     * "ImgName": "MODERNIZATION.png"
	 *
	 */
	private String Code;
	private String Name;
	private String Level;
	private String ParentCode;
	/**
	 * Kept as text, as in the sample value 2.1, not as a number.
	 */
	private String SortNo;
	private String ImgName;
	private String Cover;
	/**
	 * A primitive boolean, so it is false until set.
	 */
	private boolean IsHide;

	public void setCode(String Code) {
		this.Code = Code;
	}

	public String getCode() {
		return Code;
	}

	public void setName(String Name) {
		this.Name = Name;
	}

	public String getName() {
		return Name;
	}

	public void setLevel(String Level) {
		this.Level = Level;
	}

	public String getLevel() {
		return Level;
	}

	public void setParentCode(String ParentCode) {
		this.ParentCode = ParentCode;
	}

	public String getParentCode() {
		return ParentCode;
	}

	public void setSortNo(String SortNo) {
		this.SortNo = SortNo;
	}

	public String getSortNo() {
		return SortNo;
	}

	public void setImgName(String ImgName) {
		this.ImgName = ImgName;
	}

	public String getImgName() {
		return ImgName;
	}

	public void setCover(String Cover) {
		this.Cover = Cover;
	}

	public String getCover() {
		return Cover;
	}

	public void setIsHide(boolean IsHide) {
		this.IsHide = IsHide;
	}

	/**
	 * Named getIsHide rather than isIsHide, matching the setter's name.
	 */
	public boolean getIsHide() {
		return IsHide;
	}
}
