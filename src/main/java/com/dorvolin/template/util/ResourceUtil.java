/*
 * Looks up Android resource IDs, resource values, assets and manifest meta-data by name at run
 * time. Most ID getters pass a fixed type name such as "layout" or "string" to getResourceId,
 * which asks Resources.getIdentifier and yields 0 when nothing matches. Styleable entries instead
 * go through findResourceId, which reads public static fields of the generated R class by
 * reflection. The meta-data readers fetch an application, activity, service or receiver info
 * object with GET_META_DATA and read string values from its Bundle, returning null when the lookup
 * fails.
 */
package com.dorvolin.template.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资源文件工具类
 */

public class ResourceUtil {
    private static final String TAG = ResourceUtil.class.getSimpleName();
    /**
     * When non-empty, getResourceId searches this package instead of the context's own; the
     * styleable methods ignore it and use the context's package name.
     */
    private static String packageName;

    /**
     * 获取资源文件的ID
     *
     * @param context       上下文
     * @param resourcesType 资源文件类
     * @param resourcesName 资源文件key
     * @return 返回id
     */
    public static int getResourceId(Context context, String resourcesType, String resourcesName) {
        // Resolves a type and name to an ID, for example type "layout" with name "activity_main"
        // gives the value of R.layout.activity_main. A missing resource gives 0, which is logged
        // and returned, so callers must check for it. Every call also logs the context's package
        // name.
        Resources resources = context.getResources();
        Log.i(TAG, "context.getPackageName() = " + context.getPackageName());
        int id = resources.getIdentifier(resourcesName, resourcesType, !TextUtils.isEmpty(packageName) ? packageName : context.getPackageName());
        if (0 == id) {
            Log.e("min77", "资源文件读取不到！" + "resourcesName:" + resourcesName);
        }
        return id;
    }

    /**
     * 获取布局资源文件的ID
     *
     * @param context        上下文
     * @param resourcesName: 资源文件key
     * @return 返回id
     */
    public static int getLayoutId(Context context, String resourcesName) {
        return getResourceId(context, "layout", resourcesName);
    }

    /**
     * 获取attr属性ID
     *
     * @param context 上下文
     * @param name    属性名
     */
    public static int getAttrId(Context context, String name) {
        // An empty name returns 0 at once, the same value getIdentifier gives for a miss.
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        return getResourceId(context, "attr", name);
    }

    /**
     * 获取styleable标签下属性ID
     *
     * @param context 上下文
     * @param parent  上一级styleable名
     * @param name    属性名
     */
    public static int getStyleableId(Context context, String parent, String name) {
        // Returns -1, not 0, when either name is empty or no matching Integer field exists.
        int id = -1;
        if (TextUtils.isEmpty(parent) || TextUtils.isEmpty(name)) {
            return id;
        }
        try {
            // Generated R styleable fields join the styleable and attribute names with
            // underscores, and a namespaced attribute's colon becomes one as well; for example,
            // parent "MyView" with name "android:text" looks up the field MyView_android_text.
            String suffix = name.replaceAll(":", "_");
            Object r = findResourceId(context.getPackageName(), parent + "_" + suffix, "styleable");
            if (r == null) return id;
            if (r instanceof Integer) {
                id = (Integer) r;
            }
        } catch (Exception e) {
            Log.e("yoyo", "资源文件读取不到！" + "resourcesName:" + e);
        }
        return id;
    }

    /**
     * 获取styleable整数数组
     *
     * @param context 上下文
     * @param name    属性名
     */
    public static int[] getStyleableArray(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        try {
            // The styleable itself is an int[] field holding its attribute IDs; a name that
            // resolves to an Integer index is not an array and gives null.
            Object r = findResourceId(context.getPackageName(), name, "styleable");
            if (r == null) return null;
            if (r instanceof int[]) {
                return (int[]) r;
            }
        } catch (Exception e) {
            Log.e("yoyo", "资源文件读取不到！" + "resourcesName:" + e);
        }
        return null;
    }

