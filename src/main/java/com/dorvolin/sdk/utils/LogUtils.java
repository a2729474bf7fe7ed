/*
 * Static aliases that map onto Logger2's four levels. d and log go to debug; i, info and logInfo
 * go to info; e, error and logError go to error; w goes to warning. Each overload that takes a tag
 * passes the tag on unchanged, and each one without a tag calls Logger2's untagged form.
 */
package com.dorvolin.sdk.utils;

import com.dorvolin.template.util.Logger2;

/**
 * SDK 内部日志，与模板层共用 Logger2 的输出与开关。
 */
public class LogUtils {

    public static void d(String message) {
        Logger2.d(message);
    }

    public static void e(String message) {
        Logger2.e(message);
    }

    public static void e(String tag, String message) {
        Logger2.e(tag, message);
    }

    public static void i(String message) {
        Logger2.i(message);
    }

    public static void i(String tag, String message) {
        Logger2.i(tag, message);
    }

    public static void w(String message) {
        Logger2.w(message);
    }

    public static void info(String message) {
        Logger2.i(message);
    }

    public static void info(String tag, String message) {
        Logger2.i(tag, message);
    }

    public static void error(String tag, String message) {
        Logger2.e(tag, message);
    }

    /**
     * log writes at debug level, the same as d, not at info.
     */
    public static void log(String message) {
        Logger2.d(message);
    }

    public static void logInfo(String message) {
        Logger2.i(message);
    }

    public static void logError(String message) {
        Logger2.e(message);
    }
}
