/*
 * Handles DownloadManager broadcasts for the SDK's downloads. On a completed download it reads the
 * static ApkDownloader.isPatchDownloaded flag at receive time to pick one of two paths. One path
 * checks a dex patch file against the expected MD5 and stores the result in preferences. The other
 * looks up the finished download's local file, optionally compares its MD5 with
 * ApkDownloader.apkMd5, and launches the package installer. Notification clicks open the system
 * downloads list, and any failure in the install path falls back to a file picker rooted at the
 * app's downloads folder.
 */
package com.dorvolin.sdk.receiver;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import com.dorvolin.sdk.utils.ApkDownloader;
import com.dorvolin.sdk.utils.HashUtils;
import com.dorvolin.sdk.utils.LogUtils;
import com.dorvolin.sdk.utils.PreferenceStore;
import com.dorvolin.sdk.utils.ResourceUtils;
import com.dorvolin.sdk.utils.ToastUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;

/**
 * Description: 下载接收广播
 */
public class DownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only completion and notification-click actions are handled; any other action is ignored.
        if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            // The patch path does not use the download id, so whichever download completed, the
            // patch file on disk is what gets checked.
            if (ApkDownloader.isPatchDownloaded) {
                verifyPatchFile(context);
            } else {
                // -1 is used when the extra is absent; the lookup by id then finds no row.
                long downloadApkId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                installDownloadedApk(context, downloadApkId);
            }
        } else if (intent.getAction().equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
            Intent viewDownloadIntent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
            // NEW_TASK is needed because a receiver's Context is not an Activity.
            viewDownloadIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(viewDownloadIntent);
        }
    }

    /**
     * 补丁相关的操作
     */
    private void verifyPatchFile(Context context) {
        Log.i("dev42", "处理补丁文件");
        File externalFilesDir = context.getExternalFilesDir(null);
        File patchFile = new File(externalFilesDir, "sswl" + File.separator + "sswl.dex");
        // If the patch file is missing, no preference is written and the previous value stays.
        if (patchFile.exists()) {
            String md5 = HashUtils.getFileMd5(patchFile);
            // The comparison is exact and case-sensitive, and an empty computed hash always counts
            // as a mismatch.
            if (!TextUtils.isEmpty(md5) && md5.equals(ApkDownloader.patchMd5)) {
                LogUtils.info("补丁MD5验证通过");
                PreferenceStore.savePatchOk(context, true);
            } else {
                try {
                    LogUtils.info("补丁MD5不一致删除");
                    // The delete result is ignored; the preference is set to false either way.
                    patchFile.delete();
                    PreferenceStore.savePatchOk(context, false);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static void installDownloadedApk(Context context, long downloadId) {
        try {
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Intent downloadedApkIntent = new Intent(Intent.ACTION_VIEW);
            DownloadManager.Query downloadQuery = new DownloadManager.Query()
                    .setFilterById(downloadId);
            Cursor cursor = downloadManager.query(downloadQuery);
            // Only the first row is read, since the query filters by a single id.
            cursor.moveToFirst();
            String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            cursor.close();
            downloadedApkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uriForDownloadedFile;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String path = "";
                if (localUri != null) {
                    path = Uri.parse(localUri).getPath();
                }
                // The authority must match a provider declared with this package-name suffix.
                uriForDownloadedFile = FileProvider.getUriForFile(
                        context,
                        context.getPackageName() + ".sswl.provider",
                        new File(path));
                downloadedApkIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                // Before N, the raw local URI from DownloadManager is passed directly.
                uriForDownloadedFile = Uri.parse(localUri);
            }
            downloadedApkIntent.setDataAndType(uriForDownloadedFile, "application/vnd.android.package-archive");
            // The hash is checked only when an expected MD5 is set; otherwise installation starts
            // immediately.
            if (!TextUtils.isEmpty(ApkDownloader.apkMd5)) {
                // Opening through the ContentResolver handles both the content URI and the file
                // URI.
                ParcelFileDescriptor apkFileDescriptor = context.getContentResolver().openFileDescriptor(uriForDownloadedFile, "rw");
                FileDescriptor fileDescriptor = apkFileDescriptor.getFileDescriptor();
                fileDescriptor.sync();
                if (fileDescriptor.valid()) {
                    String md5 = HashUtils.getStreamMd5(new FileInputStream(fileDescriptor));
                    Log.i("dev42", "md5 = " + md5);
                    // Case-insensitive, so uppercase and lowercase hex digests both match.
                    if (ApkDownloader.apkMd5.equalsIgnoreCase(md5)) {
                        startInstallIntent(context, downloadedApkIntent);
                    } else {
                        ToastUtils.showToast(context, ResourceUtils.getStringByName(context, "com_dorvolin_apk_md5_error"));
                        // On a mismatch, the download URL is opened in a viewing app instead of
                        // installing the file.
                        Uri uri = Uri.parse(ApkDownloader.apkUrl);
                        context.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                } else {
                    // An invalid descriptor skips the hash check and still starts the install.
                    startInstallIntent(context, downloadedApkIntent);
                    Log.e("dev42", " fileDescriptor1.valid() = " + fileDescriptor.valid());
                }
                apkFileDescriptor.close();
            } else {
                startInstallIntent(context, downloadedApkIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, such as a missing row or a provider error, opens the downloads folder
            // picker instead.
            openDownloadsFolder(context);
        }
    }

    private static void startInstallIntent(Context context, Intent downloadedApkIntent) {
        // With no Activity able to handle the install intent, the downloads folder picker opens.
        if (downloadedApkIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(downloadedApkIntent);
        } else {
            openDownloadsFolder(context);
        }
        // Cleared after every install attempt, so a later download is checked only if a new
        // expected hash is set.
        ApkDownloader.apkMd5 = "";
    }

    /**
     * Opens the per-app "install unknown apps" settings screen for this package, an action that
     * exists from Android O.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private static void openUnknownSourcesSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Uri.parse(String.format("package:%s", context.getPackageName())));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static void openDownloadsFolder(Context context) {
        // Shares the app-specific Downloads directory through the same provider authority;
        // GET_CONTENT with CATEGORY_OPENABLE lets the user pick a file there.
        File downloadsFolder = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        Intent selectFolderIntent = new Intent(Intent.ACTION_GET_CONTENT);
        selectFolderIntent.setData(FileProvider.getUriForFile(
                context,
                context.getPackageName() + ".sswl.provider",
                downloadsFolder));
        selectFolderIntent.addCategory(Intent.CATEGORY_OPENABLE);
        selectFolderIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(selectFolderIntent);
    }
}
