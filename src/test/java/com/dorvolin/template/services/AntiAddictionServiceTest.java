package com.dorvolin.template.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dorvolin.sdk.module.login.activity.PageContainerActivity;
import com.dorvolin.sdk.utils.PreferenceStore;
import com.dorvolin.sdk.widget.dialog.AntiAddictionDialog;
import com.dorvolin.template.SSWLSdkApi;
import com.dorvolin.test.SdkTestCase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.TimeZone;

/**
 * The service counts play time with System.currentTimeMillis, here routed to Robolectric's clock
 * (its package is instrumented), so the main looper's clock moves the player's time on. It checks
 * the 22:00 curfew with java.util.Date, so the local time is pinned to noon. Its worker thread
 * counts by sleeping real minutes and is not stopped with the service; it is left asleep.
 */
@Config(instrumentedPackages = "com.dorvolin.template.services")
public class AntiAddictionServiceTest extends SdkTestCase {

    private TimeZone zone;

    @Before
    public void noon() {
        zone = TimeZone.getDefault();
        int utcMinute = (int) (System.currentTimeMillis() / 60000 % 1440);
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds((720 - utcMinute) * 60)));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Logs in a player who gives, at the real-name step, an ID with this birth date. */
    private void logInBornOn(String birthDate) {
        backend.setRealNameCheck(true, false, false);
        backend.addAccount("player01", "secret01", "");
        PageContainerActivity page = loginWithAccount("player01", "secret01");
        waitForPage(page, "certification_tag");
        type(page, "et_name", "小明");
        type(page, "et_idcard_num", "110101" + birthDate + "1234");
        click(page, "btn_commit");
        waitFor(() -> loginResult != null);
        // the login page has closed: the game is in front again
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(game);
    }

    private static String tenYearsAgo() {
        return LocalDate.now().minusYears(10).format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    /** The service the SDK asked for, run as the system would. */
    private ServiceController<AntiAddictionService> runService() {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AntiAddictionService.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildService(AntiAddictionService.class, started).create().startCommand(0, 1);
    }

    private String remind() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(app.getResources().getIdentifier("tv_remind", "id", app.getPackageName()))).getText().toString();
    }

    private String text(String name, Object... args) {
        return String.format(app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName())), args);
    }

    private void confirm() {
        ShadowDialog.getLatestDialog().findViewById(app.getResources().getIdentifier("btn_confirm_exit", "id", app.getPackageName())).performClick();
        waitFor(() -> true);
    }

    @Test
    public void aChildIsRemindedAndLoggedOutAtTheDailyLimit() {
        logInBornOn(tenYearsAgo());
        assertEquals(1, loginResult.getUnderage());
        assertEquals(10, loginResult.getAge());
        ServiceController<AntiAddictionService> service = runService();
        assertEquals(90, service.getIntent().getIntExtra(AntiAddictionService.KEY_LIMIT_TOTAL_PLAY_TIME, 0));
        assertEquals(loginResult.getUserId(), service.getIntent().getStringExtra(AntiAddictionService.KEY_UID));
        // the service's thread has started counting (it sleeps between its counts)
        waitFor(() -> Thread.getAllStackTraces().entrySet().stream().anyMatch(t -> t.getKey().getState() == Thread.State.TIMED_WAITING
                && Arrays.stream(t.getValue()).anyMatch(f -> f.getClassName().equals(AntiAddictionService.class.getName()))));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61));
        assertEquals(text("com_dorvolin_anti_addiction_pre_remind", 60, 30), remind());
        confirm();
        assertEquals("[initSuccess, login:" + loginResult.getUserId() + "]", events.toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        assertEquals(text("com_dorvolin_anti_addiction_remind", 90), remind());
        confirm();
        assertEquals("logout", events.get(events.size() - 1));
        assertEquals(AntiAddictionService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
    }

    @Test
    public void aChildWhoUsedUpTodaysTimeIsStoppedAtOnce() {
        logInBornOn(tenYearsAgo());
        // an earlier session today
        PreferenceStore.savePlayDuration(app, loginResult.getUserId(), 90);
        PreferenceStore.savePlayDurationSavedTime(app, loginResult.getUserId(), System.currentTimeMillis());
        ServiceController<AntiAddictionService> service = runService();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AntiAddictionDialog);
        assertEquals(text("com_dorvolin_anti_addiction_remind", 90), remind());
        confirm();
        assertEquals("logout", events.get(events.size() - 1));
        service.destroy();
    }

    @Test
    public void anAdultGetsNoService() {
        logInBornOn(LocalDate.now().minusYears(30).format(DateTimeFormatter.BASIC_ISO_DATE));
        assertEquals(0, loginResult.getUnderage());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
