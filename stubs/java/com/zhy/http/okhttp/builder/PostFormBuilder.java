/*
 * Stand-in for the okhttputils library: a POST form; with files it is sent as multipart form
 * data, and the upload reports its progress.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    private final List<String[]> mFileNames = new ArrayList<>();
    private final List<File> mFiles = new ArrayList<>();

    public PostFormBuilder addFile(String name, String filename, File file) {
        mFileNames.add(new String[]{name, filename});
        mFiles.add(file);
        return this;
    }

    @Override
    public Request buildRequest(ProgressListener listener) {
        RequestBody body;
        if (mFiles.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : mParams.entrySet()) {
                form.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
            }
            body = form.build();
        } else {
            MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> param : mParams.entrySet()) {
                form.addFormDataPart(param.getKey(), param.getValue() == null ? "" : param.getValue());
            }
            for (int i = 0; i < mFiles.size(); i++) {
                // Every file part is sent as application/octet-stream, while okhttputils picks
                // each part's type from its file name and falls back to application/octet-stream
                // only when the name gives no type.
                form.addFormDataPart(mFileNames.get(i)[0], mFileNames.get(i)[1],
                        RequestBody.create(MediaType.get("application/octet-stream"), mFiles.get(i)));
            }
            body = new CountingBody(form.build(), listener);
        }
        return new Request.Builder().url(OkHttpUtils.resolve(mUrl)).headers(mHeaders.build()).post(body).build();
    }

    /** Passes the body on and tells the listener how much of it is written. */
    private static final class CountingBody extends RequestBody {
        private final RequestBody mBody;
        private final ProgressListener mListener;

        CountingBody(RequestBody body, ProgressListener listener) {
            mBody = body;
            mListener = listener;
        }

        @Override
        public MediaType contentType() {
            return mBody.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return mBody.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long mWritten;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    mWritten += byteCount;
                    mListener.onProgress(mWritten, total);
                }
            });
            mBody.writeTo(counting);
            counting.flush();
        }
    }
}
