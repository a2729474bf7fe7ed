package com.bytedance.common.utility;

import android.util.Log;

/**
 * Stand-in for the ByteDance utility library's Logger: debug is on when the "ByteDance" log tag
 * allows DEBUG.
 */
public class Logger {
    public static boolean debug() {
        return Log.isLoggable("ByteDance", Log.DEBUG);
    }
}
