/*
 * Finds the name of the running process by matching its own pid against the ActivityManager's list
 * of running app processes.
 */
package com.dorvolin.sdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.util.Log;

public class ProcessUtils {

    /**
     * 获取当前进程的进程名
     * @param context 上下文对象
     * @return 返回进程名
     */
    public static String getCurrentProcessName(Context context) {
        String currentProcName = "";
        try {
            int pid = Process.myPid();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // If several entries matched, the last one would win. No match, or an exception such
            // as one from a null service or list, leaves the result as "".
            for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    Log.d("Process", "processName = " + appProcess.processName);
                    currentProcName = appProcess.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentProcName;
    }
}
