/*
 * Hashes a string's bytes, taken in the platform default charset, with MD5 and writes the digest
 * as two characters per byte from HEX_DIGITS, high half first.
 */
package com.qq.gdt.action.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

  public static String md5(String text) {
    return md5Hex(text
      .getBytes());
  }

  private static String md5Hex(byte[] bytes) {
    return toHex(md5Bytes(bytes));
  }

  /**
   * Null or empty bytes give null, as does an unknown algorithm after logging, so md5 of an empty
   * string returns null rather than a digest.
   */
  private static byte[] digest(byte[] bytes,
                               String algorithm) {
    if (bytes == null)
      return null;
    if (bytes.length <= 0)
      return null;
    try {
      MessageDigest messageDigest = MessageDigest
        .getInstance(algorithm);
      messageDigest.update(bytes);
      return messageDigest.digest();
    } catch (NoSuchAlgorithmException e) {
      GdtLog.logError(e.getMessage());
    }
    return null;
  }

  private static byte[] md5Bytes(byte[] bytes) {
    return digest(bytes, "MD5");
  }

  private static String toHex(byte[] bytes) {
    if (bytes == null)
      return null;
    int length = bytes.length;
    if (length <= 0)
      return null;
    // Two characters per byte, so the 16-byte MD5 digest becomes 32 characters.
    char[] chars = new char[length << 1];
    int j = 0;
    int k = 0;
    while (j < length) {
      // >>> binds tighter than &, so the byte is sign-extended, shifted, then masked to its high
      // four bits; for 0xC3 the indexes are 12, then 3.
      chars[(k++)] = HEX_DIGITS[(0xF & bytes[j] >>> 4)];
      chars[(k++)] = HEX_DIGITS[(0xF & bytes[j])];
      j++;
    }
    return new String(chars);
  }

  private static final char[] HEX_DIGITS = {
    48, 49, 50, 51, 52, 53, 54, 55, 56, 57,
    97, 98, 99, 100, 101, 102
  };
}
