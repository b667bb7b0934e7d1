/*
 * Checks what `UserDao` keeps across a restart. Each test resets the singleton first, and again
 * before reading back, so values must come from storage and not from the old instance. One test
 * saves, logs out and re-reads a plain `User`. The other saves two `HeNanUser` rows and an image
 * path, then reads back only the latest.
 */
package net.drarorel.digitalroom_jiangsu.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import net.drarorel.digitalroom_jiangsu.TestSupport;
import net.drarorel.digitalroom_jiangsu.model.HeNanUser;
import net.drarorel.digitalroom_jiangsu.model.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserDaoTest {
    @Before
    public void setUp() throws Exception {
        // A fresh instance per test keeps an earlier test's in-memory user from leaking in.
        TestSupport.resetSingleton(UserDao.class);
    }

    @Test
    public void loginStateSurvivesARestartAndLogoutClearsIt() throws Exception {
        User user = new Gson().fromJson("{\"UserName\":\"zhang\",\"RealName\":\"张三\",\"password\":\"pw\"}", User.class);
        UserDao.getInstance().save(user);
        UserDao.getInstance().updateImagePath("/img/a.png");

        // Dropping the singleton stands for an app restart: the login state must be read back from
        // storage.
        TestSupport.resetSingleton(UserDao.class);
        assertTrue(UserDao.getInstance().isLogin());
        assertEquals("zhang", UserDao.getInstance().getUser().getUserName());
        assertEquals("张三", UserDao.getInstance().getUser().getRealName());

        UserDao.getInstance().delete();
        // After `delete`, a fresh instance no longer sees a login.
        TestSupport.resetSingleton(UserDao.class);
        assertFalse(UserDao.getInstance().isLogin());
    }

    @Test
    public void savingAHeNanUserKeepsOnlyTheLatestRow() throws Exception {
        UserDao.getInstance().save(new Gson().fromJson("{\"UserName\":\"first\"}", HeNanUser.class));
        UserDao.getInstance().save(new Gson().fromJson("{\"UserName\":\"second\",\"Phone\":\"13800000000\"}", HeNanUser.class));
        // The image path is set after the second save, so it must land on the kept row.
        UserDao.getInstance().updateHeNanImagePath("head.png");

        TestSupport.resetSingleton(UserDao.class);
        HeNanUser stored = UserDao.getInstance().getHeNanUser();
        assertEquals("second", stored.getUserName());
        assertEquals("head.png", stored.getImg());
        // Storing only a `HeNanUser` does not count as being logged in.
        assertFalse(UserDao.getInstance().isLogin());
    }
}
