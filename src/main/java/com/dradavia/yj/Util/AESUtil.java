/*
 * Encrypts each parameter value with AES under a fixed key of 16 UTF-8 bytes, which gives AES-128.
 * The result is Base64-encoded on one line.
 */
package com.dradavia.yj.Util;

import android.util.Base64;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求参数加密：每个参数值用 AES 加密后 Base64 编码，参数名不变；服务器用同一密钥解密
 */
public class AESUtil {

    private static final String KEY = "HundredParamKey1";
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /**
     * Builds a new map and leaves the input untouched. Keys are copied unchanged, and null values
     * stay null instead of being encrypted.
     */
    public static Map<String, String> getEncryptParams(Map<String, String> params) {
        Map<String, String> encrypted = new HashMap<String, String>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            encrypted.put(entry.getKey(), entry.getValue() == null ? null : encrypt(entry.getValue()));
        }
        return encrypted;
    }

    public static String encrypt(String value) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
            // PKCS5 padding rounds the input up to a multiple of 16 bytes, so a 5-byte value
            // becomes 16 bytes, or 24 Base64 characters. NO_WRAP keeps line breaks out of the
            // result.
            return Base64.encodeToString(cipher.doFinal(value.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any crypto or encoding failure is rethrown unchecked, so callers deal with no
            // checked exception.
            throw new IllegalStateException(e);
        }
    }
}
