/*
 * Reads channel settings from JSON files in the app's assets. The text of sswl_config.json is read
 * once into configJson and shared by every getter that parses it. The oppo and vivo values are
 * parsed on the first call and again whenever the cached value is still empty, while the sswl
 * values are parsed anew on each call. Read or parse failures are printed, and the getter returns
 * whatever its static field already holds.
 */
package com.dorvolin.template.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class SswlConfigReader {

    private static String oppoAppKey;
    private static String oppoAppSecret;
    private static String vivoAppId;
    private static int packageChannelId;
    private static boolean antiAddictionInGame = false;
    /**
     * Stays empty when the asset could not be read, so the next caller tries to read it again.
     */
    private static String configJson;

    public SswlConfigReader() {
    }

    public static String getOppoAppKey(Context context) {
        // optString gives "" for a missing key, so an absent appKey makes each call reparse the
        // JSON.
        if (TextUtils.isEmpty(oppoAppKey)) {
            loadOppoConfig(context);
        }
        return oppoAppKey;
    }

    public static String getOppoAppSecret(Context context) {
        if (TextUtils.isEmpty(oppoAppSecret)) {
            loadOppoConfig(context);
        }
        return oppoAppSecret;
    }


    public static String getVivoAppId(Context context) {
        if (TextUtils.isEmpty(vivoAppId)) {
            loadVivoConfig(context);
        }
        return vivoAppId;
    }

    /**
     * 打包渠道id
     */
    public static int getPackageChannelId(Context context) {
        try {
            if (TextUtils.isEmpty(configJson)) {
                configJson = readAssetText(context, "sswl_config.json");
            }
            // An empty configJson makes this constructor throw JSONException, which is caught
            // below and leaves the previous value.
            JSONObject jsonObject = new JSONObject(configJson);
            JSONObject sswl = jsonObject.optJSONObject("sswl");
            if (sswl != null) {
                // optInt gives 0 when the key is missing.
                packageChannelId = sswl.optInt("packageChannelId");
            } else {
                Log.e("demosdk", "sswl_config.json没有sswl节点");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Without an "sswl" node this returns the value from an earlier successful call, initially
        // 0.
        return packageChannelId;
    }

    /**
     * 游戏内是否防沉迷
     */
    public static boolean isAntiAddictionInGame(Context context) {
        try {
            if (TextUtils.isEmpty(configJson)) {
                configJson = readAssetText(context, "sswl_config.json");
            }
            JSONObject jsonObject = new JSONObject(configJson);
            JSONObject sswl = jsonObject.optJSONObject("sswl");
            if (sswl != null) {
                // A missing key reads as false.
                antiAddictionInGame = sswl.optBoolean("antiAddictionInGame");
            } else {
                Log.e("demosdk", "sswl_config.json没有sswl节点");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return antiAddictionInGame;
    }

    private static void loadOppoConfig(final Context context) {
        try {
            if (TextUtils.isEmpty(configJson)) {
                configJson = readAssetText(context, "sswl_config.json");
            }
            JSONObject jsonObject = new JSONObject(configJson);
            JSONObject oppo = jsonObject.optJSONObject("oppo");
            if (oppo != null) {
                // Both fields are overwritten on each load, whichever getter triggered it.
                oppoAppKey = oppo.optString("appKey");
                oppoAppSecret = oppo.optString("appSecret");
            } else {
                Log.e("demosdk", "sswl_config.json没有oppo节点");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void loadVivoConfig(final Context context) {
        try {
            if (TextUtils.isEmpty(configJson)) {
                configJson = readAssetText(context, "sswl_config.json");
            }
            JSONObject jsonObject = new JSONObject(configJson);
            JSONObject vivo = jsonObject.optJSONObject("vivo");
            if (vivo != null) {
                vivoAppId = vivo.optString("appId");
            } else {
                Log.e("demosdk", "sswl_config.json没有vivo节点");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" when the asset cannot be opened or read, and callers test for that with
     * TextUtils.isEmpty.
     */
    public static String readAssetText(Context context, String filePath) {
        InputStream in = null;
        String str = "";
        try {
            in = context.getAssets().open(filePath);
            int length = -1;
            byte[] b = new byte[256];
            // The whole asset is decoded at once with the platform charset, so no multibyte
            // character is split between chunks.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Each read fills at most 256 bytes; -1 marks the end of the asset.
            while ((length = in.read(b)) > -1) {

                bytes.write(b, 0, length);
            }
            str = new String(bytes.toByteArray());

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    // Closing in finally releases the asset stream even after a read error.
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return str;

    }

    public static String getChannelId(Context context) {
        String channelId = "";
        // sdk_Channel.json is read on every call; nothing caches it.
        String json = readAssetText(context, "sdk_Channel.json");
        if (TextUtils.isEmpty(json)) return channelId;
        try {
            final JSONObject jsonObject = new JSONObject(json);
            // A missing CHANNEL_ID gives "", the same as an unreadable file.
            channelId = jsonObject.optString("CHANNEL_ID");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return channelId;
    }

}
