/*
 * Holds one log row for a resource: an id, the acting user, a last-time string, the resource id,
 * name and type code, a readable type label and an int SignCount.
 */
package net.drarorel.digitalroom_jiangsu.model;

/**
 * 书屋 -- 文件收藏列表/列表项 JavaBean
 */

public class ShuWuDaKaLogBean {

	/*
			"Id": 操作ID,
	        "UserName": "操作人",
	        "LatestTime": "2015-07-11 15:31:00",
	        "ResId": "(资源ID，无则为专辑/图书ID)",
	        "ResName": "（资源、专辑、图书名称）",
	        "ResType": "（M；图书，Z；专辑，S；资源）M左侧、Z资源、S资源二者皆可",
	        "ResTypeStr": "(图书、资源、专辑)",
	        "SignCount": 2
     */

	private String Id;
	private String UserName;
	/**
	 * Date and time text, not parsed.
	 */
	private String LatestTime;
	private String ResId;
	private String ResName;
	/**
	 * Holds a single-letter code, while ResTypeStr carries the readable label. The two are set
	 * separately, and nothing keeps them consistent.
	 */
	private String ResType;
	private String ResTypeStr;
	/**
	 * An int that is 0 when never set; the sample shows 2.
	 */
	private int SignCount;

	public void setId(String Id) {
		this.Id = Id;
	}

	public String getId() {
		return Id;
	}

	public void setUserName(String UserName) {
		this.UserName = UserName;
	}

	public String getUserName() {
		return UserName;
	}

	public void setLatestTime(String LatestTime) {
		this.LatestTime = LatestTime;
	}

	public String getLatestTime() {
		return LatestTime;
	}

	public void setResId(String ResId) {
		this.ResId = ResId;
	}

	public String getResId() {
		return ResId;
	}

	public void setResName(String ResName) {
		this.ResName = ResName;
	}

	public String getResName() {
		return ResName;
	}

	public void setResType(String ResType) {
		this.ResType = ResType;
	}

	public String getResType() {
		return ResType;
	}

	public void setResTypeStr(String ResTypeStr) {
		this.ResTypeStr = ResTypeStr;
	}

	public String getResTypeStr() {
		return ResTypeStr;
	}

	public void setSignCount(int SignCount) {
		this.SignCount = SignCount;
	}

	public int getSignCount() {
		return SignCount;
	}
}
