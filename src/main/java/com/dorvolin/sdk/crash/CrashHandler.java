package com.dorvolin.sdk.crash;

import android.util.Log;

import com.dorvolin.sdk.utils.LogUtils;

/**
 * 未捕获异常处理：先记录崩溃信息，再交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler INSTANCE = new CrashHandler();

    private Thread.UncaughtExceptionHandler previousHandler;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void register() {
        // A second register is ignored; otherwise this handler would become its own previous
        // handler and recurse forever.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            previousHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        LogUtils.e("crash", thread.getName() + " : " + Log.getStackTraceString(throwable));
        // With no previous handler the crash is only logged.
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }
}
