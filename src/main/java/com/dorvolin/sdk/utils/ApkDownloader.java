package com.dorvolin.sdk.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * 用系统 DownloadManager 下载新版本 APK 或 SDK 补丁；下载完成后由 DownloadReceiver 校验并安装
 */
public class ApkDownloader {

    /**
     * 正在下载的 APK 文件名、地址与 MD5（DownloadReceiver 安装前校验）
     */
    public static String apkName;
    public static String apkUrl;
    public static String apkMd5;
    /**
     * 补丁的 MD5，DownloadReceiver 收到补丁下载完成后用它校验
     */
    public static String patchMd5;
    /**
     * 当前下载的是补丁（true）还是 APK（false）
     */
    public static boolean isPatchDownloaded;

    private final Activity activity;

    public ApkDownloader(Activity activity) {
        this.activity = activity;
    }

    /**
     * 下载补丁到 外部文件目录/sswl/sswl.dex；下载加入队列后回调目标文件的路径
     */
    public void download(String url, DownloadCallback callback) {
        try {
            // A fixed path, so a new patch replaces the earlier one. delete just returns false
            // when no file is there.
            File patchFile = new File(activity.getExternalFilesDir(null), "sswl" + File.separator + "sswl.dex");
            patchFile.delete();
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setDestinationUri(Uri.fromFile(patchFile));
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
            // Set before enqueue, so the receiver treats this completion as a patch. The flag is
            // shared and describes only the latest enqueue.
            isPatchDownloaded = true;
            getDownloadManager().enqueue(request);
            // Called as soon as the request is queued, before the file is written. Any exception
            // here, including one thrown by onSuccess, reaches onError.
            callback.onSuccess(patchFile.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(e.getMessage());
        }
    }

    /**
     * 记下补丁的 MD5，下载完成时 DownloadReceiver 校验通过才标记补丁可用
     */
    public void applyPatch(String absolutePath, String md5) {
        // The path is only logged. Only the MD5 is kept for the check.
        LogUtils.i("补丁文件：" + absolutePath);
        patchMd5 = md5;
    }

    /**
     * 下载 APK 到 外部文件目录/Download/apkName
     *
     * @param description      通知栏描述
     * @param title            通知栏标题
     * @param showNotification 下载中与完成后是否显示通知
     */
    public void download(String url, String description, String title, boolean showNotification) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDescription(description);
        request.setMimeType("application/vnd.android.package-archive");
        // apkName must be set before this call; it is the file name under Download.
        request.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, apkName);
        request.setNotificationVisibility(showNotification
                ? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                : DownloadManager.Request.VISIBILITY_HIDDEN);
        // Marks the pending download as an APK for the receiver.
        isPatchDownloaded = false;
        getDownloadManager().enqueue(request);
    }

    private DownloadManager getDownloadManager() {
        return (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public interface DownloadCallback {
        void onSuccess(String absolutePath);

        void onError(String msg);
    }
}
