/*
 * Turns a string into a QR code bitmap. ZXing's QRCodeWriter encodes the text as UTF-8 into a
 * BitMatrix of the requested size, each module becomes a black or white pixel, and the pixel array
 * is copied into a new ARGB bitmap.
 */
package net.drarorel.digitalroom_jiangsu.utils.html;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成
 */
public class ZXingUtils {
    /**
     * 把 url 编成 width x height 的黑白二维码，内容为空或编码失败时返回 null
     */
    public static Bitmap createQRImage(String url, int width, int height) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            // This hint makes the writer encode the text as UTF-8 bytes, so Chinese characters in
            // the content survive the encoding.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, width, height, hints);
            // The array is row-major: pixel (x, y) sits at y * width + x, so with width 200 the
            // point (3, 2) is index 403. This matches the stride of width passed to setPixels
            // below.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
