/*
 * Static helpers that read and write small values in several private SharedPreferences files. The
 * window position goes in "floatWindowXY", per-phone entries in "phone", login and device data in
 * "user", and the user id in "UserInfo2"; session, timing and patch flags go in "sswl". Every
 * preference write uses commit(), so it has reached disk by the time the method returns. The value
 * getters fall back to a default when a key is absent: "", 0, false, or -1 for getSswlInt. The
 * status value alone lives outside preferences, in an internal file mirrored to external storage.
 * Most methods that touch "sswl" return early or return a default for a null context; the rest
 * assume a non-null one.
 */
package com.dorvolin.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;

public class PreferenceStore {

    /**
     * Overwrites both coordinates together; getFloatWindowInt reads them back with the key "x" or
     * "y".
     */
    public static void saveFloatWindowPosition(Activity context, int x, int y) {
        SharedPreferences.Editor editor = context.getSharedPreferences("floatWindowXY", Context.MODE_PRIVATE).edit();
        editor.putInt("x", x);
        editor.putInt("y", y);
        editor.commit();
    }

    /**
     * A position that was never saved reads as 0, which cannot be told apart from a saved 0.
     */
    public static int getFloatWindowInt(Activity context, String key) {
        SharedPreferences preferences = context.getSharedPreferences("floatWindowXY", Context.MODE_PRIVATE);
        return preferences.getInt(key, 0);
    }

    /**
     * The phone number itself is the key and the password is its value, so each number keeps one
     * entry and saving the same number again replaces it.
     */
    public static void savePhoneValue(Activity context, String phone, String password) {
        SharedPreferences.Editor editor = context.getSharedPreferences("phone", Context.MODE_PRIVATE).edit();
        editor.putString(phone, password);
        editor.commit();
    }

    /**
     * key is the phone number given to savePhoneValue; an unknown number returns an empty string.
     */
    public static String getPhoneValue(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences("phone", Context.MODE_PRIVATE);
        return preferences.getString(key, "");
    }

    /**
     * Stored in the "user" file, which clear wipes completely.
     */
    public static void saveUserCredentials(Context context, String username, String password) {
        SharedPreferences.Editor editor = context.getSharedPreferences("user", Context.MODE_PRIVATE).edit();
        editor.putString("username", username);
        editor.putString("password", password);
        editor.commit();
    }

    // 获取用户名
    public static String getUsername(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        return preferences.getString("username", "");
    }

    // 获取密码
    public static String getPassword(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        return preferences.getString("password", "");
    }

    /**
     * Clears the whole "user" file, so the sdk token id, push device id, state and channel id
     * saved there are removed along with the username and password.
     */
    public static void clear(Context context) {
        context.getSharedPreferences("user", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * Uses its own "UserInfo2" file, so clear leaves the user id in place; context.MODE_PRIVATE
     * reaches the same static constant through the instance.
     */
    public static void saveUserId(Context context, String userId) {
        SharedPreferences.Editor editor = context.getSharedPreferences("UserInfo2",
                context.MODE_PRIVATE).edit();
        editor.putString("UserId", userId);
        editor.commit();
    }

    public static String getUserId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("UserInfo2", context.MODE_PRIVATE);
        return preferences.getString("UserId", "");
    }

    public static void saveSdkTokenId(Context context, String id) {
        SharedPreferences.Editor editor = context.getSharedPreferences("user", Context.MODE_PRIVATE).edit();
        editor.putString("sdkTokenId", id);
        editor.commit();
    }

    /**
     * Returned boxed; 0 means no active time was ever saved.
     */
    public static Long getActiveTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("sswl", Context.MODE_PRIVATE);
        return preferences.getLong("activeTime", 0L);
    }

    /**
     * putLong unboxes time, so passing a null Long throws here.
     */
    public static void saveActiveTime(Context context, Long time) {
        SharedPreferences.Editor editor = context.getSharedPreferences("sswl", Context.MODE_PRIVATE).edit();
        editor.putLong("activeTime", time);
        editor.commit();
    }

    /**
     * Only ever sets the flag to true; in this class only putSswlBoolean called with the
     * "nextDayRetain" key can set it back to false.
     */
    public static void saveNextDayRetain(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("sswl", Context.MODE_PRIVATE).edit();
        editor.putBoolean("nextDayRetain", true);
        editor.commit();
    }

