/*
 * Writes, reads and deletes UTF-8 text files at paths relative to the external storage root. Each
 * operation first needs PermissionUtils to report storage access and needs the storage to be
 * mounted. If either check fails, the operation does nothing and returns false, an empty string or
 * nothing. I/O errors are printed and swallowed rather than thrown, and the write and read close
 * their stream in a finally block.
 */
package com.dorvolin.sdk.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class SdCardFileUtils {

    /**
     * Returns true only after the whole content has been written and flushed; an empty path or
     * empty content writes nothing and returns false.
     */
    public static boolean writeSdCardFile(Context context, String filePath, String content) {
        if (content == null || TextUtils.isEmpty(filePath) || TextUtils.isEmpty(content)) {
            return false;
        }
        boolean result = false;
        if (!PermissionUtils.isStorageGranted(context)) {
            return result;
        }
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return result;
        }
        File parent = Environment.getExternalStorageDirectory();
        File file = new File(parent, filePath);

        FileOutputStream fos = null;
        // Missing parent folders are created first; if that fails, opening the stream throws and
        // the method returns false. An existing file is overwritten, not appended to.
        if (!file.exists()) {
            file.getParentFile().mkdirs();
        }
        try {
            fos = new FileOutputStream(file);
            fos.write(content.getBytes("utf-8"));
            fos.flush();
            result = true;
        } catch (Exception io) {
            io.printStackTrace();
        } finally {
            IoUtils.closeQuietly(fos);
        }

        return result;
    }

    /**
     * Returns an empty string when the path is empty, the file is missing or is a directory, or
     * reading fails. The "context = null" message is also logged for an empty path.
     */
    public static String readSdCardFile(Context context, String filePath) {
        if (context == null || TextUtils.isEmpty(filePath)) {
            LogUtils.e("context = null");
            return "";
        }
        String result = "";
        if (!PermissionUtils.isStorageGranted(context)) {
            return result;
        }
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return result;
        }

        FileInputStream is = null;
        File parent = Environment.getExternalStorageDirectory();
        File file = new File(parent, filePath);
        if (file.exists() && file.isFile()) {
            try {
                is = new FileInputStream(file);
                byte[] b = new byte[512];
                int len = -1;
                // The whole file is decoded at once, so no character is split between chunks.
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                while ((len = is.read(b)) > -1) {
                    bytes.write(b, 0, len);
                }
                result = new String(bytes.toByteArray(), "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IoUtils.closeQuietly(is);
            }
        }
        return result;
    }

    /**
     * Deletes the file outright rather than emptying it and logs whether the delete succeeded; a
     * file that doesn't exist is left alone.
     */
    public static void clearSdCardFile(Context context, String filePath) {
        LogUtils.e("clear content from sd card file called");
        if (!PermissionUtils.isStorageGranted(context)) {
            return;
        }
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return;
        }
        File parent = Environment.getExternalStorageDirectory();
        String path = parent.getAbsolutePath() + File.separator + filePath;
        if (TextUtils.isEmpty(path)) {
            return;
        }
        try {
            File file =new File(path);
            if(file.exists()){
                boolean result = file.delete();
                LogUtils.e("clear content file from sd card path = " + path + ", result :" + result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