    /**
     * 获取尺寸资源文件ID
     *
     * @param context 上下文
     * @param name    资源文件key
     */
    public static int getDimenId(Context context, String name) {
        return getResourceId(context, "dimen", name);
    }

    /**
     * 获取颜色资源ID
     *
     * @param context 上下文
     * @param name    颜色资源文件key
     * @return 返回id
     */
    public static int getColorId(Context context, String name) {
        return getResourceId(context, "color", name);
    }

    /**
     * 获取array资源ID
     */
    public static int getArrayId(Context context, String name) {
        return getResourceId(context, "array", name);
    }

    /**
     * 获取字符串资源ID
     *
     * @param context 上下文
     * @param name    字符串资源文件key
     * @return 返回字符串id
     */
    public static int getStringId(Context context, String name) {
        return getResourceId(context, "string", name);
    }

    public static int getBoolId(Context context, String name) {
        return getResourceId(context, "bool", name);
    }

    /**
     * 获取字符串资源值
     *
     * @param context 上下文
     * @param name    字符串资源文件key
     * @return 返回字符串
     */
    public static String getStringValue(Context context, String name) {
        String value = "";
        try {
            // A missing string gives ID 0, getString then throws, and the catch returns the empty
            // default instead.
            value = context.getResources().getString(getResourceId(context, "string", name));
        } catch (Exception e) {
            Log.e("yoyo", "资源文件读取不到！" + "resourcesName:" + name);
        }
        return value;
    }

    /**
     * 获取控件id
     *
     * @param context 上下文
     * @param name    控件id资源key
     * @return 返回id
     */
    public static int getIdId(Context context, String name) {
        return getResourceId(context, "id", name);
    }

    /**
     * 获取图片资源ID
     *
     * @param context 上下文
     * @param name    图片资源文件key
     * @return 返回id
     */
    public static int getDrawableId(Context context, String name) {
        return getResourceId(context, "drawable", name);
    }

    /**
     * 获取anim资源ID
     *
     * @param context 上下文
     * @param name    anim资源文件key
     */
    public static int getAnimId(Context context, String name) {
        return getResourceId(context, "anim", name);
    }

    /**
     * 获取style资源ID
     *
     * @param context 上下文
     * @param name    style资源文件key
     */
    public static int getStyleId(Context context, String name) {
        return getResourceId(context, "style", name);
    }

    /**
     * 获取raw资源ID
     *
     * @param context 上下文
     * @param name    raw资源文件key
     */
    public static int getRawId(Context context, String name) {
        return getResourceId(context, "raw", name);
    }

    /**
     * 获取整型资源ID
     *
     * @param context 上下文
     * @param name    整型资源文件key
     */
    public static int getIntegerId(Context context, String name) {
        return getResourceId(context, "integer", name);
    }

