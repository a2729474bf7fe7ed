package com.bytedance.common.utility;

/** Stand-in for the ByteDance utility library's StringUtils. */
public class StringUtils {
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
