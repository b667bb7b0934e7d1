package net.drarorel.digitalroom_jiangsu.activity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import okhttp3.HttpUrl;
import net.drarorel.digitalroom_jiangsu.TestSupport;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.rules.ExternalResource;

/** The class screens' backend, as a test rule: answers each request by the path it names and keeps every request. */
final class ClassesBackend extends ExternalResource {
    private MockWebServer mServer;
    private final Map<String, String> mReplies = new LinkedHashMap<>();
    private final List<RecordedRequest> mRequests = new ArrayList<>();

    /** Replies with body to every request to exactly this path ("/host/api/..."). */
    synchronized ClassesBackend reply(String path, String body) {
        mReplies.put(path, body);
        return this;
    }

    @Override
    protected void before() throws Throwable {
        // no one is logged in unless the test says so
        TestSupport.resetSingleton(UserDao.class);
        mServer = TestSupport.startServer();
        mServer.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(request);
            }
        });
    }

    @Override
    protected void after() {
        try {
            TestSupport.stopServer(mServer);
            TestSupport.resetSingleton(UserDao.class);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized MockResponse answer(RecordedRequest request) {
        mRequests.add(request);
        String body = mReplies.get(request.getRequestUrl().encodedPath());
        return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
    }

    /** The requests sent to path, oldest first. */
    synchronized List<RecordedRequest> sent(String path) {
        List<RecordedRequest> list = new ArrayList<>();
        for (RecordedRequest request : mRequests) {
            if (request.getRequestUrl().encodedPath().equals(path)) {
                list.add(request);
            }
        }
        return list;
    }

    /** The latest request sent to path, or null. */
    synchronized RecordedRequest last(String path) {
        List<RecordedRequest> list = sent(path);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** A query parameter of a GET, or a field of a POST form. */
    static String param(RecordedRequest request, String key) {
        if ("POST".equals(request.getMethod())) {
            return HttpUrl.parse("http://form/?" + request.getBody().clone().readUtf8()).queryParameter(key);
        }
        return request.getRequestUrl().queryParameter(key);
    }

    /** The rows of a pull-to-refresh list, without its pull header. */
    static ListAdapter rows(View pullList) {
        return ((HeaderViewListAdapter) ((PullToRefreshListView) pullList).getRefreshableView().getAdapter()).getWrappedAdapter();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
