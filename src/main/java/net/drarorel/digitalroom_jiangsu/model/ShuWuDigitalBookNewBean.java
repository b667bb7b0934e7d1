/*
 * Holds one book entry as sixteen strings with plain accessors and no logic. Unlike
 * ShuWuDigitalBookBean, it carries file path, file format and add-time fields, and it names the
 * title BookName.
 */
package net.drarorel.digitalroom_jiangsu.model;

/**
 * 书屋 -- 数字图书 左侧专辑列表/列表项 JavaBean
 */

public class ShuWuDigitalBookNewBean {

	/*
			"BookId": "ZB2014010303",
	        "BookName": "唐宋词词库",
	        "Category":   "工业技术",
	        "CategoryCode": "",
	        "Author": "",
	        "Translator": "【平】清真寺",
	        "Publisher": "1280",
	        "ISBN": "",
	        "Description":书籍简介 "最齐备的词曲作品收录；\r\n支持手写识别技术，你可以方便的用笔查找词；\r\n智能的繁体转换功能，全面应对由数字化引发出的版权纠纷；\r\n简单快捷的推荐阅读，着重于词本身的解释；\r\n最强大的查看功能，可以实现由词句韵脚逆查词；…",
	        "Cover": "/Files/img/cover02.png",
	        "FilePath": " S10203/ 2014-09-30-09-47-21-134.xfz",
	        "FileFormat": "xfz",
	        "Publishdate": "2014-09-30",
	        "AddTime": "2014-10-9 17:47:21",
	        "Belong": "上海图书馆",
	        "ResSource": "web"
     */

	private String BookId;
	private String CategoryCode;
	private String BookName;
	private String Author;
	private String Translator;
	/**
	 * The sample holds a number here, so values are not guaranteed to be publisher names.
	 */
	private String Publisher;
	private String ISBN;
	/**
	 * A readable category label next to CategoryCode. In the sample the code is empty while the
	 * label is filled, so either may be blank.
	 */
	private String Category;
	/**
	 * May contain carriage-return and newline pairs, as in the sample, which a view has to handle
	 * to keep the line breaks.
	 */
	private String Description;
	/**
	 * The sample value is a site-relative path, so a host is needed before loading it.
	 */
	private String Cover;
	/**
	 * The sample value begins with a space and has another before the file name; nothing here
	 * trims them.
	 */
	private String FilePath;
	/**
	 * The bare extension, matching the end of FilePath in the sample; the two are set
	 * independently.
	 */
	private String FileFormat;
	/**
	 * Spelled with a lower-case d, unlike PublishDate in ShuWuDigitalBookBean, and the accessor
	 * names follow that spelling.
	 */
	private String Publishdate;
	/**
	 * Date and time text whose day and hour may lack leading zeros, as in the sample, so
	 * fixed-width parsing fails on it.
	 */
	private String AddTime;
	private String Belong;
	private String ResSource;

	public void setBookId(String BookId) {
		this.BookId = BookId;
	}

	public String getBookId() {
		return BookId;
	}

	public void setBookName(String BookName) {
		this.BookName = BookName;
	}

	public String getBookName() {
		return BookName;
	}

	public void setAuthor(String Author) {
		this.Author = Author;
	}

	public String getAuthor() {
		return Author;
	}

	public void setTranslator(String Translator) {
		this.Translator = Translator;
	}

	public String getTranslator() {
		return Translator;
	}

	public void setPublisher(String Publisher) {
		this.Publisher = Publisher;
	}

	public String getPublisher() {
		return Publisher;
	}

	public void setISBN(String ISBN) {
		this.ISBN = ISBN;
	}

	public String getISBN() {
		return ISBN;
	}

	public void setCategory(String Category) {
		this.Category = Category;
	}

	public String getCategory() {
		return Category;
	}

	public void setCategoryCode(String CategoryCode) {
		this.CategoryCode = CategoryCode;
	}

	public String getCategoryCode() {
		return CategoryCode;
	}

	public void setDescription(String Description) {
		this.Description = Description;
	}

	public String getDescription() {
		return Description;
	}

	public void setCover(String Cover) {
		this.Cover = Cover;
	}

	public String getCover() {
		return Cover;
	}

	public void setFilePath(String FilePath) {
		this.FilePath = FilePath;
	}

	public String getFilePath() {
		return FilePath;
	}

	public void setFileFormat(String FileFormat) {
		this.FileFormat = FileFormat;
	}

	public String getFileFormat() {
		return FileFormat;
	}

	public void setPublishdate(String Publishdate) {
		this.Publishdate = Publishdate;
	}

	public String getPublishdate() {
		return Publishdate;
	}

	public void setAddTime(String AddTime) {
		this.AddTime = AddTime;
	}

	public String getAddTime() {
		return AddTime;
	}

	public void setBelong(String Belong) {
		this.Belong = Belong;
	}

	public String getBelong() {
		return Belong;
	}

	public void setResSource(String ResSource) {
		this.ResSource = ResSource;
	}

	public String getResSource() {
		return ResSource;
	}



}
