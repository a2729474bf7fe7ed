/*
 * Gives the current time as a decimal string of Unix seconds.
 */
package com.dorvolin.sdk.utils;

public class TimeUtil {

    /**
     * 当前时间，Unix 秒
     */
    public static String getCurrentTime() {
        // Integer division truncates, so 1999 ms gives 1.
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
