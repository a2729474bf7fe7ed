/*
 * Gzip-compresses a byte array in memory; null and empty input come back unchanged, and any
 * failure is logged and gives null.
 */
package com.qq.gdt.action.util;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

public class GzipCompressor {
  public static byte[] compress(byte[] bytes) {
    if (bytes == null || bytes.length == 0) {
      return bytes;
    }
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    GZIPOutputStream gzipOutputStream = null;

    try {
      gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
      gzipOutputStream.write(bytes);
      // finish writes the remaining deflated data and the gzip trailer, so toByteArray must come
      // after it or the output is cut short.
      gzipOutputStream.finish();
      return byteArrayOutputStream.toByteArray();
    } catch (Exception e) {
      GdtLog.logError(e.getMessage());
      return null;
    } finally {
      // Closing runs even after a failure; a close error is only logged and does not change the
      // returned value.
      try {
        if (gzipOutputStream != null) {
          gzipOutputStream.close();
        }
        if (byteArrayOutputStream != null) {
          byteArrayOutputStream.close();
        }
      } catch (Exception e) {
        GdtLog.logError(e.getMessage());
      }
    }
  }
}
