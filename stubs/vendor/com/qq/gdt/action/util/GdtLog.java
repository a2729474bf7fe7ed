package com.qq.gdt.action.util;

import android.util.Log;

/** Stand-in for the GDT action SDK's log helper, on android.util.Log. */
public class GdtLog {
    private static final String TAG = "GDTAction";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void logError(String msg) {
        Log.e(TAG, msg);
    }

    public static void error(String msg, Throwable throwable) {
        Log.e(TAG, msg, throwable);
    }
}
