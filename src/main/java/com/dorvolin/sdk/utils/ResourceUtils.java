/*
 * Resolves resource ids by name at runtime in the app's own package and reads styleable arrays and
 * indices from the generated R class by reflection. It also keeps a fixed table of custom
 * attribute positions. The name lookups return 0 when a resource is missing, as
 * Resources.getIdentifier does, and the reflective helpers return null or 0 on any failure.
 * ATTR_INDEXES and getAttrIdsForPackage share one order, so an index from getAttrIndex selects the
 * matching id from that array.
 */
package com.dorvolin.sdk.utils;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class ResourceUtils {
    public static int getLayoutId(Context context, String layoutName) {
        return getResourceId(context, layoutName, "layout");
    }

    public static int getViewId(Context context, String id) {
        return getResourceId(context, id, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return getResourceId(context, name, "drawable");
    }

    public static int getStyleId(Context context, String name) {
        return getResourceId(context, name, "style");
    }

    public static int getStringId(Context context, String name) {
        return getResourceId(context, name, "string");
    }

    public static String getStringByName(Context context, String name) {
        int resId = getStringId(context, name);
        // A name that does not resolve gives id 0, and getString then throws
        // Resources.NotFoundException.
        return context.getResources().getString(resId);
    }

    public static int getAttrId(Context context, String name) {
        return getResourceId(context, name, "attr");
    }

    public static int getAnimId(Context context, String name) {
        return getResourceId(context, name, "anim");
    }

    public static int getColorId(Context context, String name){
        return getResourceId(context,name,"color");
    }

    /**
     * Looks up the styleable array named MIN77.
     */
    public static int[] getDefaultStyleable(Context context) {
        return findStyleableArray(context, "MIN77");
    }

    public static int getStyleableIndex(Context context, String name) {
        return findStyleableIndex(context, "MIN77", name);
    }

    private static int getResourceId(Context context, String name, String defType) {
        return context.getResources().getIdentifier(name, defType, context.getPackageName());
    }


    public static int[] findStyleableArray(Context context, String arrayName) {
        try {
            // Relies on the R class living under the package name returned by getPackageName; if
            // the class or the field is missing, the result is null.
            Class styleable = Class.forName(context.getPackageName() + ".R$styleable");
            for (Field f : styleable.getFields()) {
                if (f.getName().equals(arrayName)) {
                    return (int[]) f.get(null);
                }
            }
            return null;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static int findStyleableIndex(Context context, String arrayName,  String itemName) {
        String rClassName = context.getPackageName() + ".R";
        String innerClassName = "styleable";
        // Styleable index fields are named array_item; for example, "MIN77" and "hint" give
        // "MIN77_hint".
        String fieldName = arrayName + "_" + itemName;
        try {
            Class[] innerClasses = Class.forName(rClassName).getClasses();
            for (Class cls : innerClasses) {
                if (cls.getSimpleName().equals(innerClassName)) {
                    final Field[] fields = cls.getFields();
                    for (Field f : fields) {
                        if (f.getName().equals(fieldName)) {
                            return (Integer) f.get(null);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // A missing class or field also returns 0, the same value as a real first index.
        return 0;
    }

    /**
     * Positions 0 to 6 mirror the order of the array built by getAttrIdsForPackage, so changing
     * one means changing the other.
     */
    private static Map<String, Integer> ATTR_INDEXES = new HashMap<String, Integer>();
    static {
        ATTR_INDEXES.put("icon", 0);
        ATTR_INDEXES.put("hint", 1);
        ATTR_INDEXES.put("operation", 2);
        ATTR_INDEXES.put("inputType", 3);
        ATTR_INDEXES.put("tv_hint_begin", 4);
        ATTR_INDEXES.put("tv_click", 5);
        ATTR_INDEXES.put("tv_hint_end", 6);
    }

    public static int[] getAttrIdsForPackage(Context context) {
        String package_name = context.getPackageName();
        // The "package:name" form qualifies each attr by package for getIdentifier; any attr that
        // is not found leaves 0 in its slot.
        int icon = getAttrId(context, package_name + ":icon");
        int hint = getAttrId(context, package_name + ":hint");
        int operation = getAttrId(context, package_name + ":operation");
        int inputType = getAttrId(context, package_name + ":inputType");
        int tv_hint_begin = getAttrId(context, package_name + ":tv_hint_begin");
        int tv_click = getAttrId(context, package_name + ":tv_click");
        int tv_hint_end = getAttrId(context, package_name + ":tv_hint_end");
        return new int[] {icon, hint, operation, inputType, tv_hint_begin, tv_click, tv_hint_end};
    }

    public static int getAttrIndex(String name) {
        int index = -1;
        if (ATTR_INDEXES.containsKey(name)) {
            index = ATTR_INDEXES.get(name);
        }
        // Names absent from ATTR_INDEXES give -1.
        return index;
    }
}
