/*
 * Runs utility classes directly under Robolectric with inputs that screens do not produce:
 * multi-byte text through the asset and SD-card readers, screenshots on a display taller than the
 * window, AesCipher failures, LogWriter lines without JSON, CacheUtils clearing past a folder that
 * cannot be listed, and size formatting. withAsset is public and builds a context whose assets
 * come from a temporary zip.
 */
package com.dorvolin.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The utilities that no screen of the SDK reaches with these inputs. */
@RunWith(RobolectricTestRunner.class)
public class SdkUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Chinese text of more than 512 bytes, whose three-byte characters cross every chunk border. */
    public static final String TEXT = "{\"name\": \"" + "渠道名称".repeat(60) + "\"}";

    /** A context whose assets hold one file with this text. */
    public static Context withAsset(Context base, String name, String text) throws Exception {
        // The temporary zip is laid out like an APK, with the entry under assets/, so addAssetPath
        // serves it by its bare name.
        File apk = File.createTempFile("assets", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/" + name));
            // The text is encoded as UTF-8: 240 three-byte characters make 720 bytes, more than
            // the 512 in the TEXT comment.
            zip.write(text.getBytes("UTF-8"));
        }
        // The AssetManager constructor and addAssetPath are reached through reflection.
        AssetManager assets = AssetManager.class.getDeclaredConstructor().newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
        // Only getAssets is overridden; everything else is delegated to base.
        return new ContextWrapper(base) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
    }

    @Test
    public void multiByteTextIsReadWhole() throws Exception {
        assertEquals(TEXT, SdkConfig.readAssetFile(withAsset(app, "sswl_config.json", TEXT), "sswl_config.json"));

        // Writing to external storage needs this permission and a mounted state, both set here
        // before the round trip.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SdCardFileUtils.writeSdCardFile(app, "min77/channel", TEXT);
        assertEquals(TEXT, SdCardFileUtils.readSdCardFile(app, "min77/channel"));
    }

    @Test
    public void aScreenshotStaysInsideTheWindow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int height = activity.getWindow().getDecorView().getHeight();
        // a navigation bar: the real display is taller than the window
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setRealHeight(height + 48);
        assertEquals(height, ScreenUtils.getScreenshot(activity).getHeight());
        assertEquals(height, ScreenUtils.getScreenshotWithoutStatusBar(activity).getHeight());
    }

    @Test
    public void aFailedCipherGivesNull() {
        AesCipher cipher = AesCipher.getInstance();
        String key = "0123456789abcdef", iv = "fedcba9876543210";
        String sealed = cipher.encrypt("role 42", key, iv);
        assertEquals("role 42", cipher.decrypt(sealed, key, iv));
        // A key differing in its last character must make decrypt return null rather than throw;
        // the five-character key makes encrypt return null.
        assertNull(cipher.decrypt(sealed, "0123456789abcdeX", iv));
        assertNull(cipher.encrypt("role 42", "short", iv));
    }

    @Test
    public void logLinesWithoutAJsonBodyAreSkipped() {
        // logEnabled is static, so it is reset in finally to keep other tests unaffected; the test
        // passes when none of the three calls throws.
        LogWriter.logEnabled = true;
        try {
            LogWriter.saveTodayTopLog("AppLog", "app_log: \"launch\" not sent");
            LogWriter.saveGdtLog("Dp3Service#report：timeout");
            LogWriter.saveSswlLog("{}");
        } finally {
            LogWriter.logEnabled = false;
        }
    }

    @Test
    public void clearingGoesOnPastAFolderThatCannotBeListed() throws Exception {
        // This File returns null from listFiles, as the platform does for a folder it cannot read.
        File unreadable = new File(app.getCacheDir().getPath()) {
            @Override
            public File[] listFiles() {
                return null;
            }
        };
        Context context = new ContextWrapper(app) {
            @Override
            public File getCacheDir() {
                return unreadable;
            }
        };
        // The file sits in the files folder, after the cache; its deletion proves that clearAll
        // carried on past the unlistable cache.
        File saved = new File(app.getFilesDir(), "saved");
        saved.createNewFile();
        CacheUtils.clearAll(context);
        assertFalse(saved.exists());
    }

    @Test
    public void terabytesRoundLikeTheOtherUnits() {
        // 1.005 units of 1024 gives 1.01 for both gigabytes and terabytes, so the TB branch rounds
        // the same way as GB.
        assertEquals("1.01GB", CacheUtils.formatSize(1.005 * 1024 * 1024 * 1024));
        assertEquals("1.01TB", CacheUtils.formatSize(1.005 * 1024 * 1024 * 1024 * 1024));
    }
}
