/*
 * Compares dotted version strings to decide whether an update is newer, and starts an APK download
 * after showing a toast.
 */
package com.dorvolin.sdk.utils;

import android.app.Activity;
import android.text.TextUtils;

public class UpdateHelper {

    /**
     * 比较版本号
     */
    public static boolean isVersionLower(String oldVersion, String updateVersion) {
        if(TextUtils.isEmpty(oldVersion) || TextUtils.isEmpty(updateVersion)) {
            return false;
        }
        // Removes everything except digits and dots, so "v1.2.3-beta" becomes "1.2.3". A string
        // with no digits becomes "", which throws NumberFormatException when parsed below.
        oldVersion = oldVersion.replaceAll("[^\\d.]", "");
        updateVersion = updateVersion.replaceAll("[^\\d.]", "");

        String[] oldArray = oldVersion.split("\\.");
        String[] updateArray = updateVersion.split("\\.");
        if (oldArray == null || updateArray == null || oldArray.length <= 0 || oldArray.length <= 0) {
            return false;
        }
        int subLength = Math.min(oldArray.length, updateArray.length);
        // Parts are compared as integers, so "1.10" against "1.9" returns false because 10 > 9.
        for(int i=0; i < subLength; i++) {
            int oldSub = Integer.parseInt(oldArray[i]);
            int updateSub = Integer.parseInt(updateArray[i]);
            if (oldSub < updateSub) {
                return true;
            } else if (oldSub > updateSub) {
                return false;
            }
        }
        // With an equal prefix, the update is newer only if one of its further parts is above 0.
        for (int i = subLength; i < updateArray.length; i++) {
            if (Integer.parseInt(updateArray[i]) > 0) {
                return true;
            }
        }
        return false;
    }

    public static void downloadApk(Activity activity, String downloadUrl, String apkName) {
        // Acts only on a non-empty URL ending in .apk; anything else returns silently.
        if (!TextUtils.isEmpty(downloadUrl) && downloadUrl.endsWith(".apk")) {
            ToastUtils.show(activity, ResourceUtils.getStringByName(activity, "com_dorvolin_game_download_remind"));

            ApkDownloader apkDownloader = new ApkDownloader(activity);
            // Name and URL are static fields of ApkDownloader, set before download so that call
            // sees this request's values.
            ApkDownloader.apkName = apkName;
            ApkDownloader.apkUrl = downloadUrl;
            apkDownloader.download(downloadUrl, "",
                    ResourceUtils.getStringByName(activity, "com_dorvolin_game_downloading"), true);
        }

    }
}
