/*
 * Defines state constants 0, 1 and 2; describe returns an empty string for any input.
 */
package com.dorvolin.sdk.utils;

public class ResultCodes {
    public static final int STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 1;
    public static final int STATE_DONE = 2;
    
    public static String describe(int action, int state) {
        return "";
    }
}
