/*
 * Downloads a URL into a file on external storage in one of two ways and reports progress through
 * OnDownloadListener. The three-argument download enqueues an OkHttp call, writes on OkHttp's
 * background thread and names the file after the last path segment of the URL, inside saveDir
 * below external storage. The two-argument download opens a URLConnection, blocks the calling
 * thread and writes to a fixed file name under MyDownLoad. Both report percentage progress only
 * when the server sends a length, and both end with onDownloadSuccess or onDownloadFailed, so UI
 * work in the listener has to move to the main thread.
 */
package net.drarorel.digitalroom_jiangsu.utils.html;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadUtil {

    /**
     * Created on the first get(), so every download shares one OkHttpClient.
     */
    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient;
    public static DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }
    private DownloadUtil() {
        okHttpClient = new OkHttpClient();
    }

    public  void download(final String url, final String saveDir, final OnDownloadListener listener) {

        // Request.Builder.url throws at once, on the caller's thread, if the URL is malformed;
        // that exception is not turned into onDownloadFailed.
        Request request = new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            // Network errors and cancellations end here, and the listener is told only that the
            // download failed.
            @Override
            public void onFailure(Call call, IOException e) {
                /**
                 * 此时还处于子线程
                 */
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();
                    // A non-2xx status is thrown as an exception so that it takes the same
                    // onDownloadFailed path as a write error.
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected code " + response.code());
                    }
                    // 储存下载文件的目录
                    String saveDir1 = isExistDir(saveDir);
                    //提取文件大小
                    long total = response.body().contentLength();
                    LogUtil.e("getNameFromUrl:"+getNameFromUrl(url));
                    // The name is everything after the last "/": "a/b/c.apk" gives "c.apk", and a
                    // query string stays part of the name.
                    File file = new File(saveDir1, getNameFromUrl(url));
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        if (total > 0) {
                            // Progress uses float math: 512 of 2048 bytes gives 0.25 * 100 = 25.
                            // contentLength is -1 when unknown, and then no progress is reported.
                            int progress = (int) (sum * 1.0f / total * 100);
                            //子线程中下载
                            listener.onDownloading(progress);
                        }
                    }
                    // The data is flushed before the success callback, but the stream is closed
                    // only afterwards, in finally.
                    fos.flush();
                    // 下载完成
                    listener.onDownloadSuccess();
                } catch (Exception e) {
                    listener.onDownloadFailed();
                } finally {
                    // Errors while closing are ignored so that they cannot cause a second
                    // callback.
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    /**
     * Blocks until the whole body has been read, so it has to be called off the main thread;
     * Android rejects network access on the main thread.
     */
    public void download(String downloadUrl1, OnDownloadListener listener){
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            URL url = new URL(downloadUrl1);
            URLConnection uc = url.openConnection();
            inputStream = uc.getInputStream();
            int length = uc.getContentLength();
            Log.e("DownloadUtil","contentLength = "+ length);



            // mkdir creates only the last folder level, so external storage itself must already
            // exist.
            String fileDir = Environment.getExternalStorageDirectory() + "/MyDownLoad/";
            File file = new File(fileDir);
            if (!file.exists()) {
                file.mkdir();
            }

            // Every call writes the same fixed file, and deleting any previous copy first makes
            // each run replace it.
            String fileName = fileDir + "111.epub";

            File addFile = new File(fileName);
            if (addFile.exists()) {
                addFile.delete();
            }

            byte[] buffer = new byte[2048];

            int lenght = 0;

            long total = 0;
            fileOutputStream = new FileOutputStream(fileName);

            while ((lenght = inputStream.read(buffer)) != -1) {

                fileOutputStream.write(buffer, 0, lenght);

                total += lenght;

                //当前下载进度
                if (length > 0) {
                    // getContentLength is an int and is -1 when the length is unknown; with 1000
                    // of 4000 bytes, progress is 25.
                    int progress1 = (int) (total * 1.0f / length * 100);
                    listener.onDownloading(progress1);
                }

            }
            Log.e("DownloadUtil","download-finish");
            // The streams are closed before onDownloadSuccess so the listener sees a complete
            // file; finally closes them again.
            fileOutputStream.close();
            inputStream.close();
            listener.onDownloadSuccess();

        } catch (Exception ex) {
            ex.printStackTrace();
            listener.onDownloadFailed();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 返回下载目录的绝对路径
     */
    private String isExistDir(String saveDir) throws IOException {
        // 下载位置
        File downloadFile = new File(Environment.getExternalStorageDirectory(), saveDir);
        // mkdirs also returns false when the directory already exists; in that case createNewFile
        // finds the path taken and does nothing.
        if (!downloadFile.mkdirs()) {

            downloadFile.createNewFile();
        }
        return downloadFile.getAbsolutePath();
    }



    /**
     * 从下载连接中解析出文件名
     */
    public String getNameFromUrl(String url) {
        // With no "/" in the string, lastIndexOf returns -1 and the whole string is returned.
        return url.substring(url.lastIndexOf("/") + 1);
    }


    /**
     * Creates an empty file if none exists; an IOException is only printed, and the File object is
     * returned either way.
     */
    public File createFile(String FileName) {
        File f = new File(FileName);
        try {
            f.createNewFile();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return f;
    }
    /**
     * @说明 下载回调接口
     */
    public interface OnDownloadListener {
        void onDownloadSuccess();

        void onDownloading(int progress);

        void onDownloadFailed();
    }


}
