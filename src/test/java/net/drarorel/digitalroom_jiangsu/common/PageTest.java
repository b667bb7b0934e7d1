/*
 * Exercises the list pagers as the protocols use them, each against a local mock server. A test
 * builds a protocol around a `Recorder`, then `reply` enqueues one response, runs a load and waits
 * for the callback before taking the request. Each call therefore pairs exactly one reply with
 * exactly one request url. The tests then check the paging parameters sent, the list or error
 * handed back and `isLastPage`. Before each further load on the same protocol they call
 * `setRunning(false)`.
 */
package net.drarorel.digitalroom_jiangsu.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.huangfei.library.utils.SharedPreferences;

import java.util.List;

import net.drarorel.digitalroom_jiangsu.TestSupport;
import net.drarorel.digitalroom_jiangsu.protocol.ExciteMyInviteListProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.InfoOfResultListProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.JiangPinRecordListProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.MukeEvaluatesListProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.TeachBookListProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.ZaJiangDongTaiListProtocol;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pagers as the list protocols drive them, against a local server. */
@RunWith(RobolectricTestRunner.class)
public class PageTest {
    private MockWebServer server;

    /** Counts the replies and keeps the last list or error. */
    static class Recorder<T> implements Page.NetWorkCallBack<T>, PostPage.NetWorkCallBack<T> {
        int calls;
        List<T> list;
        Exception error;

        @Override
        public void onResponse(List<T> dataBeen) {
            calls++;
            list = dataBeen;
            // Clearing `error` makes it reflect only the latest reply. `onError` in turn leaves
            // `list` as it was.
            error = null;
        }

        @Override
        public void onError(Call call, Exception e) {
            calls++;
            error = e;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
    }

    /** Answers the next request with body, waits for the callback and returns the request's url. */
    private HttpUrl reply(String body, Recorder<?> recorder, Runnable load) throws Exception {
        // A null body becomes an HTTP 500, which the tests use to make a load fail.
        server.enqueue(body == null ? new MockResponse().setResponseCode(500) : new MockResponse().setBody(body));
        // The count is taken before the load, so the wait ends on this load's callback and not an
        // earlier one.
        int before = recorder.calls;
        load.run();
        TestSupport.waitFor(() -> recorder.calls > before);
        // The request is taken only after the callback has fired, so it has already been recorded.
        return server.takeRequest().getRequestUrl();
    }

    @Test
    public void theIndexMovesOnlyAfterAParsedReply() throws Exception {
        Recorder<Object> recorder = new Recorder<>();
        // The raw cast lets a `Recorder<Object>` stand in for the protocol's typed callback.
        InfoOfResultListProtocol protocol = new InfoOfResultListProtocol(RuntimeEnvironment.getApplication(), (Page.NetWorkCallBack) recorder);

        // The first load (`true`) asks for page 1 at size 15. With `totalPage` 2, page 1 is not
        // the last.
        HttpUrl url = reply("{\"flag\":1,\"totalPage\":2,\"data\":[{\"title\":\"稻\"}]}", recorder, () -> protocol.load(true, "k", "", ""));
        assertEquals("/farm.example/chengguo/api/GetGoodInfoAPI/GetGoodInfoList", url.encodedPath());
        assertEquals("1", url.queryParameter("pageIndex"));
        assertEquals("15", url.queryParameter("pageSize"));
        assertEquals("k", url.queryParameter("kindCode"));
        assertEquals(1, recorder.list.size());
        assertFalse(protocol.isLastPage());

        protocol.setRunning(false);
        // A failed reply after page 1 asks for page 2 and reports an error.
        url = reply(null, recorder, () -> protocol.load(false, null, null, null));
        assertEquals("2", url.queryParameter("pageIndex"));
        assertNotNull(recorder.error);

        protocol.setRunning(false);
        url = reply("{\"flag\":1,\"totalPage\":2,\"data\":[]}", recorder, () -> protocol.load(false, null, null, null));
        // Page 2 is asked for again: the 500 did not move the index. Empty data with `totalPage` 2
        // then marks the last page.
        assertEquals("2", url.queryParameter("pageIndex"));
        assertTrue(protocol.isLastPage());
    }

    @Test
    public void theFirstNonNullTotalKeySetsTheTotalAndAReplyWithoutOneKeepsIt() throws Exception {
        Recorder<Object> recorder = new Recorder<>();
        InfoOfResultListProtocol protocol = new InfoOfResultListProtocol(RuntimeEnvironment.getApplication(), (Page.NetWorkCallBack) recorder);
        // `totalPage` is null and is passed over. `totalCount` 45 leaves page 1 short of the last,
        // whereas `pageCount` 1 would have made it the last.
        reply("{\"flag\":1,\"totalPage\":null,\"totalCount\":45,\"pageCount\":1,\"data\":[]}", recorder, () -> protocol.load(true, "", "", ""));
        assertFalse(protocol.isLastPage());
        protocol.setRunning(false);
        // A reply with no total key keeps the earlier total, so the pager is still not on its last
        // page.
        reply("{\"flag\":1,\"data\":[]}", recorder, () -> protocol.load(false, "", "", ""));
        assertFalse(protocol.isLastPage());
        protocol.setRunning(false);
        // With `flag` 0, the `reason` text becomes the error's message.
        reply("{\"flag\":0,\"reason\":\"忙\"}", recorder, () -> protocol.load(false, "", "", ""));
        assertEquals("忙", recorder.error.getMessage());
    }

