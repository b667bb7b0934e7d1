/*
 * Serializable holder for one video record: three ints and eight Strings, each with a getter and
 * setter that store and return values as given.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure; any change to
 * its fields alters it and breaks reading objects serialized before the change.
 */
public class MicroVideo implements Serializable {

	private int vedioId;
	private String vedioTitle;
	private String vedioDescript;
	private String vedioTopic;
	private String vedioZone;
	private String vedioUserName;
	/**
	 * vedioBrowseCount and vedioDianZan default to 0 and accept any int, negatives included;
	 * raising one means a get followed by a set, which is not atomic across threads.
	 */
	private int vedioBrowseCount;
	private int vedioDianZan;
	/**
	 * vedioPath, vedioUrl and imagePath are independent fields; setting one leaves the others
	 * unchanged.
	 */
	private String vedioPath;
	private String vedioUrl;
	private String imagePath;
	public int getVedioId() {
		return vedioId;
	}
	public void setVedioId(int vedioId) {
		this.vedioId = vedioId;
	}
	public String getVedioTitle() {
		return vedioTitle;
	}
	public void setVedioTitle(String vedioTitle) {
		this.vedioTitle = vedioTitle;
	}
	public int getVedioBrowseCount() {
		return vedioBrowseCount;
	}
	public void setVedioBrowseCount(int vedioBrowseCount) {
		this.vedioBrowseCount = vedioBrowseCount;
	}
	public int getVedioDianZan() {
		return vedioDianZan;
	}
	public void setVedioDianZan(int vedioDianZan) {
		this.vedioDianZan = vedioDianZan;
	}
	public String getVedioPath() {
		return vedioPath;
	}
	public void setVedioPath(String vedioPath) {
		this.vedioPath = vedioPath;
	}
	public String getVedioUserName() {
		return vedioUserName;
	}
	public void setVedioUserName(String vedioUserName) {
		this.vedioUserName = vedioUserName;
	}
	public String getVedioZone() {
		return vedioZone;
	}
	public void setVedioZone(String vedioZone) {
		this.vedioZone = vedioZone;
	}
	public String getVedioTopic() {
		return vedioTopic;
	}
	public void setVedioTopic(String vedioTopic) {
		this.vedioTopic = vedioTopic;
	}
	public String getVedioDescript() {
		return vedioDescript;
	}
	public void setVedioDescript(String vedioDescript) {
		this.vedioDescript = vedioDescript;
	}
	public String getVedioUrl() {
		return vedioUrl;
	}
	public void setVedioUrl(String vedioUrl) {
		this.vedioUrl = vedioUrl;
	}
	public String getImagePath() {
		return imagePath;
	}
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	

}
