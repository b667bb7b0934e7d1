/*
 * Singleton access to stored sign-in records, one row per save of a username, stamped with the
 * current date-time. selectAll lists rows by that stamp in descending order, update re-stamps one
 * row, and rows can be deleted singly by Id or all at once.
 */
package net.drarorel.digitalroom_jiangsu.dao;

import com.huangfei.library.activeandroid.query.Delete;
import com.huangfei.library.activeandroid.query.Select;
import com.huangfei.library.activeandroid.query.Update;

import java.util.List;

import net.drarorel.digitalroom_jiangsu.model.SignLog;
import net.drarorel.digitalroom_jiangsu.utils.html.DateUtil;

public class SignLogDao {

    private static volatile SignLogDao instance;

    private SignLogDao() {}

    public static SignLogDao getInstance() {
        if (instance == null) {
            synchronized (SignLogDao.class) {
                if (instance == null) instance = new SignLogDao();

            }
        }
        return instance;
    }


    public void save(String username) {
        SignLog signLog = new SignLog();
        signLog.setUsername(username);
        // signtime holds DateUtil's formatted value rather than raw milliseconds.
        signLog.setSigntime(DateUtil.getDateTimeFromMillis(System.currentTimeMillis()));
        signLog.save();
    }

    public void deleteAll() {
        new Delete().from(SignLog.class).execute();
    }

    /**
     * The record must already be saved, since it is matched only by Id.
     */
    public void deleteById(SignLog signLog)
    {
        new Delete().from(SignLog.class).where("Id = ?", signLog.getId()).execute();
    }

    public List<SignLog> selectAll() {
        // The descending order follows the stored signtime value as DateUtil formats it.
        return new Select().from(SignLog.class).orderBy("signtime DESC").execute();
    }

    public void update(SignLog signLog) {
        // The update changes only signtime, on the one row with this record's Id.
        new Update(SignLog.class).set("signtime = ?", DateUtil.getDateTimeFromMillis(System.currentTimeMillis()))
                .where("Id = ?", signLog.getId()).execute();
    }

}
