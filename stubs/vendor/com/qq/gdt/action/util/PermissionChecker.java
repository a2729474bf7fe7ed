package com.qq.gdt.action.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the GDT action SDK's permission check, on the permissions the PackageManager reports
 * as granted to the context's package: INTERNET and ACCESS_NETWORK_STATE always, plus
 * READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE when withDeviceInfo is true.
 */
public class PermissionChecker {

    public static boolean check(Context context, boolean withDeviceInfo) {
        String[] needed = withDeviceInfo
                ? new String[]{Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}
                : new String[]{Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE};
        PackageManager packageManager = context.getPackageManager();
        for (String permission : needed) {
            if (packageManager.checkPermission(permission, context.getPackageName())
                    != PackageManager.PERMISSION_GRANTED) {
                GdtLog.warn("permission not granted: " + permission);
                return false;
            }
        }
        return true;
    }
}
