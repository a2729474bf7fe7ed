/*
 * Lazily reads the assets file sswl_config.json and caches values from its top-level nodes in
 * static fields. The raw text is read once into configJson and shared by all loaders. Each loader
 * parses that text again, takes one node with optJSONObject, copies its string fields, and logs an
 * error when the node is absent. Getters run the matching loader whenever their field is empty, so
 * a key that is missing from the file is looked up again on every call. loadTodayTopConfig and
 * loadPermissionsConfig write into TodayTopTracker and PermissionUtils instead of fields here, and
 * getChannelId resolves a channel id from external storage, app-private storage and an asset,
 * writing back the copies it lacks.
 */
package com.dorvolin.sdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import com.dorvolin.sdk.thirdparty.TodayTopTracker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * sdk中第三方相关的配置信息
 * 来自assets目录下的sswl_config.json文件
 */
public class SdkConfig {

    /**
     * Set on the first successful read and reused by every loader; if the asset read fails it
     * stays empty, and each later load tries to read it again.
     */
    private static String configJson;//sswl_config.json的内容
    /**
     * Null before the first load; once loaded, optString makes a missing key "" rather than null.
     */
    private static String appId;
    private static String appKey;
    private static String urlScheme;
    private static String openPlatform;
    private static String talkingDataAppId;
    private static String talkingDataChannelId;
    private static String gdtActionId;//gdt actionId
    private static String gdtActionKey;//gdt actionKey
    private static String alipushAppKey;// Alipush 的AppKey
    private static String alipushAppSecret;// AlipushAppSecret
    private static String xiaomiPushAppId;// 小米推送AppId
    private static String xiaomiPushAppKey;//小米推送 AppKey


    /**
     * @param context
     * @return assets/sswl_config.json中配置的urlScheme字段
     */
    public static String getUrlScheme(Context context) {
        // Loads on demand; an empty configured value makes every call reparse the file.
        if (TextUtils.isEmpty(urlScheme)) {
            loadSdkConfig(context);
        }
        return urlScheme;
    }

    /**
     * @param context
     * @return assets/sswl_config.json中配置的openPlatform字段
     */
    public static String getOpenPlatform(Context context) {
        if (TextUtils.isEmpty(openPlatform)) {
            loadSdkConfig(context);
        }
        return openPlatform;
    }

    /**
     * @param context
     * @return assets/sswl_config.json中配置的appId字段
     */
    public static String getAppId(Context context) {
        if (TextUtils.isEmpty(appId)) {
            loadSdkConfig(context);
        }
        return appId;
    }

    /**
     * @param context
     * @return assets/sswl_config.json中配置的appKey字段
     */
    public static String getAppKey(Context context) {
        if (TextUtils.isEmpty(appId)) {
            loadSdkConfig(context);
        }
        return appKey;
    }

    /**
     * 获取TalkingData appId
     *
     * @param context
     * @return
     */
    public static String getTalkingDataAppId(Context context) {
        if (TextUtils.isEmpty(talkingDataAppId)) {
            loadTalkingDataConfig(context);
        }
        return talkingDataAppId;
    }

    /**
     * 获取TalkingData channelId
     *
     * @param context
     * @return
     */
    public static String getTalkingDataChannelId(Context context) {
        if (TextUtils.isEmpty(talkingDataChannelId)) {
            loadTalkingDataConfig(context);
        }
        return talkingDataChannelId;
    }

    /**
     * 获取gdt ActionId
     *
     * @param context
     * @return
     */
    public static String getGdtActionId(Context context) {
        if (TextUtils.isEmpty(gdtActionId)) {
            loadGdtConfig(context);
        }
        return gdtActionId;
    }

    /**
     * 获取gdt ActionKey
     *
     * @param context
     * @return
     */
    public static String getGdtActionKey(Context context) {
        if (TextUtils.isEmpty(gdtActionKey)) {
            loadGdtConfig(context);
        }
        return gdtActionKey;
    }

    /**
     * 获取Alipush的AppKey
     *
     * @param context
     * @return
     */
    public static String getAlipushAppKey(Context context) {
        if (TextUtils.isEmpty(alipushAppKey)) {
            loadAlipushConfig(context);
        }
        return alipushAppKey;
    }

    /**
     * 获取Alipush的AppSecret
     *
     * @param context
     * @return
     */
    public static String getAlipushAppSecret(Context context) {
        if (TextUtils.isEmpty(alipushAppSecret)) {
            loadAlipushConfig(context);
        }
        return alipushAppSecret;
    }

