/*
 * Formats text with a fixed US locale and tests strings for blankness.
 */
package com.qq.gdt.action.util;

import java.util.Locale;

public class StringUtils {
  public static String format(String pattern, Object ... objects) {
    return String.format(Locale.US, pattern, objects);
  }

  public static boolean isBlank(String str) {
    // Whitespace-only strings also count as blank.
    if (str == null || str.trim().length() == 0) {
      return true;
    }else {
      return false;
    }
  }
 }
