/*
 * Static helpers that wipe this app's storage areas and measure or format directory sizes. Most
 * clear methods pass a directory to deleteFilesIn, which deletes only that directory's direct
 * children; File.delete fails on a non-empty subdirectory, so nested content survives.
 * deleteRecursive walks a whole tree instead. clearAll and clearAllData chain the individual clear
 * methods in the same fixed order, and clearAllData also clears PreferenceStore, shows a toast and
 * removes two trees under the external storage root. calculateSize sums file lengths recursively,
 * and formatSize turns a byte count into a two-decimal string with a binary unit.
 */
package com.dorvolin.sdk.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.math.BigDecimal;

public class CacheUtils {
    /**
     * * 清除本应用内部缓存(/data/data/com.xxx.xxx/cache) * * @param context
     */
    public static void clearCache(Context context) {

        // Only top-level entries of the internal cache go; a non-empty subdirectory stays because
        // File.delete refuses it.
        deleteFilesIn(context.getCacheDir());
    }

    /**
     * * 清除本应用所有数据库(/data/data/com.xxx.xxx/databases) * * @param context
     */

    public static void clearDatabases(Context context) {

        // The path is built by hand from the package name; if that directory does not exist,
        // deleteFilesIn returns without doing anything.
        deleteFilesIn(new File("/data/data/" + context.getPackageName() + "/databases"));

    }


    public static void clearSharedPrefs(Context context) {

        // 经 SharedPreferences 清空：只删文件时，进程内缓存的数据仍可读到
        String[] files = new File(context.getApplicationInfo().dataDir, "shared_prefs").list();
        // File.list returns null when the directory is missing or unreadable, and then there is
        // nothing to clear.
        if (files == null) {
            return;
        }
        for (String file : files) {
            if (file.endsWith(".xml")) {
                // Cuts the 4-character ".xml" suffix to get the preferences name, so
                // "settings.xml" becomes "settings"; commit writes synchronously, and the emptied
                // file itself remains on disk.
                context.getSharedPreferences(file.substring(0, file.length() - 4), Context.MODE_PRIVATE).edit().clear().commit();
            }
        }
    }

    public static void deleteDatabase(Context context, String dbName) {
        // Delegates entirely to Context.deleteDatabase; its boolean result is discarded.
        context.deleteDatabase(dbName);
    }

    /**
     * 清除本应用files目录下的文件
     *
     * @param context
     */
    public static void clearFilesDir(Context context) {
        deleteFilesIn(context.getFilesDir());
    }


    /**
     * 清除外部cache下的内容(/mnt/sdcard/android/data/com.xxx.xxx/cache)
     *
     * @param context
     */

