/*
 * Reads and writes download history through a double-checked lazy singleton. save inserts one new
 * row per call, and selectById reads the rows for one book id. Saving the same book twice adds a
 * second row rather than replacing the first.
 */
package net.drarorel.digitalroom_jiangsu.dao;

import com.huangfei.library.activeandroid.query.Select;

import java.util.List;

import net.drarorel.digitalroom_jiangsu.model.DownLoadHistory;

public class DownLoadHistoryDao {

    /**
     * volatile, so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile DownLoadHistoryDao instance;

    private DownLoadHistoryDao() {}

    public static DownLoadHistoryDao getInstance() {
        if (instance == null) {
            synchronized (DownLoadHistoryDao.class) {
                if (instance == null) instance = new DownLoadHistoryDao();
            }
        }
        return instance;
    }

    public void save(String bookid, String bookname, String savepath) {
        DownLoadHistory downLoadHistory = new DownLoadHistory();
        downLoadHistory.setBookid(bookid);
        downLoadHistory.setBookname(bookname);
        downLoadHistory.setSavepath(savepath);
        downLoadHistory.save();
    }

    /**
     * 该书的下载记录，最近的在前
     */
    public List<DownLoadHistory> selectById(String bookid) {
        return new Select().from(DownLoadHistory.class).where("bookid = ?", bookid).orderBy("Id DESC").execute();
    }
}
