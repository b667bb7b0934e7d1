package net.drarorel.digitalroom_jiangsu;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/** Answers each request to the MockWebServer by its path ("/host/path" as the setting sends it); 404 when none is set. */
public class ReplyByPath extends Dispatcher {
    private final Map<String, String> replies = new ConcurrentHashMap<>();
    private final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();

    public ReplyByPath put(String path, String body) {
        replies.put(path, body);
        return this;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        requests.add(request);
        String body = replies.get(request.getRequestUrl().encodedPath());
        return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
    }

    /** The requests to that path, in the order they came. */
    public List<RecordedRequest> all(String path) {
        List<RecordedRequest> found = new ArrayList<>();
        for (RecordedRequest request : requests) {
            if (request.getRequestUrl().encodedPath().equals(path)) {
                found.add(request);
            }
        }
        return found;
    }

    /** The latest request to that path, or null. */
    public RecordedRequest last(String path) {
        List<RecordedRequest> found = all(path);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    public int count(String path) {
        return all(path).size();
    }

    /** A value of the request: from the query string, else from a url-encoded form body. */
    public static String param(RecordedRequest request, String key) {
        String value = request.getRequestUrl().queryParameter(key);
        if (value == null) {
            value = HttpUrl.get("http://form/?" + request.getBody().clone().readUtf8()).queryParameter(key);
        }
        return value;
    }
}
