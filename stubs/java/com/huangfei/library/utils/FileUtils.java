/*
 * Stand-in for the huangfei utility library: the app's folders and file helpers. Folders are
 * returned as paths that end with a separator, as the callers append names to them.
 */
package com.huangfei.library.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;

public class FileUtils {
    /** The app's cache folder (external when there is one). */
    public static String getCacheDir() {
        Context context = UIUtils.getContext();
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return path(dir);
    }

    /** A named folder under the app's files folder, created when missing. */
    public static String getDir(String name) {
        Context context = UIUtils.getContext();
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        return path(new File(root, name));
    }

    public static String getDownloadDir() {
        return getDir("download");
    }

    private static String path(File dir) {
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /** Deletes the folder's content and the folder itself. */
    public static boolean deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return dir.delete();
    }

    public static long getTotalSizeOfFile(File file) {
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += getTotalSizeOfFile(child);
            }
        }
        return total;
    }

    /** The last path segment without its extension: "a/b/report.pdf" gives "report". */
    public static String getFileName(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** The extension with its dot: "a/b/report.pdf" gives ".pdf"; none gives "". */
    public static String getFileHouZhui(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot) : "";
    }

    /** An intent that opens the file with an app for its type. */
    public static Intent openFile(String path) {
        File file = new File(path);
        String extension = getFileHouZhui(path);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                extension.isEmpty() ? "" : extension.substring(1).toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
        return intent;
    }

    /** The file path behind a file: or content: uri, or null. */
    public static String getPathByUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
