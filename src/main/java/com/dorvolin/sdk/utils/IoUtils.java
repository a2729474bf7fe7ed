package com.dorvolin.sdk.utils;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {

    /**
     * 关闭流，忽略 null 与关闭时的异常
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // Only IOException is swallowed; a runtime exception from close still propagates.
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