    /**
     * 获取assets目录下的text文件内容
     *
     * @param context  上下文
     * @param fileName 文件名（不带后缀）
     * @param suffix   文件后缀
     */
    public static String readAssetText(Context context, String fileName, String suffix) {
        try {
            // Opens fileName + "." + suffix from the assets, so "config" and "json" open
            // config.json. The bytes are decoded with the platform default charset and surrounding
            // whitespace is trimmed; an IOException, such as for a missing file, is rethrown
            // unchecked.
            InputStream is = context.getAssets().open(fileName + "." + suffix);
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            return new String(buffer).trim();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 获取 Application Meta
     *
     * @param context 上下文
     * @param name    meta名
     */
    public static JSONObject getApplicationMetaDataJson(Context context, String... name) {
        // Returns null if the package lookup fails or the application declares no meta-data. Keys
        // whose metadata is missing are stored with a null value.
        JSONObject jsonData = null;
        try {
            // Only String meta-data is read: Bundle.getString returns null for a value stored as
            // another type, such as an integer.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                jsonData = new JSONObject();
                for (int i = 0; i < name.length; i++) {
                    jsonData.put(name[i], info.metaData.getString(name[i]));
                }
            }
        } catch (PackageManager.NameNotFoundException | JSONException e) {
            e.printStackTrace();
        }
        return jsonData;
    }

    /**
     * Returns the named application meta-data string, or null when the lookup fails, no meta-data
     * exists, or the key is absent or not a string.
     */
    public static String getApplicationMetaData(Context context, String name) {
        ApplicationInfo info = null;
        try {
            info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (info != null && info.metaData != null) {
            return info.metaData.getString(name);
        }
        return null;
    }


    /**
     * Reads meta-data declared on this activity's own manifest entry. It returns null if the
     * lookup fails or the entry declares no such meta-data.
     */
    public static String getActivityMetaData(Activity activity, String name) {
        ActivityInfo info = null;
        try {
            info = activity.getPackageManager().getActivityInfo(
                    activity.getComponentName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (info != null && info.metaData != null) {
            return info.metaData.getString(name);
        }
        return null;
    }

    /**
     * Reads meta-data from the manifest entry of the given activity class. A class not declared as
     * an activity of this package raises NameNotFoundException, which is printed and yields null.
     */
    public static String getActivityMetaDataByClass(Context context, String name, Class<?> clazz) {
        ActivityInfo info = null;
        try {
            ComponentName cn = new ComponentName(context, clazz);
            info = context.getPackageManager().getActivityInfo(cn, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (info != null && info.metaData != null) {
            return info.metaData.getString(name);
        }
        return null;
    }

    /**
     * 获取 Activity Meta
     *
     * @param activity 上下文
     * @param name     meta名
     */
    public static JSONObject getActivityMetaDataJson(Activity activity, String... name) {
        // Builds an object with one entry per requested name. org.json's put removes a key whose
        // value is null, so names that are missing or not strings are absent from the result. Null
        // is returned if the activity lookup fails or the entry has no meta-data.
        JSONObject jsonData = null;
        try {
            ActivityInfo info = activity.getPackageManager().getActivityInfo(
                    activity.getComponentName(), PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                jsonData = new JSONObject();
                for (String s : name) {
                    jsonData.put(s, info.metaData.getString(s));
                }
            }
        } catch (PackageManager.NameNotFoundException | JSONException e) {
            e.printStackTrace();
        }
        return jsonData;
    }

    /**
     * Same lookup for a service class's manifest entry, through getServiceInfo.
     */
    public static String getServiceMetaData(Context context, String name, Class<?> clazz) {
        ComponentName cn = new ComponentName(context, clazz);
        ServiceInfo si = null;
        try {
            si = context.getPackageManager().getServiceInfo(cn, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (si != null && si.metaData != null) {
            return si.metaData.getString(name);
        }
        return null;
    }

    /**
     * Same for a broadcast receiver; getReceiverInfo returns an ActivityInfo, which carries the
     * receiver's meta-data.
     */
    public static String getReceiverMetaData(Context context, String name, Class<?> clazz) {
        ComponentName cn = new ComponentName(context, clazz);
        ActivityInfo ai = null;
        try {
            ai = context.getPackageManager().getReceiverInfo(cn, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (ai != null && ai.metaData != null) {
            return ai.metaData.getString(name);
        }
        return null;
    }

    /**
     * Loads the class named packageName + ".R", finds its nested class whose simple name equals
     * classType (such as "styleable"), and returns the value of the public static field named
     * fiedName. Any failure, including no R class under that package name, is printed and gives
     * null, as does a name with no matching field.
     */
    private static Object findResourceId(String packageName, String fiedName, String classType) {
        Object resId = null;
        String clsName = packageName + ".R";
        try {
            Class<?> cls = Class.forName(clsName);
            for (Class<?> childClass : cls.getClasses()) {
                String typeName = childClass.getSimpleName();
                if (typeName.equals(classType)) {
                    for (Field field : childClass.getFields()) {
                        String fieldName = field.getName();
                        if (fieldName.equals(fiedName)) {
                            // get(null) reads the static field; the value is an Integer for a
                            // single ID and an int[] for a styleable array.
                            resId = field.get(null);
                            return resId;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resId;
    }
}
