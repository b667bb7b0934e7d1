/*
 * Saves two sign-ins through the `SignLogDao` singleton, then checks that `selectAll` lists both
 * with a timestamp and that `deleteById` removes just the one passed in. The row order is not
 * assumed.
 */
package net.drarorel.digitalroom_jiangsu.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import net.drarorel.digitalroom_jiangsu.model.SignLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignLogDaoTest {
    @Test
    public void aSavedSignInIsListedWithItsTimeAndDeletedByItsId() {
        SignLogDao.getInstance().save("zhang");
        SignLogDao.getInstance().save("li");

        List<SignLog> logs = SignLogDao.getInstance().selectAll();
        assertEquals(2, logs.size());
        // The row for "zhang" is found by name, since the test does not rely on the order
        // `selectAll` returns.
        SignLog zhang = "zhang".equals(logs.get(0).getUsername()) ? logs.get(0) : logs.get(1);
        // The sign time is stored as text in the form year-month-day hour:minute:second.
        assertTrue(zhang.getSigntime().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));

        // `deleteById` takes the `SignLog` itself. Afterwards only the other user remains.
        SignLogDao.getInstance().deleteById(zhang);
        logs = SignLogDao.getInstance().selectAll();
        assertEquals(1, logs.size());
        assertEquals("li", logs.get(0).getUsername());
    }
}
