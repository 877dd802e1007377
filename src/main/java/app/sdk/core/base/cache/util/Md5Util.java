/*
 * Makes uppercase hex MD5 strings of UTF-8 text, using one digest created at class load. Calls
 * lock on the class because a MessageDigest instance is not thread-safe. digest() resets the
 * instance afterwards, so the next call starts fresh.
 */
package app.sdk.core.base.cache.util;

import android.text.TextUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    public static final MessageDigest MD5_DIGEST;

    public final static char[] HEX_CHARS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C',
            'D', 'E', 'F'};

    static {
        MessageDigest temp = null;
        try {
            // If the platform has no MD5, the digest stays null, and md5Hex then returns "" for
            // every input.
            temp = MessageDigest.getInstance("md5");
        } catch (NoSuchAlgorithmException e) {
            // ignore exception
        }

        MD5_DIGEST = temp;
    }

    public static String md5Hex(String src) {
        if (MD5_DIGEST == null || TextUtils.isEmpty(src)) {
            return "";
        }

        byte[] bs = src.getBytes(Charset.forName("UTF-8"));
        byte[] digest;
        synchronized (Md5Util.class) {
            digest = MD5_DIGEST.digest(bs);
        }

        if (digest == null || digest.length == 0) {
            return null;
        }

        // Each byte becomes two characters, so MD5's 16 bytes give a 32-character string.
        char[] chars = new char[digest.length << 1];
        int index = 0;
        for (byte b : digest) {
            // Masking keeps negative bytes in range. For byte 0xFF (-1), -1 & 0xF0 is 240, which
            // shifts to 15, giving 'F'. Then -1 & 0xF is 15, giving 'F' again.
            chars[index++] = HEX_CHARS[(b & 0xF0) >> 4];
            chars[index++] = HEX_CHARS[b & 0xF];
        }

        return new String(chars);
    }
}
