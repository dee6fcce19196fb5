/*
 * Hashes the UTF-8 bytes of a string with MD5 and hex-encodes the 16-byte digest as 32 lowercase
 * characters. toHex has package visibility so PublicUtil can reuse it for file digests.
 */
package com.dradavia.yj.Util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，32位小写
 */
public class MD5Utils {

    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return toHex(digest.digest(text.getBytes("UTF-8")));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff stops sign extension, so byte -1 prints as ff.
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }
}
