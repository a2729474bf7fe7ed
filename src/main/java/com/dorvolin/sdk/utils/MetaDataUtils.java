/*
 * Reads values from the application's manifest meta-data through the PackageManager. The four
 * named getters delegate to getMetaDataString, which turns any stored value into text, strips one
 * leading underscore and logs when the result is empty. The deprecated variant returns only
 * String-typed values and reports failures as an empty string.
 */
package com.dorvolin.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

public class MetaDataUtils {

    public static String getGdtActionId(Context context) {
        return getMetaDataString(context, "GDT_ACTION_ID");
    }

    public static String getGdtActionKey(Context context) {
        return getMetaDataString(context, "GDT_ACTION_KEY");
    }

    public static String getOpenPlatform(Context context) {
        return getMetaDataString(context, "OPEN_PLAMFORM");
    }

    public static String getAlipaySandbox(Context context){
        return getMetaDataString(context,"ALIPAY_SANDBOX");
    }

    public static String getMetaDataString(Context context, String metaDataName) {
        if (context == null || TextUtils.isEmpty(metaDataName)) {
            return null;
        }

        ApplicationInfo appInfo = null;
        PackageManager packageManager = null;
        String value = null;
        try {
            packageManager = context.getPackageManager();
            if (packageManager == null) {
                return null;
            }
            // GET_META_DATA is needed here, because without it ApplicationInfo.metaData is not
            // filled in.
            appInfo = packageManager.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);

            if (appInfo == null) {
                return null;
            }

            Bundle bundle = appInfo.metaData;
            if (bundle == null) {
                return null;
            }

            Object valueObj = bundle.get(metaDataName);
            if (valueObj == null) {
                return null;
            }
            // String.valueOf accepts any stored type, so an integer meta-data value 123 comes back
            // as "123". The next step then turns a stored "_0012" into "0012"; it removes only one
            // underscore, so "__a" becomes "_a".
            value = String.valueOf(valueObj);
            // 去掉值前面的 "_" 前缀
            if (!TextUtils.isEmpty(value) && value.startsWith("_")) {
                value = value.substring(1);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Logs only when an exception left value null or the value is empty after stripping, as
        // with a stored "_". The early null returns above exit without this log.
        if (TextUtils.isEmpty(value)) {
            LogUtils.e("metaDataName = " + metaDataName + "没有找到");
        }

        return value;
    }

    @Deprecated
    public static String getMetaDataStringSafe(Context context, String metaDataName) {
        if (context == null || TextUtils.isEmpty(metaDataName)) {
            return null;
        }

        ApplicationInfo appInfo = null;
        PackageManager packageManager = null;
        String value;
        try {
            packageManager = context.getPackageManager();
            if (packageManager == null) {
                return null;
            }
            appInfo = packageManager.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);

            if (appInfo == null) {
                return null;
            }

            Bundle bundle = appInfo.metaData;
            if (bundle == null) {
                return null;
            }

            // Bundle.getString gives null for a value that is not a String, so an integer entry is
            // not converted here, and no underscore is stripped.
            value = bundle.getString(metaDataName);
        } catch (Exception e) {
            // Failures give "" rather than the null returned by the guards above.
            value = "";
        }

        return value;
    }
}
