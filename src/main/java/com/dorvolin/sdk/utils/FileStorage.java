/*
 * Writes, reads and deletes UTF-8 text files in the app's private files directory, given a Context
 * and a bare file name. Writing and reading report failure with false or an empty string after
 * printing the stack trace, rather than throwing.
 */
package com.dorvolin.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileStorage {

    /**
     * Returns false for a null or empty name or content, so an empty string is never written.
     * MODE_PRIVATE replaces any earlier content of the file.
     */
    public static boolean writeFile(Context context, String file, String content) {
        if (content != null) {
            if (!TextUtils.isEmpty(file) && !TextUtils.isEmpty(content)) {
                FileOutputStream fos = null;

                boolean success;
                try {
                    fos = context.openFileOutput(file, Context.MODE_PRIVATE);
                    fos.write(content.getBytes("utf-8"));
                    fos.flush();
                    // finally still closes the stream after this return; success is only read on
                    // the failure path.
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    success = false;
                } finally {
                    IoUtils.closeQuietly(fos);
                }

                return success;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Returns "" for a null context, an empty name, a missing file or any read error. Callers
     * cannot tell a failure from an empty file.
     */
    public static String readFile(Context context, String file) {
        if (context != null && !TextUtils.isEmpty(file)) {
            FileInputStream inputStream = null;

            String content;
            try {
                inputStream = context.openFileInput(file);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[512];

                int len;
                // read returns -1 only at end of stream, so every chunk of up to 512 bytes is
                // copied.
                while((len = inputStream.read(buffer)) > -1) {
                    bytes.write(buffer, 0, len);
                }

                // decode once so multi-byte characters split across reads stay intact
                content = new String(bytes.toByteArray(), "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            } finally {
                IoUtils.closeQuietly(inputStream);
            }

            return content;
        } else {
            return "";
        }
    }

    public static void deleteFile(Context context, String file) {
        LogUtils.log("clear content from app file called");
        // The path is resolved against getFilesDir, the same directory openFileOutput writes to.
        String path = context.getFilesDir().getAbsolutePath() + File.separator + file;
        if (!TextUtils.isEmpty(path)) {
            try {
                File target = new File(path);
                // A missing file is a no-op, and the delete result is only logged, not returned.
                if (target.exists()) {
                    boolean result = target.delete();
                    LogUtils.log("clear content from app file path = " + path + ", result :" + result);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
