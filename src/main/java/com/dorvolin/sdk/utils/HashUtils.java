/*
 * Computes MD5 and SHA1 digests of byte ranges, strings and streams and renders them as lowercase
 * hexadecimal. Byte-range calls go through isValidRange and then digest, which creates a fresh
 * MessageDigest on each call, so calls share no state. The hex helpers wrap the raw digests with
 * toHexString. String input is encoded as UTF-8 first, and file input goes through getStreamMd5,
 * which reads in chunks and closes the stream. Invalid ranges, an unavailable algorithm and I/O
 * errors give a null return instead of an exception.
 */
package com.dorvolin.sdk.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 消息摘要, MD5, SHA1
 */
public class HashUtils {

    private static final String MD5_ALGORITHM = "MD5";
    private static final String SHA1_ALGORITHM = "SHA1";

    /**
     * Lowercase digits, so every hex output uses a–f rather than A–F.
     */
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b',
            'c', 'd', 'e', 'f'};

    /**
     * Emits two characters per byte, high nibble first, so a 16-byte MD5 digest becomes 32
     * characters and a 20-byte SHA1 digest becomes 40. Masking before the unsigned shift keeps
     * negative bytes in range. Byte 0xAF is -81: (-81 & 0xF0) >>> 4 is 10, giving 'a', and -81 &
     * 0x0F is 15, giving 'f'. A null or empty array yields null, not an empty string.
     */
    private static String toHexString(byte[] b) {
        String result = null;
        if (b != null && b.length > 0) {
            int dataLen = b.length;
            StringBuilder dataStr = new StringBuilder(2 * dataLen);
            for (int i = 0; i < dataLen; i++) {
                byte one = b[i];
                dataStr.append(HEX_DIGITS[(one & 0xF0) >>> 4]);
                dataStr.append(HEX_DIGITS[one & 0x0F]);
            }
            result = dataStr.toString();
        }
        return result;
    }

    /**
     * @param dataBuff 计算消息摘要的字节数组
     * @param start    字节数组开始位置
     * @param len      计算消息摘要的数据长度
     * @return 判断计算消息摘要的数据是否有效
     */
    public static boolean isValidRange(byte[] dataBuff, int start, int len) {
        // Example: for a 10-byte array, start 8 with len 2 ends at index 9 and is valid, while len
        // 3 ends at index 10 and is rejected. A zero or negative len is always rejected.
        if (dataBuff == null || start < 0 || len <= 0) {
            return false;
        }

        int dataBuffLen = dataBuff.length;
        if (dataBuffLen <= 0) {
            return false;
        }

        int endIndex = dataBuffLen - 1;

        if (start > endIndex) {
            return false;
        }

        int end = start + len - 1;
        if (end > endIndex) {
            return false;
        }

        return true;
    }


    /**
     * @param dataBuff        字节数组
     * @param start           计算消息摘要的字节数组开始位置
     * @param len             字节数组中计算消息摘要的数据长度
     * @param algorithmName   MD5或SHA1算法的字符串
     * @return 算法摘要
     */
    private static byte[] digest(byte[] dataBuff, int start, int len, String algorithmName) {
        // An invalid range returns null instead of throwing, and md5Hex and sha1Hex pass that null
        // on through toHexString.
        if (!isValidRange(dataBuff, start, len)) {
            return null;
        }

        byte[] digest = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithmName);
            messageDigest.update(dataBuff, start, len);
            digest = messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return digest;
    }

    /**
     * @param dataBuff 字节数组
     * @param start    计算消息摘要的字节数组开始位置
     * @param len      字节数组中计算消息摘要的数据长度
     * @return MD5算法摘要
     */
    public static byte[] md5(byte[] dataBuff, int start, int len) {
        return digest(dataBuff, start, len, MD5_ALGORITHM);
    }

    /**
     * @param dataBuff 字节数组
     * @param start    计算消息摘要的字节数组开始位置
     * @param len      字节数组中计算消息摘要的数据长度
     * @return MD5后的字符串
     */
    public static String md5Hex(byte[] dataBuff, int start, int len) {
        return toHexString(md5(dataBuff, start, len));
    }

    /**
     * @param str 字符串
     * @return 对字符串MD5后的字符串信息
     */
    public static String md5String(String str) {
        String retStr = null;
        // Null and the empty string both return null, so this method never produces a digest of
        // empty input.
        if (str == null || "".equals(str)) {
            return retStr;
        }
        try {
            // UTF-8 fixes the bytes independently of the platform default charset, so the same
            // text always gives the same hex.
            byte[] in = str.getBytes("utf-8");
            retStr = md5Hex(in, 0, in.length);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retStr;
    }

    /**
     * @param dataBuff 字节数组
     * @param start    计算消息摘要的字节数组开始位置
     * @param len      计算消息摘要的数据
     * @return SHA1算法摘要
     */
    public static byte[] sha1(byte[] dataBuff, int start, int len) {
        return digest(dataBuff, start, len, SHA1_ALGORITHM);
    }

    /**
     * @param dataBuff 字节数组
     * @param start    计算消息摘要的字节数组开始位置
     * @param len      计算消息摘要的数据长度
     * @return 字节数组中字节转化为16进制字符串后的字符串
     */
    public static String sha1Hex(byte[] dataBuff, int start, int len) {
        return toHexString(sha1(dataBuff, start, len));
    }

    /**
     * @param str 字符串
     * @return 字符串的SHA1摘要信息
     */
    public static String sha1String(String str) {
        String retStr = null;
        if (str == null || "".equals(str)) {
            return retStr;
        }

        try {
            byte[] in = str.getBytes("utf-8");
            retStr = sha1Hex(in, 0, in.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retStr;
    }

    /**
     * @param file 文件
     * @return 文件内容的MD5（小写十六进制），读取失败时为null
     */
    public static String getFileMd5(File file) {
        try {
            // The stream opened here is closed by getStreamMd5. A missing or unreadable file
            // throws FileNotFoundException, which is an IOException, and yields null.
            return getStreamMd5(new FileInputStream(file));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @param in 输入流，读完后关闭
     * @return 流内容的MD5（小写十六进制），读取失败时为null
     */
    public static String getStreamMd5(InputStream in) {
        try {
            MessageDigest digest = MessageDigest.getInstance(MD5_ALGORITHM);
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 at end of stream, which ends the loop; each chunk of up to 8192
            // bytes feeds the digest in order.
            while ((len = in.read(buffer)) > 0) {
                digest.update(buffer, 0, len);
            }
            return toHexString(digest.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on success and failure alike, so the caller hands the stream over and must not
            // reuse it.
            IoUtils.closeQuietly(in);
        }
    }

}
