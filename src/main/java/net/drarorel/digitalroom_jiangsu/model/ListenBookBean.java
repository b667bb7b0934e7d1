/*
 * Holder of thirteen private Strings, each reached through a getter and setter that store and
 * return the value unchanged.
 */
package net.drarorel.digitalroom_jiangsu.model;

public class ListenBookBean {

	/**
	 * Every field is null until set; no setter rejects null or empty text, so callers must check a
	 * value before using it.
	 */
	private String Id;
	private String BookName;
	private String Author;
	private String Channel;
	private String Broadcaster;
	private String Translator;
	private String Publisher;
	private String Categorys;
	private String Cover;
	private String Remark;
	private String PlayingTotalStr;
	/**
	 * PlayingTotalStr and LikingStr are Strings, not ints, so any arithmetic or numeric sorting on
	 * them needs parsing first; as text, "10" sorts before "9".
	 */
	private String LikingStr;
	private String Description;

	public String getId() {
		return Id;
	}

	/**
	 * setId and setDescription assign by bare field name because their lowercase parameters differ
	 * in case from the capitalized fields; the other setters need this. since parameter and field
	 * share one name, and renaming these parameters to match would turn the assignment into a
	 * self-assignment of the parameter.
	 */
	public void setId(String id) {
		Id = id;
	}

	public void setBookName(String BookName) {
		this.BookName = BookName;
	}

	public String getBookName() {
		return this.BookName;
	}

	public void setAuthor(String Author) {
		this.Author = Author;
	}

	public String getAuthor() {
		return this.Author;
	}

	public void setChannel(String Channel) {
		this.Channel = Channel;
	}

	public String getChannel() {
		return this.Channel;
	}

	public void setBroadcaster(String Broadcaster) {
		this.Broadcaster = Broadcaster;
	}

	public String getBroadcaster() {
		return this.Broadcaster;
	}

	public void setTranslator(String Translator) {
		this.Translator = Translator;
	}

	public String getTranslator() {
		return this.Translator;
	}

	public void setPublisher(String Publisher) {
		this.Publisher = Publisher;
	}

	public String getPublisher() {
		return this.Publisher;
	}

	public void setCategorys(String Categorys) {
		this.Categorys = Categorys;
	}

	public String getCategorys() {
		return this.Categorys;
	}

	public void setCover(String Cover) {
		this.Cover = Cover;
	}

	public String getCover() {
		return this.Cover;
	}

	public void setRemark(String Remark) {
		this.Remark = Remark;
	}

	public String getRemark() {
		return this.Remark;
	}

	public void setPlayingTotalStr(String PlayingTotalStr) {
		this.PlayingTotalStr = PlayingTotalStr;
	}

	public String getPlayingTotalStr() {
		return this.PlayingTotalStr;
	}

	public void setLikingStr(String LikingStr) {
		this.LikingStr = LikingStr;
	}

	public String getLikingStr() {
		return this.LikingStr;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

}
