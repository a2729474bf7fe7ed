package com.qq.gdt.action.util;

public class ApplicationCreateChecker {

    /**
     * Check if the caller is from Application`s onCreate method.
     * <p/>
     * Return true if yes, false if no.
     */
    public static boolean isCalledFromAppOnCreate() {
        // Walks the whole current stack, not just the direct caller. Any frame of
        // Instrumentation.callApplicationOnCreate counts, however deep the call sits below it.
        StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();

        for (StackTraceElement element : stackTraceElements) {
            if (element.getClassName().equals("android.app.Instrumentation") && element.getMethodName()
                    .equals("callApplicationOnCreate")) {
                return true;
            }
        }

        return false;
    }
}
