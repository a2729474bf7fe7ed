/*
 * Reads String and int meta-data values declared for the app's own package through PackageManager.
 * Invalid arguments and missing pieces give null or 0, and exceptions during the lookup are
 * swallowed.
 */
package com.dorvolin.template.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

public class MetaDataReader {
    /*
     * 读取应用meta-data中名为metaname的String值
     * */
    public static String getMetaDataString(Context appcontext, String metaname) {
        if (null == appcontext || TextUtils.isEmpty(metaname)) {
            return null;
        }
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = appcontext.getPackageManager();
            if (packageManager == null)
                return null;
            // GET_META_DATA is needed for metaData to be filled in; without it the bundle comes
            // back null.
            applicationInfo = packageManager.getApplicationInfo(appcontext.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo == null)
                return null;

            Bundle bundle = applicationInfo.metaData;
            if (bundle == null) {
                return null;
            }
            // Null when the key is absent or its value is not a String.
            return bundle.getString(metaname);
        } catch (Exception e) {
        }

        // Reached only when an exception is caught, so a lookup failure gives "" while the missing
        // cases above give null.
        return "";
    }

    /*
     * 读取应用meta-data中名为metaname的Int值
     * */
    public static int getMetaDataInt(Context appcontext, String metaname) {
        if (null == appcontext || TextUtils.isEmpty(metaname)) {
            return 0;
        }
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = appcontext.getPackageManager();
            if (packageManager == null)
                return 0;
            applicationInfo = packageManager.getApplicationInfo(appcontext.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo == null)
                return 0;
            Bundle bundle = applicationInfo.metaData;
            if (bundle == null) {
                return 0;
            }

            // An absent key and a stored 0 both return 0, as do all failures here.
            return bundle.getInt(metaname, 0);
        } catch (Exception e) {

        }

        return 0;
    }
}
