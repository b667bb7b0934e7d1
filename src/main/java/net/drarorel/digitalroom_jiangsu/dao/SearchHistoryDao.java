/*
 * Singleton access to the stored search history. save() adds a row stamped with the current time.
 * selectAll() returns rows newest first. update() re-stamps an existing row, so a repeated search
 * can be moved to the top instead of saved again.
 */
package net.drarorel.digitalroom_jiangsu.dao;

import com.huangfei.library.activeandroid.query.Delete;
import com.huangfei.library.activeandroid.query.Select;
import com.huangfei.library.activeandroid.query.Update;

import java.util.List;

import net.drarorel.digitalroom_jiangsu.model.SearchHistory;

public class SearchHistoryDao {

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private static volatile SearchHistoryDao instance;

    private SearchHistoryDao() {}

    public static SearchHistoryDao getInstance() {
        if (instance == null) {
            synchronized (SearchHistoryDao.class) {
                if (instance == null) instance = new SearchHistoryDao();

            }
        }
        return instance;
    }


    /**
     * Each call inserts a new row, even when the same text and module were saved before.
     */
    public void save(String history, int searchModule) {
        SearchHistory searchHistory = new SearchHistory();
        searchHistory.setHistory(history);
        searchHistory.setSearchModule(searchModule);
        searchHistory.setTime(System.currentTimeMillis());
        searchHistory.save();
    }

    public void deleteAll() {
        new Delete().from(SearchHistory.class).execute();
    }

    public List<SearchHistory> selectAll() {
        // Sorting on the millisecond time stamp puts the most recent entry first.
        return new Select().from(SearchHistory.class).orderBy("time DESC").execute();
    }

    public void update(SearchHistory searchHistory) {
        // Only the time changes, and the row is matched by Id, so the entry must already be saved;
        // afterwards selectAll lists it first.
        new Update(SearchHistory.class).set("time = ?", System.currentTimeMillis())
                .where("Id = ?", searchHistory.getId()).execute();
    }

}
