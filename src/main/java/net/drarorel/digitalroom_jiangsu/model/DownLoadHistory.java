/*
 * An ActiveAndroid table row for a downloaded book. Each field maps to the column named in its
 * annotation, and save from the Model base class writes the row.
 */
package net.drarorel.digitalroom_jiangsu.model;

import com.huangfei.library.activeandroid.Model;
import com.huangfei.library.activeandroid.annotation.Column;
import com.huangfei.library.activeandroid.annotation.Table;

/**
 * 已下载的图书及其保存路径
 */
@Table(name = "DownLoadHistory")
public class DownLoadHistory extends Model {

    /**
     * This column name must match the "bookid = ?" condition used in
     * DownLoadHistoryDao.selectById.
     */
    @Column(name = "bookid")
    private String bookid;
    @Column(name = "bookname")
    private String bookname;
    @Column(name = "savepath")
    private String savepath;

    public void setBookid(String bookid) {
        this.bookid = bookid;
    }

    public String getBookname() {
        return bookname;
    }

    public void setBookname(String bookname) {
        this.bookname = bookname;
    }

    public String getSavepath() {
        return savepath;
    }

    public void setSavepath(String savepath) {
        this.savepath = savepath;
    }
}