    @Test
    public void theBookModeSendsPageNoAndReadsRows() throws Exception {
        Recorder<Object> recorder = new Recorder<>();
        TeachBookListProtocol protocol = new TeachBookListProtocol(RuntimeEnvironment.getApplication(), 6, 1, (Page.NetWorkCallBack) recorder);
        // This protocol sends `pageNo` instead of `pageIndex` and reads `rows`. With `totalPage`
        // 1, its first page is also its last.
        HttpUrl url = reply("{\"success\":true,\"totalPage\":1,\"rows\":[{},{}]}", recorder, () -> protocol.load(true, "c", 0, "", "", ""));
        assertEquals("1", url.queryParameter("pageNo"));
        assertNull(url.queryParameter("pageIndex"));
        assertEquals(2, recorder.list.size());
        assertTrue(protocol.isLastPage());
    }

    @Test
    public void theRedeemModeHandsOnNullForAMissingList() throws Exception {
        Recorder<Object> recorder = new Recorder<>();
        JiangPinRecordListProtocol protocol = new JiangPinRecordListProtocol(RuntimeEnvironment.getApplication(), (Page.NetWorkCallBack) recorder);
        // A success whose list is null reaches `onResponse` with null, not `onError`.
        reply("{\"RightFlag\":1,\"UserRedeemList\":null}", recorder, () -> protocol.load(true));
        assertNull(recorder.error);
        assertNull(recorder.list);
    }

    @Test
    public void theClassroomModesCountItemsAndKeepTheirTotals() throws Exception {
        Recorder<Object> recorder = new Recorder<>();
        MukeEvaluatesListProtocol evaluates = new MukeEvaluatesListProtocol(RuntimeEnvironment.getApplication(), (Page.NetWorkCallBack) recorder);
        // `Total` and `Tags` are kept as strings on the protocol's `mPage`.
        reply("{\"R\":\"1\",\"M\":\"\",\"Total\":13,\"Tags\":\"实用;清楚\",\"Data\":[{}]}", recorder, () -> evaluates.load(true, "7"));
        assertEquals("13", evaluates.mPage.mu_class_totalcount);
        assertEquals("实用;清楚", evaluates.mPage.mu_class_tags);
        // 13 items at 6 a page are 3 pages
        assertFalse(evaluates.isLastPage());

        ExciteMyInviteListProtocol invites = new ExciteMyInviteListProtocol(RuntimeEnvironment.getApplication(), (Page.NetWorkCallBack) recorder);
        // Here the total goes to shared preferences under `ykt_my_inv_total`. With a total of 4,
        // the first page is the last.
        reply("{\"R\":\"1\",\"Total\":4,\"Data\":[]}", recorder, () -> invites.load(true, "hy_138", "a", "0"));
        assertEquals(4, SharedPreferences.getInstance().getInt("ykt_my_inv_total", 0));
        assertTrue(invites.isLastPage());

        // `nextPage` on the pager loads directly. `R` "0" turns `M` into the error message.
        reply("{\"R\":\"0\",\"M\":\"无权限\"}", recorder, () -> evaluates.mPage.nextPage());
        assertEquals("无权限", recorder.error.getMessage());
    }

    @Test
    public void postPageSendsAFormAndIsLastUntilATotalArrives() throws Exception {
        Recorder<Object> recorder = new Recorder<>();
        ZaJiangDongTaiListProtocol protocol = new ZaJiangDongTaiListProtocol(RuntimeEnvironment.getApplication(), (PostPage.NetWorkCallBack) recorder);
        // The body is enqueued by hand instead of through `reply`, so `isLastPage` can be read
        // before the callback has run.
        server.enqueue(new MockResponse().setBody("{\"RightFlag\":1,\"totalPage\":3,\"UserZaDanList\":[]}"));
        protocol.load(true);
        // the reply waits on the main looper: no total yet
        assertTrue(protocol.isLastPage());
        TestSupport.waitFor(() -> recorder.calls > 0);
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        String form = request.getBody().readUtf8();
        // The paging values travel in the POST form, with a page size of 150.
        assertTrue(form, form.contains("pageIndex=1") && form.contains("pageSize=150"));
        assertEquals(0, recorder.list.size());
        // Once `totalPage` 3 has arrived, page 1 is no longer the last.
        assertFalse(protocol.isLastPage());
    }
}
