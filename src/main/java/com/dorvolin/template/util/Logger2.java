/*
 * Wraps android.util.Log with a default tag and a switch read from a properties file on external
 * storage. The static initializer reads the file once. Each logging call then checks forceLog and
 * fileLogEnabled, and while both are false it rereads the file before writing. The message goes to
 * Log in both branches, so the flags only decide whether the file is read again.
 */
package com.dorvolin.template.util;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Logger2 {
    private static String TAG = "demosdk";
    /**
     * Public so callers can set it; when true, logging calls skip rereading the settings file.
     */
    public static boolean forceLog = false;
    private static boolean fileLogEnabled = false;
    /**
     * The settings file is named by the MD5 hex of this fixed text, which gives a 32-character
     * lowercase name.
     */
    private static String propertiesFileName = DigestUtils.md5OfString("yoyolog.properties");
    /**
     * Resolved once at class load, under a "min77" folder in the external storage root.
     */
    private static String propertiesPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "min77" + File.separator + propertiesFileName;

    static {
        loadLogSetting();
    }

    private static void loadLogSetting() {
        Properties properties = null;
        try {
            properties = loadProperties(propertiesPath);
            if (properties != null) {
                String value = properties.getProperty("showLog", "");
                // Only "true" in any letter case enables logging; a missing key falls back to ""
                // and leaves the flag unchanged.
                if ("true".equalsIgnoreCase(value)) {
                    // Nothing here sets the flag back to false, so once it is enabled, later calls
                    // stop rereading the file.
                    fileLogEnabled = true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void d(String tag, String message) {
        // While logging is not enabled, every call costs a file lookup, plus a read when the file
        // exists.
        boolean isDebug = forceLog || fileLogEnabled;
        if (isDebug) {
            Log.d(tag, message);
        } else {
            loadLogSetting();
            Log.d(tag, message);
        }
    }

    public static void e(String tag, String message) {
        boolean isDebug = forceLog || fileLogEnabled;
        if (isDebug) {
            Log.e(tag, message);
        } else {
            loadLogSetting();
            Log.e(tag, message);
        }
    }

    public static void i(String tag, String message) {
        boolean isDebug = forceLog || fileLogEnabled;
        if (isDebug) {
            Log.i(tag, message);
        } else {
            loadLogSetting();
            Log.i(tag, message);
        }
    }

    public static void w(String tag, String message) {
        boolean isDebug = forceLog || fileLogEnabled;
        if (isDebug) {
            Log.w(tag, message);
        } else {
            loadLogSetting();
            Log.w(tag, message);
        }
    }

    public static void d(String message) {
        boolean isDebug = forceLog || fileLogEnabled;
        if (isDebug) {
            Log.d(TAG, message);
        } else {
            loadLogSetting();
            Log.d(TAG, message);
        }
    }

    public static void e(String message) {
        boolean isDebug = forceLog || fileLogEnabled;
        if (isDebug) {
            Log.e(TAG, message);
        } else {
            loadLogSetting();
            Log.e(TAG, message);
        }
    }

    public static void i(String message) {
        boolean isDebug = forceLog || fileLogEnabled;
        if (isDebug) {
            Log.i(TAG, message);
        } else {
            loadLogSetting();
            Log.i(TAG, message);
        }
    }

    public static void w(String message) {
        boolean isDebug = forceLog || fileLogEnabled;
        if (isDebug) {
            Log.w(TAG, message);
        } else {
            loadLogSetting();
            Log.w(TAG, message);
        }
    }

    /**
     * Word-named aliases that forward to the one-letter methods.
     */
    public static void info(String message) {
        i(message);
    }

    public static void warn(String message) {
        w(message);
    }

    public static void error(String message) {
        e(message);
    }

    public static void debug(String message) {
        d(message);
    }

    public static void debug(String tag, String message) {
        d(tag, message);
    }

    @SuppressWarnings("IOResourceOpenedButNotSafelyClosed")
    private static Properties loadProperties(String path) throws IOException {
        // Null when the path is empty or is not an existing regular file; the caller then leaves
        // the settings unchanged.
        InputStream stream = openFileStream(path);
        if (stream != null) {
            Properties properties = new Properties();
            properties.load(stream);
            stream.close();
            return properties;
        }
        return null;
    }

    private static InputStream openFileStream(String fileName) throws IOException {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }

        File file = new File(fileName);
        // isFile already implies existence, so a directory at this path is treated as no file.
        if (file.isFile() && file.exists()) {
            return new FileInputStream(file);
        }

        return null;
    }
}
