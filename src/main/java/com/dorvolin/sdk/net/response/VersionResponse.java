/*
 * Reads a version number, an Android download link and that download's MD5 string from the data
 * object during construction.
 */
package com.dorvolin.sdk.net.response;

import org.json.JSONObject;

/**
 * Version information result
 */
public class VersionResponse extends BaseResponse {

    private String versionNo;
    private String downloadAndroid;
    private String downloadAndroidMd5;

    public VersionResponse(String response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject data) {
        // All three stay strings: the version number is not parsed or compared here, and each is
        // "" when its key is missing.
        versionNo = data.optString("version_no");
        downloadAndroid = data.optString("download_android");
        downloadAndroidMd5 = data.optString("download_android_md5");
    }

    public String getVersionNo() {
        return versionNo;
    }

    public String getDownloadAndroid() {
        return downloadAndroid;
    }

    public String getDownloadAndroidMd5() {
        return downloadAndroidMd5;
    }
}
