/*
 * Checks SDK init under several device states: a normal start fetches settings, reports activation
 * once and tells the game. An identifier service that answers later through its listener delays
 * init until the OAID arrives and is sent. Missing permissions open PermissionActivity, whose
 * result handler is fed answers by the helpers. Only the two storage permissions are required:
 * refusing them brings a warning that can kill the process or ask again, while an empty answer is
 * not taken as granted.
 */
package com.dorvolin.template;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Process;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import com.dorvolin.sdk.module.common.activity.PermissionActivity;
import com.dorvolin.sdk.utils.PreferenceStore;
import com.dorvolin.test.SdkTestCase;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

public class StartTest extends SdkTestCase {

    /**
     * Order matters: answerThePrompt matches each result to the permission at the same index.
     */
    private static final String[] ASKED = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    @Test
    public void initFetchesTheSettingsAndTellsTheGame() {
        initSdk();
        // the server's input rules are stored for the login screens, and the activation is reported once
        waitFor(() -> PreferenceStore.getSswlInt(app, "active_state") == 1);
        assertEquals("[initSuccess]", events.toString());
        assertEquals(1, backend.calls("active").size());
    }

    /** A device whose identifier service answers later, through the listener. */
    @Implements(MdidSdkHelper.class)
    public static class LateOaidDevice {
        static IIdentifierListener listener;

        @Implementation
        protected static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
            LateOaidDevice.listener = listener;
            return 1008614; // the result comes through the listener
        }
    }

    @Test
    @Config(shadows = LateOaidDevice.class, instrumentedPackages = "com.bun.miitmdid")
    public void initWaitsForAnOaidThatComesLaterAndSendsIt() {
        SSWLSdkApi.getInstance().init(game, callback);
        waitFor(() -> true);
        // Nothing may be reported to the game while the OAID is still pending.
        assertTrue(events.isEmpty());
        // The answer comes from another thread, as from a device service, not from the main
        // thread.
        new Thread(() -> LateOaidDevice.listener.OnSupport(true, new IdSupplier() {
            public String getOAID() { return "oaid-7f3a"; }
            public void shutDown() { }
        })).start();
        waitFor(() -> events.contains("initSuccess") && !backend.calls("active").isEmpty());
        assertEquals("oaid-7f3a", backend.calls("active").get(0).get("oaid"));
    }

    /** Init without the permissions: the prompt opens. */
    private PermissionActivity openThePrompt() {
        // All three permissions are denied up front so init must ask for them.
        shadowOf(app).denyPermissions(ASKED);
        SSWLSdkApi.getInstance().init(game, callback);
        waitFor(() -> true);
        PermissionActivity prompt = openStarted(game, PermissionActivity.class);
        // The prompt requests with code 5, the code the tests pass back to
        // onRequestPermissionsResult.
        assertEquals(5, shadowOf(prompt).getLastRequestedPermission().requestCode);
        assertTrue(events.isEmpty());
        return prompt;
    }

    /** The player answers the prompt with these results. */
    private PermissionActivity answerThePrompt(int... results) {
        PermissionActivity prompt = openThePrompt();
        // Each result marked granted is also granted in the app, so later permission checks agree
        // with the answer given.
        for (int i = 0; i < results.length; i++) {
            if (results[i] == PackageManager.PERMISSION_GRANTED) {
                shadowOf(app).grantPermissions(ASKED[i]);
            }
        }
        prompt.onRequestPermissionsResult(5, ASKED, results);
        waitFor(() -> true);
        return prompt;
    }

    @Test
    public void initGoesOnOnceThePlayerGrantsThePermissions() {
        int granted = PackageManager.PERMISSION_GRANTED;
        PermissionActivity prompt = answerThePrompt(granted, granted, granted);
        waitFor(() -> events.contains("initSuccess"));
        // The prompt activity closes once init goes on.
        assertTrue(prompt.isFinishing());
    }

    @Test
    public void onlyTheForcedStoragePermissionsAreRequired() {
        int granted = PackageManager.PERMISSION_GRANTED;
        // Denying only READ_PHONE_STATE still lets init succeed.
        answerThePrompt(granted, granted, PackageManager.PERMISSION_DENIED);
        waitFor(() -> events.contains("initSuccess"));

        // Clears the record of killed processes so wasKilled below reflects only the second
        // answer.
        ShadowProcess.clearKilledProcesses();
        int denied = PackageManager.PERMISSION_DENIED;
        // Empties events so the later check sees only this round's callbacks.
        events.clear();
        PermissionActivity prompt = answerThePrompt(denied, denied, granted);
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(warning.isShowing());
        warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> true);
        // Refusing at the warning kills the app's own process and init never succeeds.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(events.contains("initSuccess"));
        assertTrue(prompt.isFinishing());
    }

    @Test
    public void aForcedPermissionDeniedOnceIsAskedForAgain() {
        // With a rationale to show, the denied permission leads to a warning whose positive button
        // asks again rather than ending.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        int granted = PackageManager.PERMISSION_GRANTED;
        PermissionActivity prompt = answerThePrompt(granted, PackageManager.PERMISSION_DENIED, granted);
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        // the system prompt opens again for the one permission still missing
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(prompt).getLastRequestedPermission().requestedPermissions);
        // Granting the one missing permission on the second request completes init.
        prompt.onRequestPermissionsResult(5, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{granted});
        waitFor(() -> events.contains("initSuccess"));
    }

    @Test
    public void anInterruptedPromptIsNotTakenAsGranted() {
        PermissionActivity prompt = openThePrompt();
        // the system ends the request without an answer
        prompt.onRequestPermissionsResult(5, new String[0], new int[0]);
        waitFor(() -> true);
        assertFalse(events.contains("initSuccess"));
        // The empty answer leads to the warning dialog instead of init succeeding.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
