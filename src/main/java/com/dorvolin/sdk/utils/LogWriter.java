/*
 * Turns selected SDK log messages into per-event JSON status files on external storage, when a
 * properties file switches logging on. Each save method filters its message, pulls out the JSON
 * part, and reads the current file for its log type into a JSONObject. It then puts one {time,
 * state, desc} entry per event and writes the whole object back. All save methods synchronize on
 * the class, so these read-modify-write cycles never interleave.
 */
package com.dorvolin.sdk.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志写入工具
 */
public class LogWriter {

    /**
     * The initializer sits above the static block, so it runs first and cannot undo the block
     * setting this to true. Callers may also set it directly.
     */
    public static boolean logEnabled = false;

    /**
     * Part of every log path. If initPackageName has not run before the first save, files go under
     * this default package folder.
     */
    private static String packageName = "com.dorvolin.test";

    private static String propertiesFileName = HashUtils.md5String("yoyolog.properties");
    /**
     * Static fields are set in textual order, so this path is ready before the static block reads
     * it.
     */
    private static String propertiesPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "min77" + File.separator + propertiesFileName;

    public static void initPackageName(Context context) {
        packageName = context.getPackageName();
    }

    static {
        loadShowLogFlag();
    }

    private static void loadShowLogFlag() {
        try {
            Properties properties = loadProperties(propertiesPath);
            if (properties != null) {
                String showLogStr = properties.getProperty("showLog", "");
                // Only a showLog value of "true", in any letter case, enables logging. A missing
                // file or any other value leaves it false.
                if ("true".equalsIgnoreCase(showLogStr)) {
                    logEnabled = true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static synchronized void saveTodayTopLog(String tag, String msg) {
        // A message passes only if it comes with the AppLog tag, starts with app_log:, names an
        // event_v3 or launch array in quotes, and has a closing brace after its first opening
        // brace.
        if (!logEnabled || !tag.equals("AppLog") || TextUtils.isEmpty(msg) || !msg.startsWith("app_log:")
                || !(msg.contains("\"event_v3\"") || msg.contains("\"launch\""))
                || msg.indexOf("{") < 0 || msg.lastIndexOf("}") < msg.indexOf("{")) {
            return;
        }

        // Keeps the text from the first { to the last }, so for app_log: {"launch":[...]} the
        // prefix is dropped and the whole object kept.
        String jsonStr = msg.substring(msg.indexOf("{"), msg.lastIndexOf("}") + 1);

        JSONObject todayTopLogJson = readJsonLogFile(todayTopLogDir);
        if (todayTopLogJson == null) {
            todayTopLogJson = new JSONObject();
        }

        JSONObject data;
        try {
            data = new JSONObject(jsonStr);
            JSONArray event3Jsons = data.optJSONArray("event_v3");
            if (event3Jsons != null && event3Jsons.length() > 0) {
                for(int i=0; i < event3Jsons.length(); i++) {
                    JSONObject json = event3Jsons.getJSONObject(i);
                    JSONObject logContent = new JSONObject();
                    logContent.put("time", json.optString("datetime"));
                    logContent.put("state", 1);
                    logContent.put("desc", "ok");
                    // Entries are keyed by event name, so a later entry with the same name
                    // replaces the earlier record, within one message and across calls.
                    todayTopLogJson.put(json.optString("event"), logContent);
                }
            }

            JSONArray launchJsons = data.optJSONArray("launch");
            if (launchJsons != null && launchJsons.length() > 0) {
                for(int i=0; i < launchJsons.length(); i++) {
                    JSONObject json = launchJsons.getJSONObject(i);
                    JSONObject logContent = new JSONObject();
                    logContent.put("time", json.optString("datetime"));
                    logContent.put("state", 1);
                    logContent.put("desc", "ok");
                    // All launch entries share the key "launch", so only the last one in the array
                    // remains.
                    todayTopLogJson.put("launch", logContent);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The write comes after the catch, so entries merged before a JSONException are still
        // saved.
        writeLogFile(todayTopLogDir, todayTopLogJson.toString());
    }


    public static synchronized void saveGdtLog(String msg) {
        // Accepts only messages with the fixed report prefix and a brace pair, checked the same
        // way as in saveTodayTopLog.
        if (!logEnabled || TextUtils.isEmpty(msg) || !msg.startsWith("Dp3Service#report：")
                || msg.indexOf("{") < 0 || msg.lastIndexOf("}") < msg.indexOf("{")) {
            return;
        }

        String jsonStr = msg.substring(msg.indexOf("{"),  msg.lastIndexOf("}") + 1);
        JSONObject gdtLogJson = readJsonLogFile(gdtLogDir);
        if (gdtLogJson == null) {
            gdtLogJson = new JSONObject();
        }
        JSONObject logContent = new JSONObject();
        try {
            JSONObject json = new JSONObject(jsonStr);
            // actionTime is read as seconds, so 1 becomes 1000 ms before formatting; a missing
            // value gives 0.
            logContent.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                    .format(new Date(json.optLong("actionTime") * 1000)));

            JSONArray body = json.optJSONArray("body");
            if (body != null && body.length() > 0) {
                // Only the last body element decides the state: an errorMsg there gives state 0
                // with that text as desc, otherwise state 1 and "ok". A non-object element throws
                // ClassCastException, which is caught below.
                JSONObject lastLogObj = (JSONObject) body.get(body.length() -1);
                if (lastLogObj != null) {
                    String errorMsg = lastLogObj.optString("errorMsg");
                    if (TextUtils.isEmpty(errorMsg)) {
                        logContent.put("state", 1);
                        logContent.put("desc", "ok");
                    } else {
                        logContent.put("state", 0);
                        logContent.put("desc", errorMsg);
                    }
                } else {
                    logContent.put("state", 1);
                    logContent.put("desc", "ok");
                }

            } else {
                logContent.put("state", 1);
                logContent.put("desc", "ok");
            }
            // Records are keyed by actionType, so each action type keeps only its latest report.
            gdtLogJson.put(json.optString("actionType"), logContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        writeLogFile(gdtLogDir, gdtLogJson.toString());
    }

    public static synchronized void saveSswlLog(String msg) {
        if (!logEnabled) {
            return;
        }
        try {
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            JSONObject sswlLogJson = readJsonLogFile(sswlLogDir);
            if (sswlLogJson == null) {
                sswlLogJson = new JSONObject();
            }

            // msg must be a JSON object. Only the first key its iterator yields is stored, and its
            // value must itself be an object; otherwise getJSONObject throws and nothing is
            // written.
            JSONObject json = new JSONObject(msg);
            Iterator<String> it = json.keys();
            // An empty object has nothing to store.
            if (!it.hasNext()) {
                return;
            }
            String key = it.next();

            sswlLogJson.put(key, json.getJSONObject(key));

            writeLogFile(sswlLogDir, sswlLogJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * 加载Properties配置文件
     */
    private static Properties loadProperties(String filePathName) throws IOException{
        // Returns null when the file is absent, and the caller then leaves logging off.
        InputStream input = openPropertiesStream(filePathName);
        if (input != null) {
            final Properties properties = new Properties();
            properties.load(input);
            input.close();
            return properties;

        } else {
            return null;
        }
    }

    private static InputStream openPropertiesStream(String filePathName) throws FileNotFoundException {
        if (TextUtils.isEmpty(filePathName)) {
            return null;
        }
        File file = new File(filePathName);
        // A directory or a missing path gives null instead of a stream.
        if (file.isFile() && file.exists()) {
            return new FileInputStream(file);
        } else {
            return null;
        }
    }


    private static final String sswlLogDir = "sswlLog";
    private static final String gdtLogDir = "gdtLog";
    private static final String todayTopLogDir = "todayTopLog";
    private static void writeLogFile(String logType, String logContent) {
        File sdDir = Environment.getExternalStorageDirectory();
        // Every log type shares the sswlLog top folder, split first by package name and then by
        // log type.
        File logFile = new File(sdDir, sswlLogDir + File.separator + packageName + File.separator + logType);
        // Parent folders are created only when the file does not exist yet. FileOutputStream then
        // replaces any earlier content in full.
        if (!logFile.exists()) {
            logFile.getParentFile().mkdirs();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(logFile);
            fos.write(logContent.getBytes("utf-8"));   //然后将信息写入到该文件中
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static JSONObject readJsonLogFile(String logType) {
        File sdDir = Environment.getExternalStorageDirectory();
        File logFile = new File(sdDir, sswlLogDir + File.separator + packageName + File.separator + logType);
        if (logFile.exists()) {
            BufferedReader  bufferedReader = null;
            StringBuffer sb = new StringBuffer();
            try {
                bufferedReader = new BufferedReader(new FileReader(logFile));
                String s = "";
                // Lines are joined with no separator, which keeps a single-line JSON object
                // intact.
                while ((s = bufferedReader.readLine()) != null) {
                    sb.append(s);
                }
                String storageStr = sb.toString();
                if (!TextUtils.isEmpty(storageStr)) {
                    return new JSONObject(storageStr.trim());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // null covers a missing, empty or unparseable file. Callers then start from an empty
        // object, so the next write replaces such a file.
        return null;
    }
}
