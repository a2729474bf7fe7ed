/*
 * Computes MD5 and SHA1 digests over a checked byte range or a UTF-8 string and renders them as
 * lowercase hex. An invalid range, empty input or an unknown algorithm gives null rather than
 * throwing. The string variants pass the whole encoded array through the range methods.
 */
package com.dorvolin.template.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要计算工具类。
 *
 * 函数除了把摘要后的数据以byte数组形式返回外，还把摘要数据以一个hex字符串的形式返回。
 *
 */
public class DigestUtils {

    /**
     * Indexed by a nibble value from 0 to 15; the lowercase letters make the hex output lowercase.
     */
    private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    /**
     * 将字节数组以一个hex形式的字符串描述的形式返回，其中每个字节以两个字符表示，返回的字符串长度为2 * data.length。
     *
     * data为null或长度为0时返回null。
     */
    private static String toHexString(byte[] data) {
        if (data == null || data.length <= 0) {
            return null;
        }

        int length = data.length;
        StringBuilder buffer = new StringBuilder(length * 2);
        
        // 对每个字节的高低部分进行hex编码并拼接
        for(byte b : data) {
            // Masking before the shift drops the sign extension of negative bytes; for (byte) 0xA7
            // the high nibble is 10 and the low nibble is 7, giving "a7".
            buffer.append(HEX_DIGITS[(b & 0xf0) >>> 4]);
            buffer.append(HEX_DIGITS[b & 0x0f]);
        }
        
        return buffer.toString();
    }

    /**
     * 判断指定的字节数组offset:length所表示的区间是否合法。
     */
    public static boolean isValidRange(byte[] data, int offset, int length) {
        // Rejects null data, a negative offset and a zero or negative length, so an empty range
        // never reaches the digest.
        if (data == null || offset < 0 || length <= 0) {
            return false;
        }

        int totalLength = data.length;
        if (totalLength <= 0) {
            return false;
        }

        if (offset > totalLength - 1) {
            return false;
        }

        // The last index of the range must stay inside the array: for an array of 10, offset 8 and
        // length 3 the last index is 10, past 9, so this returns false.
        if (offset + length - 1 > totalLength - 1) {
            return false;
        }

        return true;
    }

    private static byte[] digest(byte[] data, int offset, int length,
                                 String algorithm) {
        // An invalid range yields null, and toHexString passes that null on.
        if (!isValidRange(data, offset, length)) {
            return null;
        }

        byte[] result = null;

        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            md.update(data, offset, length);
            result = md.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return result;
    }

    private static final String ALGORITHM_MD5 = "MD5";

    public static byte[] md5(byte[] data, int offset, int length) {
        return digest(data, offset, length, ALGORITHM_MD5);
    }

    public static String md5Hex(byte[] data, int offset, int length) {
        return toHexString(md5(data, offset, length));
    }

    public static String md5OfString(String string) {
        String md5 = null;
        try {
            // Null or empty input returns null without hashing.
            if (string != null && !"".equals(string)) {
                byte[] data = string.getBytes("utf-8");
                md5 = md5Hex(data, 0, data.length);
            }
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return md5;
    }

    private static final String ALGORITHM_SHA1 = "SHA1";

    public static byte[] sha1(byte[] data, int offset, int length) {
        return digest(data, offset, length, ALGORITHM_SHA1);
    }

    public static String sha1Hex(byte[] data, int offset, int length) {
        return toHexString(sha1(data, offset, length));
    }

    public static String sha1OfString(String string) {
        String sha1 = null;
        try {
            // Any exception, including an unsupported encoding, is printed and null is returned.
            if (string != null && !"".equals(string)) {
                byte[] data = string.getBytes("utf-8");
                sha1 = sha1Hex(data, 0, data.length);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return sha1;
    }
}
