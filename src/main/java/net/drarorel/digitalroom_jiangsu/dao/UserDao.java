/*
 * Singleton that keeps at most one User and one HeNanUser in the database and caches each in
 * memory. The constructor loads both cached copies once, the first time getInstance is called.
 * Each save, delete and image-path update changes the table and the cached object together, and
 * the login checks read only the cache.
 */
package net.drarorel.digitalroom_jiangsu.dao;

import com.huangfei.library.activeandroid.query.Delete;
import com.huangfei.library.activeandroid.query.Select;
import com.huangfei.library.activeandroid.query.Update;

import net.drarorel.digitalroom_jiangsu.model.HeNanUser;
import net.drarorel.digitalroom_jiangsu.model.User;

public class UserDao {
    private static volatile UserDao instance;

    private User mUser;
    private HeNanUser mhenanUser;
    /**
     * If no row exists, the query is expected to give null, so the user counts as logged out.
     */
    private UserDao() {
        mUser = select();
        mhenanUser = henanselect();
    }

    public static UserDao getInstance() {
        if (instance == null) {
            synchronized (UserDao.class) {
                if (instance == null) {
                    instance = new UserDao();
                }
            }
        }
        return instance;
    }

    public void save(User user) {
        // Clearing the table first keeps at most one User row.
        delete();
        user.save();
        mUser = user;
    }

    public void delete() {
        new Delete().from(User.class).execute();
        mUser = null;
    }

    public void updateImagePath(String imagePath) {
        // A User must be logged in, because mUser is dereferenced here.
        mUser.setUserImageUrl(imagePath);
        // With no where clause this updates every User row, which is at most one after save.
        new Update(User.class).set("userImageUrl = ?", imagePath).execute();
    }

    public User select() {
        return new Select().from(User.class).executeSingle();
    }

    public boolean isLogin() {
        // Reads the cached object only, so rows changed outside this class go unseen.
        return mUser != null;
    }

    public User getUser() {
        return mUser;
    }

    // 以下是河南用户
    public void save(HeNanUser user) {
        deleteHeNan();
        user.save();
        mhenanUser = user;
    }
    public void deleteHeNan() {
        new Delete().from(HeNanUser.class).execute();
        mhenanUser = null;
    }
    public HeNanUser henanselect() {
        return new Select().from(HeNanUser.class).executeSingle();
    }
    public void updateHeNanImagePath(String imagePath) {
        // A HeNanUser must be logged in, because mhenanUser is dereferenced before the table
        // update.
        mhenanUser.setImg(imagePath);
        new Update(HeNanUser.class).set("Img = ?", imagePath).execute();
    }
    public boolean isHenanLogin() {
        return mhenanUser != null;
    }
    public HeNanUser getHeNanUser() {
        return mhenanUser;
    }
}
