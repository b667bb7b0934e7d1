/*
 * Checks the parsers and the request parameter helpers of `URLConstants`. Replies are passed in as
 * JSON strings, with no server involved. `failure` runs one parser on a reply that must be refused
 * and returns the thrown message, failing the test if nothing is thrown.
 */
package net.drarorel.digitalroom_jiangsu.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.google.gson.Gson;
import com.huangfei.library.utils.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.TestSupport;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.HeNanUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class URLConstantsTest {
    private static String failure(String reply, boolean book) {
        try {
            if (book) {
                // `book` picks the rows-style parser. Otherwise the flag-style parser runs.
                URLConstants.parsebookData(reply);
            } else {
                URLConstants.parseData(reply);
            }
        } catch (Exception e) {
            return e.getMessage();
        }
        fail("no exception for " + reply);
        return null;
    }

    @Test
    public void parseDataReturnsDataAndKeepsTheServersMessage() throws Exception {
        // The `data` value comes back as JSON text, and `message` is stored under `message_shuwu`.
        assertEquals("[1,2]", URLConstants.parseData("{\"flag\":1,\"data\":[1,2],\"message\":\"欢迎\"}"));
        assertEquals("欢迎", SharedPreferences.getInstance().getString("message_shuwu", null));
    }

    @Test
    public void parseDataRefusesAFailedOrUnflaggedReply() {
        // With `flag` 0, the `reason` is both the exception message and a toast.
        assertEquals("没有权限", failure("{\"flag\":0,\"reason\":\"没有权限\"}", false));
        assertEquals("没有权限", ShadowToast.getTextOfLatestToast());
        String unflagged = "{\"data\":[]}";
        // A reply with no `flag` is refused with the whole reply as the message.
        assertEquals(unflagged, failure(unflagged, false));
    }

    @Test
    public void parsebookDataReadsRowsOnSuccessOnly() throws Exception {
        assertEquals("[{\"id\":1}]", URLConstants.parsebookData("{\"success\":true,\"rows\":[{\"id\":1}]}"));
        // `success` false makes `message` the exception's message.
        assertEquals("无此书", failure("{\"success\":false,\"message\":\"无此书\"}", true));
    }

    @Test
    public void userParamsComeFromTheStoredUserAndDefaultsAddNothing() throws Exception {
        // Resetting the singleton makes `UserDao` pick up the user saved below.
        TestSupport.resetSingleton(UserDao.class);
        SharedPreferences.getInstance().putString("NYUSERNAME", "ny01");
        UserDao.getInstance().save(new Gson().fromJson(
                "{\"UserName\":\"u1\",\"RealName\":\"李四\",\"Phone\":\"13900000000\"}", HeNanUser.class));

        Map<String, String> params = new HashMap<>();
        // Default parameters add no user fields.
        URLConstants.addDefaultParams(params);
        assertFalse(params.containsKey("userName"));
        URLConstants.addUserParams(params);
        // `userName` is the stored phone number with an `hy_` prefix. `nyUserName` is the
        // `NYUSERNAME` preference. No paging key is added.
        assertEquals("hy_13900000000", params.get("userName"));
        assertEquals("ny01", params.get("nyUserName"));
        assertEquals("李四", params.get("realName"));
        assertNull(params.get("pageIndex"));
    }
}
