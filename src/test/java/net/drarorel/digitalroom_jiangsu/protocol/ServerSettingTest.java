/*
 * Drives the points-ranking protocol against a local server. It must build a GET that carries the
 * saved user's name as a query parameter, parse the JSON reply and deliver it on the main thread.
 * A non-JSON body or a 500 status must end in onError. setUp seeds UserDao with a user named
 * "wang", and load() records the callbacks into the fields and waits until one of them fires.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.Gson;

import net.drarorel.digitalroom_jiangsu.TestSupport;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.PersonjfRoot;
import net.drarorel.digitalroom_jiangsu.model.User;

import okhttp3.Call;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A protocol end to end: the setting sends its request to the local server, which answers it. */
@RunWith(RobolectricTestRunner.class)
public class ServerSettingTest {
    private MockWebServer server;
    private PersonjfRoot result;
    private Exception error;
    private boolean onMainThread;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // Resetting the shared UserDao first means the user saved next is the one whose name the
        // request is expected to carry.
        TestSupport.resetSingleton(UserDao.class);
        UserDao.getInstance().save(new Gson().fromJson("{\"UserName\":\"wang\"}", User.class));
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
    }

    private void load() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new GetJiFenRankProtocol(activity, new NetWorkCallBack<PersonjfRoot>() {
            @Override
            public void onError(Call call, Exception e) {
                error = e;
            }

            @Override
            public void onResponse(PersonjfRoot response) {
                // This is recorded inside the callback because only there is the calling thread
                // known; the test requires the parsed reply to arrive on the main looper.
                onMainThread = Looper.myLooper() == Looper.getMainLooper();
                result = response;
            }
        }).load();
        TestSupport.waitFor(() -> result != null || error != null);
    }

    @Test
    public void requestReachesTheServerAndTheParsedReplyTheMainThread() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"RightFlag\":1,\"personjf\":{\"RemainNum\":35}}"));
        load();

        RecordedRequest request = server.takeRequest();
        assertEquals("GET", request.getMethod());
        // The host of the protocol's URL appears as the first path segment on the local server,
        // followed by the API path.
        assertEquals("/points.example/jifenapi/JiFen/getPersonJifenByUserName", request.getRequestUrl().encodedPath());
        assertEquals("wang", request.getRequestUrl().queryParameter("UserName"));
        assertNull(error);
        assertTrue(onMainThread);
        assertEquals(1, result.getRightFlag());
        assertEquals(35, result.getPersonjf().getRemainNum());
    }

    @Test
    public void aBadReplyEndsInOnError() throws Exception {
        server.enqueue(new MockResponse().setBody("<html>busy</html>"));
        load();
        assertNotNull(error);
        assertNull(result);

        // error still holds the first failure, and without clearing it the wait in load() would
        // return at once and the 500 case would go unchecked.
        error = null;
        server.enqueue(new MockResponse().setResponseCode(500));
        load();
        assertNotNull(error);
    }
}
