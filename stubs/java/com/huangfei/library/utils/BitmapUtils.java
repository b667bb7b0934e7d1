/*
 * Stand-in for the huangfei utility library: image files for upload.
 */
package com.huangfei.library.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
    private static final int MAX_SIDE = 1280;

    /** Decodes the image at srcPath, scaled down to at most 1280 px a side, and writes it to dest as JPEG. */
    public static boolean compressBmpToFile(String srcPath, File dest) {
        if (srcPath == null) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        return bitmap != null && write(bitmap, dest, Bitmap.CompressFormat.JPEG, 80);
    }

    public static boolean saveBitmap(Bitmap bitmap, String path) {
        return write(bitmap, new File(path), Bitmap.CompressFormat.PNG, 100);
    }

    private static boolean write(Bitmap bitmap, File dest, Bitmap.CompressFormat format, int quality) {
        File parent = dest.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(dest)) {
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            LogUtils.e(e);
            return false;
        }
    }
}
