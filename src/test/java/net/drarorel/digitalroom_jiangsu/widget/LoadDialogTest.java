/*
 * Checks the loading dialog of the collect protocol. load(7) must show a LoadDialog with the
 * collect-loading text before any reply, and the dialog must be gone after both a success and a
 * refusal. collect() enqueues the reply, starts the request and checks the dialog at once. It then
 * waits until a callback has fired and returns the dialog for the final checks.
 */
package net.drarorel.digitalroom_jiangsu.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.google.gson.Gson;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.TestSupport;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.HeNanUser;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.protocol.PostCollectProtocol;

import okhttp3.Call;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The protocols' LoadDialog: shown with its text while the request runs, gone when it ends. */
@RunWith(RobolectricTestRunner.class)
public class LoadDialogTest {
    private MockWebServer server;
    private String result;
    private Exception error;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.resetSingleton(UserDao.class);
        // Each test starts from a fresh UserDao that holds a user with only a phone number set.
        UserDao.getInstance().save(new Gson().fromJson("{\"Phone\":\"13800000000\"}", HeNanUser.class));
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
    }

    private Dialog collect(String reply) throws Exception {
        server.enqueue(new MockResponse().setBody(reply));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new PostCollectProtocol(activity, new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                error = e;
            }

            @Override
            public void onResponse(String response) {
                result = response;
            }
        }).load(7);
        // This check runs before any waiting, so the dialog must already be shown by load()
        // itself.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoadDialog);
        assertTrue("shown while the request runs", dialog.isShowing());
        assertEquals(activity.getString(R.string.collect_loading),
                ((TextView) dialog.findViewById(R.id.tv_load_content)).getText().toString());
        // The dismissal checks come after this wait, so they see the state once a callback has
        // run.
        TestSupport.waitFor(() -> result != null || error != null);
        return dialog;
    }

    @Test
    public void dismissedWhenTheRequestSucceeds() throws Exception {
        Dialog dialog = collect("{\"flag\":1}");
        // A reply with flag 1 reaches onResponse as an empty string.
        assertEquals("", result);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void dismissedWhenTheServerRefuses() throws Exception {
        Dialog dialog = collect("{\"flag\":0,\"reason\":\"已收藏\"}");
        // With flag 0, the reply's reason becomes the message of the exception passed to onError.
        assertEquals("已收藏", error.getMessage());
        assertFalse(dialog.isShowing());
    }
}
