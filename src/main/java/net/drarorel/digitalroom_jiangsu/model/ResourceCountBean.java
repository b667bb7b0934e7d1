/*
 * Holds per-resource counters, three ints named Looking, Liking and Sharing. They are keyed by a
 * type, id and name string, with plain getters and setters.
 */
package net.drarorel.digitalroom_jiangsu.model;

public class ResourceCountBean {

	private String ResType;
	private String ResId;
	private String ResName;
	/**
	 * These ints default to zero when never set, so a missing count reads as 0 rather than as
	 * unknown.
	 */
	private int Looking;
	private int Liking;
	private int Sharing;

	public void setResType(String ResType) {
		this.ResType = ResType;
	}

	public String getResType() {
		return ResType;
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

	public void setLooking(int Looking) {
		this.Looking = Looking;
	}

	public int getLooking() {
		return Looking;
	}

	public void setLiking(int Liking) {
		this.Liking = Liking;
	}

	public int getLiking() {
		return Liking;
	}

	public void setSharing(int Sharing) {
		this.Sharing = Sharing;
	}

	public int getSharing() {
		return Sharing;
	}
}
