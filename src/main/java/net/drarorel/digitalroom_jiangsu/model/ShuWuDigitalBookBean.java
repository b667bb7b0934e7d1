/*
 * Holds one book record as fourteen strings, each with a getter and setter, and no logic. The
 * class comment shows a sample of such an entry.
 */
package net.drarorel.digitalroom_jiangsu.model;

/**
 * 书屋 -- 数字图书 左侧单本图书列表/列表项 JavaBean
 */

public class ShuWuDigitalBookBean {

	/*
			"BookId": "BTK0653202",
	        "CategoryCode": "Z",
	        "Price": "24.00元",
	        "Title": "国家藏书",
	        "ISBN": "9787110047397",
	        "Author": "",
	        "PublishDate": "1999-08",
	        "PageSize": "17*24",
	        "Kai": "平装",
	        "Publisher": "科学技术文献出版社",
	        "Content": "本书对我国藏书的历史、现状、藏书楼及其藏书情况、藏书的征集编目、图书的复制和分配、收藏保护、藏书目录的组织工具、藏书珍品、藏书的调查研究及其利用等进行较系统较全面的阐述。本书还提供了一些藏书重要问题的研究成果和阅读参考资料，可作为图书馆专业的教学参考书及图书馆工作者和爱书人员阅读。",
	        "PublishArea": "北京",
	        "Cover": "封面链接",
	        "ResUrl": "资源链接"
     */

	private String BookId;
	/**
	 * A single-letter code in the sample, stored unchecked.
	 */
	private String CategoryCode;
	/**
	 * Text with a currency suffix in the sample, so it must be parsed before any arithmetic.
	 */
	private String Price;
	private String Title;
	/**
	 * Kept as text, so a leading zero or a trailing X check character is preserved.
	 */
	private String ISBN;
	private String Author;
	/**
	 * Year and month only in the sample, so a full year-month-day pattern would not parse it.
	 */
	private String PublishDate;
	/**
	 * Dimensions as text, such as 17*24, not two numbers.
	 */
	private String PageSize;
	private String Kai;
	private String Publisher;
	/**
	 * A long plain-text description that may run to several sentences.
	 */
	private String Content;
	private String PublishArea;
	/**
	 * The sample holds a link placeholder; this class enforces neither relative nor absolute form.
	 */
	private String Cover;
	private String ResUrl;

	public void setBookId(String BookId) {
		this.BookId = BookId;
	}

	public String getBookId() {
		return BookId;
	}

	public void setTitle(String Title) {
		this.Title = Title;
	}

	public String getTitle() {
		return Title;
	}

	public void setAuthor(String Author) {
		this.Author = Author;
	}

	public String getAuthor() {
		return Author;
	}

	public void setPublishDate(String PublishDate) {
		this.PublishDate = PublishDate;
	}

	public String getPublishDate() {
		return PublishDate;
	}

	public void setPublisher(String Publisher) {
		this.Publisher = Publisher;
	}

	public String getPublisher() {
		return Publisher;
	}

	public void setCover(String Cover) {
		this.Cover = Cover;
	}

	public String getCover() {
		return Cover;
	}

	public void setContent(String Content) {
		this.Content = Content;
	}

	public String getContent() {
		return Content;
	}

	public void setCategoryCode(String CategoryCode) {
		this.CategoryCode = CategoryCode;
	}

	public String getCategoryCode() {
		return CategoryCode;
	}

	public void setResUrl(String ResUrl) {
		this.ResUrl = ResUrl;
	}

	public String getResUrl() {
		return ResUrl;
	}

	public void setPublishArea(String PublishArea) {
		this.PublishArea = PublishArea;
	}

	public String getPublishArea() {
		return PublishArea;
	}

	public void setPrice(String Price) {
		this.Price = Price;
	}

	public String getPrice() {
		return Price;
	}

	public void setISBN(String ISBN) {
		this.ISBN = ISBN;
	}

	public String getISBN() {
		return ISBN;
	}

	public void setPageSize(String PageSize) {
		this.PageSize = PageSize;
	}

	public String getPageSize() {
		return PageSize;
	}

	public void setKai(String Kai) {
		this.Kai = Kai;
	}

	public String getKai() {
		return Kai;
	}
}
