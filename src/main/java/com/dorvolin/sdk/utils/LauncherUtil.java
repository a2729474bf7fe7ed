/*
 * Finds the class name of a package's launcher activity through the package manager. It returns
 * null when the package has no launch intent or the intent has no component.
 */
package com.dorvolin.sdk.utils;

import android.content.Context;
import android.content.Intent;

public class LauncherUtil {

    /**
     * 应用的启动 Activity 类名，没有启动入口时返回 null
     */
    public static String getLaunchActivityName(Context context, String packageName) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntent == null || launchIntent.getComponent() == null) {
            return null;
        }
        return launchIntent.getComponent().getClassName();
    }
}
