/*
 * Carries one article record as nine string fields with plain getters and setters and no checks.
 * Any field may be null, or an empty string as several are in the sample.
 */
package net.drarorel.digitalroom_jiangsu.model;

public class RDZTDetailBean {
	/**
	 *
	 "title": "工行如皋市支行营业部选树学雷锋典型营造“三万”服务新热潮",
	 "author": "",
	 "keyWord": "",
	 "CNAbstract": "学习,雷锋,榜样,典型,如皋,支行,营业部...",
	 "orgName": "学习雷锋，建设四好农村路；2016年第12期；原文链接",//在线文章，原文链接
	 "publishDate": "2016-03-13",
	 "fund": "",
	 "content": "【】<p style=\"text-indent:2em\">去年是“三万”服务的启动之年",
	 "authorintro": ""
	 */

	private String title;
	private String author;
	private String keyWord;
	/**
	 * The sample holds keywords joined by commas, not prose.
	 */
	private String CNAbstract;
	/**
	 * The sample packs several parts into one string, separated by full-width semicolons. Nothing
	 * here splits them.
	 */
	private String orgName;
	/**
	 * Kept as text in year-month-day form and not parsed into a date type.
	 */
	private String publishDate;
	private String fund;
	/**
	 * May carry HTML markup such as styled paragraph tags, as in the sample, so showing it needs
	 * an HTML-aware view.
	 */
	private String content;
	private String authorintro;

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getAuthor() {
		return author;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	public String getKeyWord() {
		return keyWord;
	}

	public void setCNAbstract(String CNAbstract) {
		this.CNAbstract = CNAbstract;
	}

	public String getCNAbstract() {
		return CNAbstract;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public void setFund(String fund) {
		this.fund = fund;
	}

	public String getFund() {
		return fund;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setAuthorintro(String authorintro) {
		this.authorintro = authorintro;
	}

	public String getAuthorintro() {
		return authorintro;
	}
}
