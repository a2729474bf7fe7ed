package com.bytedance.common.utility.thread;

import android.util.Log;

/** Stand-in for the ByteDance utility library's DebugRunnable: runs the task and logs how long it took. */
public class DebugRunnable implements Runnable {
    private final Runnable task;

    public DebugRunnable(Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();
        task.run();
        Log.d("ByteDance", Thread.currentThread().getName() + " ran " + task + " in "
                + (System.currentTimeMillis() - start) + " ms");
    }
}
