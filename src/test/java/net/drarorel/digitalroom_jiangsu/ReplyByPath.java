package net.drarorel.digitalroom_jiangsu;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/** Answers each request to the MockWebServer by its path ("/host/path" as the setting sends it); 404 when none is set. */
public final class ReplyByPath extends Dispatcher {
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

    /** The latest request to that path, or null. */
    public RecordedRequest last(String path) {
        RecordedRequest found = null;
        for (RecordedRequest request : requests) {
            if (request.getRequestUrl().encodedPath().equals(path)) {
                found = request;
            }
        }
        return found;
    }

    public int count(String path) {
        int n = 0;
        for (RecordedRequest request : requests) {
            if (request.getRequestUrl().encodedPath().equals(path)) {
                n++;
            }
        }
        return n;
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