    public static void clearExternalCache(Context context) {

        // Runs only when external storage is mounted; getExternalCacheDir can still return null,
        // which deleteFilesIn treats as a no-op.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            deleteFilesIn(context.getExternalCacheDir());
        }
    }

    /**
     * 清除自定义路径下的文件，使用需小心，请不要误删。而且只支持目录下的文件删除
     *
     * @param filePath
     */
    public static void deleteFilePath(String filePath) {
        // Same single-level deletion as deleteFilesIn, so a path naming a plain file, or a missing
        // path, leaves everything in place.
        deleteFilesIn(new File(filePath));

    }

    /**
     * * 清除本应用的缓存、数据库、SharedPreferences、files目录及指定路径下的文件
     */
    public static void clearAll(Context context, String... filePaths) {
        // Order is internal cache, external cache, databases, shared preferences, files dir, then
        // each extra path in argument order.
        clearCache(context);
        clearExternalCache(context);
        clearDatabases(context);
        clearSharedPrefs(context);
        clearFilesDir(context);

        // An explicit null array skips the extra paths; an empty array just loops zero times.
        if (filePaths == null) {
            return;
        }
        for (String s : filePaths) {
            deleteFilePath(s);
        }

    }


    public static void clearAllData(Context context) {

        clearCache(context);
        clearExternalCache(context);
        clearDatabases(context);
        clearSharedPrefs(context);
        clearFilesDir(context);
        // Beyond clearAll's steps this also clears PreferenceStore, and the toast is shown before
        // the external trees below are removed.
        PreferenceStore.clear(context);
        Toast.makeText(context, "已清除", Toast.LENGTH_LONG).show();

        //清除其他自定义的
        String sdPath = getExternalStoragePath();
        // deleteOwn is true, so each tree's root directory is removed too once its contents are
        // gone.
        deleteRecursive(sdPath + "/" + "Android" + File.separator + "sswl", true);
        deleteRecursive(sdPath + "/" + "Android" + File.separator + "min77" + File.separator + context.getPackageName(), true);
    }


    /**
     * * 删除方法 这里只会删除某个文件夹下的文件，如果传入的directory是个文件，将不做处理 *
     *
     * @param directory
     */
    private static void deleteFilesIn(File directory) {

        // Null, missing, non-directory or unreadable input is a no-op, so passing a plain file
        // never deletes it.
        if (null == directory || !directory.exists() || !directory.isDirectory() || null == directory.listFiles()) {

            return;
        }

        // listFiles is called a second time here; each child gets one delete attempt, and failures
        // are silently ignored.
        for (File file : directory.listFiles()) {

            file.delete();

        }
    }

    /**
     * 计算出某个路径下文件的大小
     *
     * @param cacheDir
     * @return 返回的是byte大小
     */
    public static long calculateSize(File cacheDir) {

        long cacheSize = 0;

        try {

            // For a plain file or an unreadable directory listFiles returns null, list.length
            // throws, and the catch returns the total so far, 0 in that case.
            File[] list = cacheDir.listFiles();

            for (int i = 0; i < list.length; i++) {

                if (list[i].isDirectory()) {

                    // Each recursive call catches its own failures, so an unreadable subdirectory
                    // adds 0 and the outer loop carries on.
                    cacheSize += calculateSize(list[i]);

                } else {

                    cacheSize += list[i].length();
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return cacheSize;

    }

    /**
     * Depth-first: children are always deleted with deleteOwn true, and this node afterwards only
     * when deleteOwn is set, so false empties a directory but keeps it.
     */
    public static void deleteRecursive(String filePath, boolean deleteOwn) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        try {
            File file = new File(filePath);
            if (file.isDirectory()) {
                //如果是文件夹，则遍历删除子文件目录
                File[] files = file.listFiles();
                // A null listFiles result throws here and is caught below, leaving this directory
                // untouched.
                for (int i = 0; i < files.length; i++) {
                    deleteRecursive(files[i].getAbsolutePath(), true);
                }
            }

            if (deleteOwn) {
                //如果是文件就直接删除
                if (!file.isDirectory()) {
                    file.delete();
                    return;
                }
                //如果是空文件夹，也直接删除
                else if (file.listFiles().length == 0) {
                    file.delete();
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 如果小于1MB则转换成KB，如果小于1GB，则转换成MB，如果小于1TB，则转换成GB，否则转换成TB
     * <p>
     * 要注意当我们该格式返回MB的时候一定是取的小于1GB的值，
     * 而且不要简单的把它字面意思看作B，KB等，因为它是二进制转换后的值
     *
     * @param cacheSize
     * @return
     */
    public static String formatSize(double cacheSize) {
        // Each unit divides by 1024. For example, 1536000 bytes gives 1500 KB and 1.46484375 MB,
        // so the MB branch returns "1.46MB".
        double sizeKB = cacheSize / 1024;
        double sizeMB = sizeKB / 1024;
        double sizeGB = sizeMB / 1024;
        double sizeTB = sizeGB / 1024;
        if (sizeMB < 1) {  //如果小于1M,则换算成KB
            // Going through Double.toString makes HALF_UP round the printed decimal rather than
            // its binary expansion. Values under 1 KB still use KB, so 512 bytes gives "0.50KB".
            BigDecimal bigDecimal = new BigDecimal(Double.toString(sizeKB));
            return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        } else if (sizeGB < 1) {  //如果大于1MB，小于1GB，则换算成MB
            BigDecimal bigDecimal = new BigDecimal(Double.toString(sizeMB));
            return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        } else if (sizeTB < 1) { //如果大于1GB，小于1TB，则换算成GB
            BigDecimal bigDecimal = new BigDecimal(Double.toString(sizeGB));
            return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        } else { //否则就是TB
            BigDecimal bigDecimal = new BigDecimal(Double.toString(sizeTB));
            return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
        }

    }

    /**
     * 获取转换后的FormatSize
     *
     * @param file
     * @return
     */
    public static String getFormattedSize(File file) {

        // The directory size from calculateSize goes straight into formatSize, so a plain file or
        // unreadable path shows as "0.00KB".
        return formatSize(calculateSize(file));
    }

    /**
     * 获取Sd卡根目录
     *
     * @return
     */
    public static String getExternalStoragePath() {
        File sdDir = null;
        String extraPath = null;
        // Returns null when external storage is not mounted; otherwise the storage root as a
        // string.
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在

        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();     //获取跟目录
            extraPath = sdDir.toString();
        }

        return extraPath;

    }
}