    /**
     * 获取小米推送的AppId
     *
     * @param context
     * @return
     */
    public static String getXiaomiPushAppId(Context context) {
        if (TextUtils.isEmpty(xiaomiPushAppId)) {
            // These values sit in the same node as the other push settings, so loading that node
            // fills them as well.
            loadAlipushConfig(context);
        }
        return xiaomiPushAppId;
    }

    /**
     * 获取小米推送的AppKey
     *
     * @param context
     * @return
     */
    public static String getXiaomiPushAppKey(Context context) {
        if (TextUtils.isEmpty(xiaomiPushAppKey)) {
            loadAlipushConfig(context);
        }
        return xiaomiPushAppKey;
    }

    /**
     * 加载sswl_config.json中sswl节点的配置
     **/
    public static void loadSdkConfig(Context context) {
        try {
            if (TextUtils.isEmpty(configJson)) {
                // If the asset is missing, readAssetFile returns "", new JSONObject("") throws
                // JSONException, and the catch leaves every field unchanged.
                configJson = readAssetFile(context, "sswl_config.json");
            }
            JSONObject sswlJson = new JSONObject(configJson).optJSONObject("sswl");
            if (sswlJson != null) {
                // optString returns "" for a missing key, so the corresponding getter will retry
                // the load on its next call.
                appId = sswlJson.optString("appId");
                appKey = sswlJson.optString("appKey");
                urlScheme = sswlJson.optString("urlScheme");
                openPlatform = sswlJson.optString("openPlatform");
            } else {
                Log.e("min77", "sswl_config.json没有sswl节点");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载sswl_config.json中配置的Talkingdata appId和channelId
     *
     * @param context
     */
    private static void loadTalkingDataConfig(Context context) {
        try {
            if (TextUtils.isEmpty(configJson)) {
                configJson = readAssetFile(context, "sswl_config.json");
            }
            JSONObject talkingdataJson = new JSONObject(configJson).optJSONObject("talkingdata");
            if (talkingdataJson != null) {
                talkingDataAppId = talkingdataJson.optString("appId");
                talkingDataChannelId = talkingdataJson.optString("channelId");
            } else {
                Log.e("min77", "sswl_config.json没有talkingdata节点");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载sswl_config.json中配置的gdt actionId和actionKey
     *
     * @param context
     */
    private static void loadGdtConfig(Context context) {
        try {
            if (TextUtils.isEmpty(configJson)) {
                configJson = readAssetFile(context, "sswl_config.json");
            }
            JSONObject gdtJson = new JSONObject(configJson).optJSONObject("gdt");
            if (gdtJson != null) {
                gdtActionId = gdtJson.optString("actionId");
                gdtActionKey = gdtJson.optString("actionKey");
            } else {
                Log.e("min77", "sswl_config.json没有gdt节点");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载sswl_config.json中配置的alipush AppKey、AppSecret和小米推送AppId、AppKey
     *
     * @param context
     */
    private static void loadAlipushConfig(Context context) {
        try {
            if (TextUtils.isEmpty(configJson)) {
                configJson = readAssetFile(context, "sswl_config.json");
            }
            JSONObject alipushJson = new JSONObject(configJson).optJSONObject("alipush");
            if (alipushJson != null) {
                alipushAppKey = alipushJson.optString("alipushAppKey");
                alipushAppSecret = alipushJson.optString("alipushAppSecret");
                xiaomiPushAppId = alipushJson.optString("xiaomiPushAppId");
                xiaomiPushAppKey = alipushJson.optString("xiaomiPushAppKey");
            } else {
                Log.e("min77", "sswl_config.json没有alipush节点");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载sswl_config.json中配置的todayTop相关配置
     *
     * @param context
     */
    public static void loadTodayTopConfig(Context context) {
        try {
            if (TextUtils.isEmpty(configJson)) {
                configJson = readAssetFile(context, "sswl_config.json");
            }
            JSONObject todayTopJson = new JSONObject(configJson).optJSONObject("todayTop");
            if (todayTopJson != null) {
                TodayTopTracker.appName = todayTopJson.optString("appName");
                TodayTopTracker.channel = todayTopJson.optString("channelId");
                // optInt returns 0 when the key is missing or not numeric.
                TodayTopTracker.aid = todayTopJson.optInt("appId");
                // Class.forName throws if the tracking library is not bundled, so enabled becomes
                // true only after the class is found; otherwise the catch below sets it false.
                Class.forName("com.ss.android.common.applog.TeaAgent");
                TodayTopTracker.enabled = true;
            } else {
                TodayTopTracker.enabled = false;
                Log.e("min77", "sswl_config.json没有todayTop节点");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("min77", e.getMessage());
            TodayTopTracker.enabled = false;
        }
    }

    /**
     * 加载sswl_config.json中配置的全部权限和必须权限列表
     *
     * @param context
     */
    public static void loadPermissionsConfig(Context context) {
        try {
            if (TextUtils.isEmpty(configJson)) {
                configJson = readAssetFile(context, "sswl_config.json");
            }
            JSONObject permissionsJson = new JSONObject(configJson).optJSONObject("permissions");
            if (permissionsJson != null) {
                JSONArray permissionAllArray = permissionsJson.optJSONArray("all");
                JSONArray permissionForceArray = permissionsJson.optJSONArray("force");

                // The "all" array replaces STORAGE_AND_PHONE_PERMISSIONS and "force" replaces
                // STORAGE_PERMISSIONS, each only when present and non-empty; otherwise
                // PermissionUtils keeps its existing arrays.
                if (permissionAllArray != null && permissionAllArray.length() > 0) {
                    PermissionUtils.STORAGE_AND_PHONE_PERMISSIONS = new String[permissionAllArray.length()];
                    for (int i = 0; i < permissionAllArray.length(); i++) {
                        // The new array is assigned before it is filled, so a JSONException
                        // partway through leaves the remaining slots null.
                        PermissionUtils.STORAGE_AND_PHONE_PERMISSIONS[i] = permissionAllArray.getString(i);
                    }
                }

                if (permissionForceArray != null && permissionForceArray.length() > 0) {
                    PermissionUtils.STORAGE_PERMISSIONS = new String[permissionForceArray.length()];
                    for (int i = 0; i < permissionForceArray.length(); i++) {
                        PermissionUtils.STORAGE_PERMISSIONS[i] = permissionForceArray.getString(i);
                    }
                }
            } else {
                Log.e("min77", "sswl_config.json没有permissions节点");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("min77", e.getMessage());
        }
    }


    /**
     * Reads the whole asset into memory through a 256-byte buffer and returns "" when the asset
     * cannot be opened or read; the stream is closed in finally on both paths.
     */
    public static String readAssetFile(Context context, String name) {
        String data = "";
        InputStream is = null;
        try {
            is = context.getAssets().open(name);
            int size = -1;
            byte[] buffer = new byte[256];
            // The whole asset is decoded at once with the default charset, so no character is
            // split between chunks.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            while ((size = is.read(buffer)) > -1) {
                bytes.write(buffer, 0, size);
            }
            // Uses the platform default charset, which is UTF-8 on Android.
            data = new String(bytes.toByteArray());
            return data;
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("min77", "assets目录找不到：" + name);
        } finally {
            IoUtils.closeQuietly(is);
        }
        return data;
    }

    /**
     * 获取渠道号如果有的话
     *
     * @param context
     * @return
     */
    public static String getChannelId(Context context) {
        String channelId = "";
        // MD5 of a fixed key, so the same file name is used both in app-private storage and at the
        // end of the external path.
        String filename = HashUtils.md5String("channel_id");
        String SD_PATH = "Android" + File.separator + "min77" + File.separator + context.getPackageName()
                + File.separator + filename;
        //读取sdcard
        channelId = SdCardFileUtils.readSdCardFile(context, SD_PATH);
        if (TextUtils.isEmpty(channelId)) {
            //读取本地存储
            channelId = FileStorage.readFile(context, filename);
            if (TextUtils.isEmpty(channelId)) {
                //读取assets
                channelId = readAssetFile(context, "sdk_Channel.json");
                //写本地存储
                if (!TextUtils.isEmpty(channelId)) {
                    // Copied to app-private storage only when the value had to come from the
                    // assets file.
                    FileStorage.writeFile(context, filename, channelId);
                }
            }
            //写sdcard
            if (!TextUtils.isEmpty(channelId)) {
                // Runs whenever the external copy was missing, so a value found in app-private
                // storage or assets is read from external storage on the next call.
                SdCardFileUtils.writeSdCardFile(context, SD_PATH, channelId);
            }
        }

        //解析channelId
        if (!TextUtils.isEmpty(channelId)) {
            String channel = "";
            try {
                // The stored text is the whole JSON document; the result is its CHANNEL_ID field,
                // "" when that key is absent, and "" when the text is not valid JSON.
                JSONObject jsonObject = new JSONObject(channelId);
                channel = jsonObject.optString("CHANNEL_ID");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return channel;
        } else {
            return "";
        }
    }

}