    public static boolean isNextDayRetain(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("sswl", Context.MODE_PRIVATE);
        return preferences.getBoolean("nextDayRetain", false);
    }

    public static String getSdkTokenId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        return preferences.getString("sdkTokenId", "");
    }

    public static void saveAlipushDeviceId(Context context, String id) {
        SharedPreferences.Editor editor = context.getSharedPreferences("user", Context.MODE_PRIVATE).edit();
        editor.putString("alipushDeviceId", id);
        editor.commit();
    }

    public static String getAlipushDeviceId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        return preferences.getString("alipushDeviceId", "");
    }

    public static void saveState(Context context, int state) {
        SharedPreferences.Editor editor = context.getSharedPreferences("user", Context.MODE_PRIVATE).edit();
        editor.putInt("state", state);
        editor.commit();
    }

    public static String getState(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        // saveState stores an int, so read the raw value instead of getString
        Object state = preferences.getAll().get("state");
        // A saved 3 comes back as "3"; a key that was never written gives an empty string rather
        // than a default number.
        return state == null ? "" : String.valueOf(state);
    }

    public static void saveChannelId(Context context, String channelId) {
        SharedPreferences.Editor editor = context.getSharedPreferences("user", Context.MODE_PRIVATE).edit();
        editor.putString("ChannelId", channelId);
        editor.commit();
    }

    public static String getChannelId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        return preferences.getString("ChannelId", "");
    }

    /**
     * The generic "sswl" accessors share one file with the named ones, so getSswlString(context,
     * "token") returns the same value as getToken.
     */
    public static String getSswlString(Context context, String key) {
        if (context == null) {
            return "";
        }
        SharedPreferences preferences = context.getSharedPreferences("sswl", Context.MODE_PRIVATE);
        return preferences.getString(key, "");
    }

    /**
     * Returns null for a null context, so callers must check the result before using it.
     */
    public static SharedPreferences getSswlPreferences(Context context) {
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences("sswl", Context.MODE_PRIVATE);
    }

    public static void putSswlString(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences("sswl", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /**
     * putLong unboxes value, so a null Long throws.
     */
    public static void putSswlLong(Context context, String key, Long value) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences("sswl", Context.MODE_PRIVATE).edit().putLong(key, value).commit();
    }

    public static void putSswlBoolean(Context context, String key, boolean value) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences("sswl", Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }

    public static boolean getSswlBoolean(Context context, String key) {
        if (context == null) {
            return false;
        }
        SharedPreferences preferences = context.getSharedPreferences("sswl", Context.MODE_PRIVATE);
        return preferences.getBoolean(key, false);
    }

    public static Long getSswlLong(Context context, String key) {
        if (context == null) {
            return 0L;
        }
        SharedPreferences preferences = context.getSharedPreferences("sswl", Context.MODE_PRIVATE);
        return preferences.getLong(key, 0L);
    }

    public static void putSswlInt(Context context, String key, int value) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences("sswl", Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    /**
     * Defaults to -1, unlike the other getters, so an absent key can be told apart from a stored
     * 0; a stored -1 looks the same as an absent key.
     */
    public static int getSswlInt(Context context, String key) {
        if (context == null) {
            return -1;
        }
        SharedPreferences preferences = context.getSharedPreferences("sswl", Context.MODE_PRIVATE);
        return preferences.getInt(key, -1);
    }

    /**
     * Both copies share a file name that HashUtils.md5String derives from a fixed string. The
     * external copy sits at Android/min77/<package name>/<that name> under the storage root. The
     * internal copy is read first, and external storage is read only when the internal result is
     * empty. The context must not be null, since getPackageName is called on it.
     */
    public static String getStatus(Context context) {
        String fileName = HashUtils.md5String("min77_Statue");
        String sdPath = "Android" + File.separator + "min77" + File.separator + context.getPackageName() + File.separator + fileName;
        String status = FileStorage.readFile(context, fileName);
        if (TextUtils.isEmpty(status)) {
            status = SdCardFileUtils.readSdCardFile(context, sdPath);
        }
        return status;
    }

    /**
     * Writes both copies. SdCardFileUtils skips the external write without error when permission
     * is missing, storage isn't mounted or status is empty, and then only the internal copy is
     * written.
     */
    public static void saveStatus(Context context, String status) {
        String fileName = HashUtils.md5String("min77_Statue");
        String sdPath = "Android" + File.separator + "min77" + File.separator + context.getPackageName() + File.separator + fileName;
        FileStorage.writeFile(context, fileName, status);
        SdCardFileUtils.writeSdCardFile(context, sdPath, status);
    }

    /**
     * Returns the combined "userid,token" string that saveToken wrote, not the bare token.
     */
    public static String getToken(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences preferences = context.getSharedPreferences("sswl", Context.MODE_PRIVATE);
        return preferences.getString("token", "");
    }

    /**
     * Stores userid and token joined by a comma; for example "42" and "abc" become "42,abc". If
     * either one is empty the key is set to an empty string rather than removed, and getToken
     * reads that the same as a removed key.
     */
    public static void saveToken(Context context, String userid, String token) {
        if (context == null) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences("sswl", Context.MODE_PRIVATE);
        if (TextUtils.isEmpty(userid) || TextUtils.isEmpty(token)) {
            preferences.edit().putString("token", "").commit();
        } else {
            preferences.edit().putString("token", userid + "," + token).commit();
        }
    }

    /**
     * Each token has its own key: token "t1" reads "play_duration_t1". The result is 0 when
     * nothing has been saved.
     */
    public static int getPlayDuration(Context context, String token) {
        if (context == null) {
            return 0;
        }
        return context.getSharedPreferences("sswl", Context.MODE_PRIVATE).getInt("play_duration_" + token, 0);
    }

    /**
     * An empty token or a negative time is ignored without error, and any earlier value stays in
     * place.
     */
    public static void savePlayDuration(Context context, String token, int time) {
        if (context == null) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences("sswl", Context.MODE_PRIVATE);
        if (TextUtils.isEmpty(token) || time < 0) {
            return;
        }
        preferences.edit().putInt("play_duration_" + token, time).commit();
    }

    /**
     * Same per-token keying as getPlayDuration, under the "total_limit_play_duration_" prefix.
     */
    public static int getTotalLimitPlayDuration(Context context, String token) {
        if (context == null) {
            return 0;
        }
        return context.getSharedPreferences("sswl", Context.MODE_PRIVATE).getInt("total_limit_play_duration_" + token, 0);
    }

    public static void saveTotalLimitPlayDuration(Context context, String token, int time) {
        if (context == null) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences("sswl", Context.MODE_PRIVATE);
        if (TextUtils.isEmpty(token) || time < 0) {
            return;
        }
        preferences.edit().putInt("total_limit_play_duration_" + token, time).commit();
    }

    /**
     * Per-token long value under the "play_duration_saved_time_" prefix; 0 when nothing has been
     * saved.
     */
    public static Long getPlayDurationSavedTime(Context context, String token) {
        if (context == null) {
            return 0L;
        }
        return context.getSharedPreferences("sswl", Context.MODE_PRIVATE).getLong("play_duration_saved_time_" + token, 0L);
    }

    /**
     * Same guards as savePlayDuration: an empty token or a negative time writes nothing.
     */
    public static void savePlayDurationSavedTime(Context context, String token, long time) {
        if (context == null) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences("sswl", Context.MODE_PRIVATE);
        if (TextUtils.isEmpty(token) || time < 0) {
            return;
        }
        preferences.edit().putLong("play_duration_saved_time_" + token, time).commit();
    }

    public static String getHotfixSdkVersion(Context context) {
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences("sswl", Context.MODE_PRIVATE).getString("hotfixSdkVersion", "");
    }

    public static void saveHotfixSdkVersion(Context context, String version) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences("sswl", Context.MODE_PRIVATE).edit().putString("hotfixSdkVersion", version).commit();
    }

    /**
     * Reads false until savePatchOk has stored true.
     */
    public static boolean isPatchOk(Context context) {
        if (context == null) {
            return false;
        }
        return context.getSharedPreferences("sswl", Context.MODE_PRIVATE).getBoolean("patchOk", false);
    }

    public static void savePatchOk(Context context, boolean bool) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences("sswl", Context.MODE_PRIVATE).edit().putBoolean("patchOk", bool).commit();
    }

    /**
     * Removes the key outright, whereas saveToken with empty input leaves an empty string;
     * getToken returns "" in both cases.
     */
    public static void removeToken(Context context) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences("sswl", Context.MODE_PRIVATE).edit().remove("token").commit();
    }
}
