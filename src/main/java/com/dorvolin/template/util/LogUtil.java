/*
 * Records selected analytics-style log messages as small JSON files on external storage, but only
 * when logging is enabled. The `enabled` flag is set once, when the class loads, from a `showLog`
 * key in a properties file on external storage. Each write method reads its JSON file back, puts
 * one entry per key, overwriting any earlier entry with that key, and then rewrites the whole
 * file. The write methods are synchronized on the class, so these read-modify-write cycles do not
 * interleave. Every file lives under external storage/`sswlLog`/packageName, so `init` should run
 * before any write.
 */
package com.dorvolin.template.util;

import android.annotation.SuppressLint;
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
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogUtil {
	
	/**
	 * Gates all three write methods; the shown code sets it true only in `loadLogConfig`, but
	 * callers can also set it because it is public.
	 */
	public static boolean enabled = false;
	
	/**
	 * Used as a directory segment in every log path, so anything written before `init` goes to
	 * this default folder instead of the app's.
	 */
	private static String packageName = "com.dorvolin.test";
	
	/**
	 * Computed once at class load, together with the path below, from the external storage root at
	 * that moment.
	 */
	private static String logConfigFileName = DigestUtils.md5OfString("yoyolog.properties");
	private static String logConfigPath = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator + "min77" + File.separator +logConfigFileName;
	
	/**
	 * These three names are the file names; `SSWL_LOG_FILE` also serves as the root directory for
	 * all of them in `writeLogFile` and `readLogFile`.
	 */
	private static final String GDT_LOG_FILE = "gdtLog";
	private static final String TODAY_TOP_LOG_FILE = "todayTopLog";
	private static final String SSWL_LOG_FILE = "sswlLog";
	
	static {
		// Runs once per class load, so editing the config file afterwards has no effect until the
		// class is loaded again.
		loadLogConfig();
	}
	
	public static void init(Context context) {
		packageName = context.getPackageName();
	}
	
	/**
	 * A missing config file makes `readProperties` return null, and `enabled` stays false. Only a
	 * case-insensitive "true" turns logging on; no value here ever turns it off. An I/O failure is
	 * printed and ignored.
	 */
	private static void loadLogConfig() {
		try {
			Properties properties = readProperties(logConfigPath);
			if (properties != null) {
				if ("true".equalsIgnoreCase(properties.getProperty("showLog", ""))) {
					enabled = true;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Accepts only tag "AppLog" with a message starting "app_log:". Each `event_v3` element is
	 * stored under its event name as {time, state 1, desc "ok"}. All `launch` elements share the
	 * key "launch", so with two launch items only the second one's datetime survives.
	 */
	public synchronized static void writeAppLog(String tag, String msg) {
		if (!enabled) {
			return;
		}
		if ("AppLog".equals(tag) && !TextUtils.isEmpty(msg) && msg.startsWith("app_log:")) {
			
			// A message is skipped unless it mentions one of the two quoted keys and has a '{'
			// that comes before its last '}'.
			if((msg.contains("\"event_v3\"") || msg.contains("\"launch\"")) == false
					|| msg.indexOf("{") < 0 || msg.lastIndexOf("}") < msg.indexOf("{")) {
				return;
			}
			
			// The JSON is taken from the first '{' to the last '}'; a message without them is
			// skipped above.
			String data = msg.substring(msg.indexOf("{"), msg.lastIndexOf("}") + 1);
			
			// This is null when the file is missing, empty or not valid JSON, and a fresh object
			// then replaces the file's content.
			JSONObject topObj = readLogFile(TODAY_TOP_LOG_FILE);
			if(topObj == null) {
				topObj = new JSONObject();
			}
			
			// If a JSONException stops a loop partway, the entries already put stay in `topObj`,
			// and the file is still written below.
			try {
				JSONObject js = new JSONObject(data);
				JSONArray arr = js.optJSONArray("event_v3");
				if(arr != null && arr.length() > 0) {
					for(int i=0; i<arr.length(); i++) {
						JSONObject obj = arr.getJSONObject(i);
						JSONObject item = new JSONObject();
						item.put("time", obj.optString("datetime"));
						item.put("state", 1);
						item.put("desc", "ok");
						// The same event name overwrites its earlier entry; a missing "event"
						// field yields the empty-string key.
						topObj.put(obj.optString("event"), item);
					}
				}
				arr = js.optJSONArray("launch");
				if(arr != null && arr.length() > 0) {
					for(int i=0; i<arr.length(); i++) {
						JSONObject obj = arr.getJSONObject(i);
						JSONObject item = new JSONObject();
						item.put("time", obj.optString("datetime"));
						item.put("state", 1);
						item.put("desc", "ok");
						topObj.put("launch", item);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The file is written even when parsing failed; in that case it gets back its previous
			// content.
			writeLogFile(TODAY_TOP_LOG_FILE, topObj.toString());
		}
	}
	
	/**
	 * Needs the exact prefix, which ends in a full-width colon, so an ASCII colon does not match.
	 * Entries are keyed by `actionType`. Time is formatted in the device's local zone from
	 * `actionTime` milliseconds; a missing `actionTime` gives 0, the epoch.
	 */
	@SuppressLint("SimpleDateFormat")
	public synchronized static void writeGdtLog(String msg) {
		if (!enabled) {
			return;
		}
		
		if(!TextUtils.isEmpty(msg) && msg.startsWith("Dp3Service#report：")
				&& msg.indexOf("{") >= 0 && msg.lastIndexOf("}") >= msg.indexOf("{")) {
			String data = msg.substring(msg.indexOf("{"), msg.lastIndexOf("}") + 1);
			JSONObject js = readLogFile(GDT_LOG_FILE);
			if(js == null) {
				js = new JSONObject();
			}
			
			JSONObject item = new JSONObject();
			
			try {
				JSONObject tmpObj = new JSONObject(data);
				
				item.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(tmpObj.optLong("actionTime"))));
				
				// Only the last body element decides the state: a non-empty `errorMsg` gives state
				// 0 with that text; otherwise state 1 and "ok". A non-object element throws here,
				// is caught below, and no entry is stored.
				JSONArray arr = tmpObj.optJSONArray("body");
				if(arr != null && arr.length() > 0) {
					JSONObject body = (JSONObject) arr.get(arr.length() - 1);
					if(body != null) {
						String errorMsg = body.optString("errorMsg");
						if(TextUtils.isEmpty(errorMsg)) {
							item.put("state", 1);
							item.put("desc", "ok");
						} else {
							item.put("state", 0);
							item.put("desc", errorMsg);
						}
					} else {
						item.put("state", 1);
						item.put("desc", "ok");
					}
				} else {
					item.put("state", 1);
					item.put("desc", "ok");
				}

				// The same `actionType` replaces its earlier entry; a missing one gives the key
				// "".
				js.put(tmpObj.optString("actionType"), item);
			} catch (Exception e) {
				e.printStackTrace();
			}
			writeLogFile(GDT_LOG_FILE, js.toString());
		}
	}
	
	/**
	 * `msg` must be a JSON object whose first key maps to an object, and that pair is merged into
	 * the file. Non-JSON text or a non-object value throws a JSONException, which is printed, and
	 * nothing is written.
	 */
	public synchronized static void writeSswlLog(String msg) {
		if (!enabled) {
			return;
		}
		
		try {
			if(!TextUtils.isEmpty(msg)) {
				JSONObject js = readLogFile(SSWL_LOG_FILE);
				if(js == null) {
					js = new JSONObject();
				}
				JSONObject item = new JSONObject(msg);
				Iterator<?> iterator = item.keys();
				// Only the first key of the incoming object is stored; an empty object has
				// nothing to store.
				if (!iterator.hasNext()) {
					return;
				}
				String fieldName = (String) iterator.next();
				js.put(fieldName, item.getJSONObject(fieldName));
				writeLogFile(SSWL_LOG_FILE, js.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns null rather than throwing when the file is absent or the path is empty.
	 */
	private static Properties readProperties(String filePath) throws IOException {
		InputStream is = openConfigStream(filePath);
		if (is != null) {
			Properties properties = new Properties();
			properties.load(is);
			is.close();
			return properties;
		} else {
			return null;
		}
	}
	
	/**
	 * Returns null for an empty path, a directory or a missing file; `isFile` already implies that
	 * the file exists.
	 */
	private static InputStream openConfigStream(String filePath) throws FileNotFoundException {
		if (TextUtils.isEmpty(filePath)) {
			return null;
		}
		final File file = new File(filePath);
		if (file.isFile() && file.exists()) {
			return new FileInputStream(file);
		}
		return null;
	}
	
	/**
	 * Replaces the file's whole content, because the stream is not opened in append mode. Example
	 * path: external root/sswlLog/packageName/gdtLog. Parent directories are created only when the
	 * file does not exist yet.
	 */
	private static void writeLogFile(String fileName, String log) {
		File sdDir = Environment.getExternalStorageDirectory();
		File logFile = new File(sdDir, SSWL_LOG_FILE + File.separator + packageName + File.separator + fileName);
		if (!logFile.exists()) {
			logFile.getParentFile().mkdirs();
		}
		
		FileOutputStream fileOut = null;
		try {
			fileOut = new FileOutputStream(logFile);
			fileOut.write(log.getBytes("utf-8"));
			fileOut.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if(fileOut != null) {
					fileOut.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Joins lines without separators, which is enough for the single-line `toString` output
	 * written above. Returns null for a missing file, an empty file, a read error or invalid JSON.
	 */
	private static JSONObject readLogFile(String fileName) {
		JSONObject js = null;
		StringBuffer sb = new StringBuffer();
		File sdDir = Environment.getExternalStorageDirectory();
		File logFile = new File(sdDir, SSWL_LOG_FILE + File.separator + packageName + File.separator + fileName);

		if (logFile.exists()) {
			BufferedReader fis = null;
			try {
				fis = new BufferedReader(new FileReader(logFile));
				String line = null;
				while ((line = fis.readLine()) != null) {
					sb.append(line);
				}
				String jsonStr = sb.toString();
				if (!TextUtils.isEmpty(jsonStr)) {
					js = new JSONObject(jsonStr.trim());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (fis != null) {
						fis.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return js;
	}
}
