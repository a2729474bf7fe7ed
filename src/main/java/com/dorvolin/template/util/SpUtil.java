/*
 * Stores and reads single values in a named SharedPreferences file opened in MODE_PRIVATE. Every
 * put method wraps its key and value in a one-entry map and hands it to commitAll. commitAll picks
 * the typed editor call by the value's runtime type and writes synchronously with commit, trying
 * once more if that fails. Doubles and chars have no SharedPreferences type, so they are stored as
 * strings and parsed back on read. Reads return defaults for absent keys: an empty string, false,
 * 0 or '\0'.
 */
package com.dorvolin.template.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * sp工具类
 */

public class SpUtil {
    /**
     * 保存 String值
     */
    public static boolean putString(Context context, String fileName,
                                    String key, String value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        return commitAll(context, fileName, map);
    }

    /**
     * 获取String
     */
    public static String getString(Context context, String fileName,
                                    String key) {
        // A key stored under another type makes getString throw ClassCastException, as with each
        // typed getter here.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
                .getString(key, "");
    }

    /**
     * 保存boolean
     */
    public static boolean putBoolean(Context context, String fileName,
                                     String key, boolean value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        return commitAll(context, fileName, map);
    }

    /**
     * 获得boolean
     */
    public static boolean getBoolean(Context context, String fileName,
                                      String key) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
                .getBoolean(key, false);
    }

    /**
     * 保存long
     */
    public static boolean putLong(Context context, String fileName, String key,
                                  long value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        return commitAll(context, fileName, map);
    }

    /**
     * 获得long
     */
    public static long getLong(Context context, String fileName, String key) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
                .getLong(key, 0);
    }

    /**
     * 保存Double
     */
    public static boolean putDouble(Context context, String fileName, String key, double value) {
        Map<String, Object> map = new HashMap<>();
        // Appending to "" stores the double's decimal text, so 3.5 becomes "3.5", which getDouble
        // parses back.
        map.put(key, value + "");
        return commitAll(context, fileName, map);
    }

    /**
     * 获得double
     */
    public static double getDouble(Context context, String fileName, String key) {
        // An absent key parses the default "0" as 0.0; text that is not a number throws
        // NumberFormatException.
        return Double.valueOf(context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
                .getString(key, "0"));
    }

    /**
     * 保存int
     */
    public static boolean putInt(Context context, String fileName, String key,
                                 int value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        return commitAll(context, fileName, map);
    }

    /**
     * 获得int
     */
    public static int getInt(Context context, String fileName, String key) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
                .getInt(key, 0);
    }

    /**
     * 保存char
     */
    public static boolean putChar(Context context, String fileName, String key,
                                  char value) {
        Map<String, Object> map = new HashMap<String, Object>();
        // A char is kept as a one-character string.
        map.put(key, value+"");
        return commitAll(context, fileName, map);
    }

    /**
     * 获得char
     */
    public static char getChar(Context context, String fileName, String key) {
        String value = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, "\0");
        // An absent key yields "\0", so its char is '\0', as the other getters return 0 or "".
        return value.charAt(0);
    }

    /**
     * 保存float
     */
    public static boolean putFloat(Context context, String fileName,
                                   String key, Float value) {
        // A null Float matches none of the typed branches in commitAll and reaches putString as
        // null, which removes the key.
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        return commitAll(context, fileName, map);
    }

    /**
     * 获得float
     */
    public static float getFloat(Context context, String fileName, String key) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
                .getFloat(key, 0);
    }

    /**
     * 保存一堆数据
     */
    @SuppressWarnings("unchecked")
    public static boolean putAll(Context context, String fileName,
                                 @SuppressWarnings("rawtypes") Map map) {
        // Writes all entries in one commit. Values must be Integer, Long, Boolean, Float or
        // String; anything else, a Double for instance, fails the String cast in commitAll with
        // ClassCastException.
        return commitAll(context, fileName, map);
    }

    /**
     * 获取所有数据
     */
    @SuppressWarnings("rawtypes")
    public static Map getAll(Context context, String fileName, Map map) {
        // Returns every entry of the file; the returned map must not be modified.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
                .getAll();
    }

    /**
     * 获取sharedPreferences
     */
    public static SharedPreferences getPreferences(Context context,
                                                   String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * 获取editor
     */
    public static Editor getEditor(Context context, String fileName) {
        // Each call creates a new Editor, whose changes are written only when it is committed or
        // applied.
        return getPreferences(context, fileName).edit();
    }

    /**
     * 批量commit
     */
    private static boolean commitAll(Context context, String fileName,
                                     @SuppressWarnings("rawtypes") Map map) {
        // Every entry goes into one Editor, so the whole map lands in a single commit.
        Editor editor = getEditor(context, fileName);
        Set<?> set = map.entrySet();
        @SuppressWarnings("unchecked")
        Iterator<Map.Entry<String, Object>> iterator = (Iterator<Entry<String, Object>>) set
                .iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> mapEntry = iterator.next();
            String keyString = mapEntry.getKey();
            Object value = mapEntry.getValue();

            // The order of instanceof checks decides the stored type; Integer and Long stay
            // distinct, so a value put as an int must be read with getInt.
            if (value instanceof Integer) {
                editor.putInt(keyString, (Integer) value);// 保存int型数据
            } else if (value instanceof Long) {
                editor.putLong(keyString, (Long) value);// 保存Long型数据
            } else if (value instanceof Boolean) {
                editor.putBoolean(keyString, (Boolean) value);// 保存Boolean型数据
            } else if (value instanceof Float) {
                editor.putFloat(keyString, (Float) value);// 保存float型数据
            } else {
                // Everything else is cast to String, including null, which SharedPreferences
                // treats as removing the key.
                editor.putString(keyString, (String) value);// 保存String型数据

            }
        }
        // 首次提交失败时再提交一次
        if (!editor.commit()) {
            // commit reports whether the write reached storage; callers receive the retry's own
            // result.
            return editor.commit();
        }
        return true;
    }

}
