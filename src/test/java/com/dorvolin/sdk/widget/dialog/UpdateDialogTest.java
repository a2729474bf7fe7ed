/*
 * Drives the SDK's update flow: a stale installed version name and a newer one on the test backend
 * make init show the update dialog, whose update button queues one download with the system
 * download manager. The helpers then act as the download manager, writing bytes to the request's
 * destination and broadcasting completion. They check which activity the SDK starts: an install
 * intent through a FileProvider content URI when the file holds the bytes the backend serves, or
 * the download URL itself, with a toast, for other bytes. The request field carries the queued
 * download from updateTheGame to the other helpers, so updateTheGame must run first.
 */
package com.dorvolin.sdk.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.dorvolin.test.SdkTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;

public class UpdateDialogTest extends SdkTestCase {

    /**
     * MIME type that the install intent must carry and that the installer's intent filter accepts.
     */
    private static final String APK = "application/vnd.android.package-archive";

    /**
     * The one download queued by updateTheGame; finishDownload and served read its URI and
     * destination, so it is null until updateTheGame has run.
     */
    private DownloadManager.Request request;

    /** Installed game 1.0, server 1.1: the player taps "update" in the dialog shown at init. */
    private void updateTheGame() throws Exception {
        // Installed "1.0" against the backend's "1.1" is what makes the SDK see a newer version at
        // init.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        // as on a device, the app's external files lie under the external storage (Robolectric keeps them apart)
        ShadowEnvironment.setExternalStorageDirectory(app.getExternalFilesDir(null).toPath().getParent().getParent().getParent());
        // the provider keeps its roots for the process, and each test has other storage
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // Without clearing, a content URI would be resolved against the roots built for an earlier
        // test's storage.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // the system's package installer
        ComponentName installer = new ComponentName("com.android.packageinstaller", "InstallStart");
        // With this activity and its filter registered, an ACTION_VIEW intent of the APK type
        // resolves to an installer activity.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(installer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType(APK);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(installer, filter);
        backend.setVersionNo("1.1");
        initSdk();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The button's id is looked up by name in the app's package, then clicked as the player
        // would.
        dialog.findViewById(app.getResources().getIdentifier("btn_update", "id", app.getPackageName())).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // Exactly one queued request is expected, so getRequest(0) below is that download.
        assertEquals(1, downloads.getRequestCount());
        request = downloads.getRequest(0);
    }

    /** The download manager finishes: the file it wrote, then its broadcast. */
    private Intent finishDownload(byte[] content) throws Exception {
        // The bytes go to the exact path the SDK chose for the download, where it will look for
        // the finished file.
        Files.write(new File(shadowOf(request).getDestination().getPath()).toPath(), content);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        waitFor(() -> true);
        // Returns null if the SDK started no activity after the broadcast.
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Fetches the backend's real file at the request's URI, so a test can write the bytes the SDK
     * expects to find.
     */
    private byte[] served() throws Exception {
        try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void aNewerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        updateTheGame();
        assertEquals(backend.url() + "/download/game.apk", shadowOf(request).getUri().toString());
        assertEquals(new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "game.apk").getPath(),
                shadowOf(request).getDestination().getPath());
        // Writing the served bytes unchanged is the case that should pass the file check.
        Intent install = finishDownload(served());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(APK, install.getType());
        // The content URI comes from the SDK's FileProvider authority rather than a file path.
        assertEquals("com.dorvolin.sdk.sswl.provider", install.getData().getAuthority());
        // Environment.DIRECTORY_DOWNLOADS is "Download", so the provider path ends with the same
        // folder and name as the destination above.
        assertTrue(install.getData().getPath().endsWith("/Download/game.apk"));
        // The read grant lets the installer open the content URI it is handed.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void aDownloadWithTheWrongMd5IsNotInstalled() throws Exception {
        updateTheGame();
        // Bytes that differ from the served file make the check fail.
        Intent opened = finishDownload("truncated".getBytes());
        assertEquals(app.getString(app.getResources().getIdentifier("com_dorvolin_apk_md5_error", "string", app.getPackageName())),
                ShadowToast.getTextOfLatestToast());
        // the download page is opened instead
        assertNull(opened.getType());
        // The opened intent has the download's own URI as data and no APK type.
        assertEquals(shadowOf(request).getUri(), opened.getData());
    }

    @Test
    public void aVersionWithOneMorePartIsNewer() {
        // Compares "1.0" with "1.0.1"; the only check is that waitFor sees the update dialog
        // appear.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        backend.setVersionNo("1.0.1");
        initSdk();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
    }
}
