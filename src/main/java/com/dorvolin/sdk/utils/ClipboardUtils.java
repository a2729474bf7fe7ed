package com.dorvolin.sdk.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;

/**
 * 处理剪切板的灰常简单的工具类
 */
public class ClipboardUtils {

    /**
     * Replaces the primary clip with {@code text} as plain text. "Label" is only the clip's description,
     * not part of the copied text.
     */
    public static void copyToClipboard(Activity activity, String text) {    //实现复制功能
        // Gets a handle to the clipboard service.
        ClipboardManager clipboard = (ClipboardManager)
                activity.getSystemService(activity.CLIPBOARD_SERVICE);
// Creates a new text clip to put on the clipboard
        ClipData clip = ClipData.newPlainText("Label", text);
// Set the clipboard's primary clip.
        clipboard.setPrimaryClip(clip);
    }
}
