/*
 * Hashes a byte array with MD5 and returns the digest as lowercase hex, or null if the digest
 * cannot be produced.
 */
package net.drarorel.digitalroom_jiangsu.utils.html;

import java.security.MessageDigest;

/**
 * MD5 摘要，结果为 32 位小写十六进制
 */
public class MD5 {
    public static String getMessageDigest(byte[] buffer) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(buffer)) {
                // Masking turns a signed byte into 0..255 so %02x always gives two digits, e.g. -1
                // becomes "ff".
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
