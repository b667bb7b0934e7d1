/*
 * Holds one scraped news item as eleven strings, each with a plain getter and setter. The class
 * comment sketches the page lookups whose text fills title and content.
 */
package net.drarorel.digitalroom_jiangsu.model;

public class SanNongSpiderDetailBean {
	/**
	 * 新闻ID
	 * id=1op4qo8c
	 * 标题
	 * string title = doc.getElementsByClass("top").first().getElementsByTag("p").first().ownText();
	 *
	 * 内容
	 * Elements allp = doc.getElementsByClass("p").first().getElementsByTag("p");
	 *
	 * 类型
	 * type=xw
	 *
	 * 一级分类
	 * firstKind=nc
	 *
	 * 二级分类
	 * secondeKind=nc
	 *
	 * 分类名称
	 * kindName=农村资讯
	 *
	 * 发书日期
	 * releaseTime=2015-06-26 07:45:35
	 *
	 * 作者
	 * author
	 *
	 * 资源
	 * resource=来源：农事直播间
	 *
	 * 新闻缩略图
	 * <div class="picVO"><img src="/imgE/2015/06/26/2015062607455837924.jpg" /><div class="picVO_introduction"><br /></div></div>
	 * coverImage
	 */
	private String id;
	private String title;
	/**
	 * Built from all p elements inside the first element of class p, per the class comment, so it
	 * may hold text from several paragraphs.
	 */
	private String content;
	private String type; // 新闻类型，xw-新闻，scxx-市场信息
	private String firstKind;
	/**
	 * The class comment writes this key as secondeKind, but the field and accessors use
	 * secondKind.
	 */
	private String secondKind;
	private String kindName;
	/**
	 * Date and time-of-day text, as in the class comment sample; it is not parsed.
	 */
	private String releaseTime;
	private String author;
	/**
	 * The sample keeps a label prefix before the source name, so the value is not a bare name.
	 */
	private String resource;
	/**
	 * The class comment pairs this with an img tag whose src is a site-relative path. The stored
	 * value may therefore need a host before it can be loaded.
	 */
	private String coverImage;

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public void setFirstKind(String firstKind) {
		this.firstKind = firstKind;
	}

	public String getFirstKind() {
		return firstKind;
	}

	public void setSecondKind(String secondKind) {
		this.secondKind = secondKind;
	}

	public String getSecondKind() {
		return secondKind;
	}

	public void setKindName(String kindName) {
		this.kindName = kindName;
	}

	public String getKindName() {
		return kindName;
	}

	public void setReleaseTime(String releaseTime) {
		this.releaseTime = releaseTime;
	}

	public String getReleaseTime() {
		return releaseTime;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getAuthor() {
		return author;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}

	public String getResource() {
		return resource;
	}

	public void setCoverImage(String coverImage) {
		this.coverImage = coverImage;
	}

	public String getCoverImage() {
		return coverImage;
	}
}
