/*
 * Runs the file-download protocol against a local MockWebServer. It checks where the file lands,
 * which bytes it holds and the last progress value, and that a failed response leaves no file. The
 * download helper records whichever callback fires into the fields. It then blocks until a result
 * or an error has arrived, so each test asserts on a finished load.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.huangfei.library.utils.FileUtils;

import java.io.File;
import java.nio.file.Files;

import net.drarorel.digitalroom_jiangsu.TestSupport;

import okhttp3.Call;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadFileProtocolTest {
    private MockWebServer server;
    private File result;
    private Exception error;
    private float progress;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
    }

    /**
     * Each call builds a fresh Robolectric activity as the protocol's context and uses one fixed
     * URL; only the saved file name differs between tests.
     */
    private void download(String name) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new DownloadFileProtocol(activity, new NetWorkCallBack<File>() {
            @Override
            public void onError(Call call, Exception e) {
                error = e;
            }

            @Override
            public void onResponse(File response) {
                result = response;
            }

            @Override
            public void inProgress(float p) {
                progress = p;
            }
        }).load("https://bookroom.example/books/1.pdf", name);
        // The callbacks arrive asynchronously, and without this wait the assertions would read
        // fields that are still null.
        TestSupport.waitFor(() -> result != null || error != null);
    }

    @Test
    public void theServedFileIsWrittenUnderTheGivenName() throws Exception {
        byte[] pdf = "%PDF-1.4 book".getBytes("UTF-8");
        server.enqueue(new MockResponse().setBody(new okio.Buffer().write(pdf)));
        download("123book.pdf");

        // The host of the https URL shows up as the first path segment of the request that the
        // local server records.
        assertEquals("/bookroom.example/books/1.pdf", server.takeRequest().getPath());
        assertNull(error);
        assertEquals(new File(FileUtils.getDownloadDir(), "123book.pdf"), result);
        assertArrayEquals(pdf, Files.readAllBytes(result.toPath()));
        // The last progress value reported for a complete download must be exactly 1.
        assertEquals(1f, progress, 0f);
    }

    @Test
    public void aFailedDownloadLeavesNoFile() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404));
        download("missing.epub");
        assertNotNull(error);
        // The 404 must end in onError and must leave no partial file under the requested name in
        // the download directory.
        assertFalse(new File(FileUtils.getDownloadDir(), "missing.epub").exists());
    }
}
