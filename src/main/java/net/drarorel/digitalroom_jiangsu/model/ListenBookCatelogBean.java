/*
 * Holder of thirteen private Strings with plain getters and setters; its first ten fields repeat
 * those of ListenBookBean, while PlayingStr, Title and AudioUrl stand where that class has
 * PlayingTotalStr, LikingStr and Description.
 */
package net.drarorel.digitalroom_jiangsu.model;

/**
 * The two classes share no common supertype, so moving a record from one to the other means
 * copying it field by field.
 */
public class ListenBookCatelogBean {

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
	private String PlayingStr;
	private String Title;
	/**
	 * AudioUrl is stored exactly as given and is null until set; nothing here checks its form.
	 */
	private String AudioUrl;

	public String getId() {
		return Id;
	}

	/**
	 * Assigns without this. because the parameter id differs in case from the field Id; naming the
	 * parameter Id would make this line write the parameter to itself.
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

	public void setPlayingStr(String PlayingStr) {
		this.PlayingStr = PlayingStr;
	}

	public String getPlayingStr() {
		return this.PlayingStr;
	}

	public void setTitle(String Title) {
		this.Title = Title;
	}

	public String getTitle() {
		return this.Title;
	}

	public void setAudioUrl(String AudioUrl) {
		this.AudioUrl = AudioUrl;
	}

	public String getAudioUrl() {
		return this.AudioUrl;
	}

}
