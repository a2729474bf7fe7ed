/*
 * Tests both AntiAddictionService classes with a logged-in child or a start without login. Each
 * service is built from the intent the SDK started or from given extras, then the main looper's
 * clock is moved so reminders appear, and the reminder dialogs are read and confirmed. sleepingIn
 * shows whether a service's counting thread is alive, so tests wait for it before moving time and
 * check it ends after destroy. An adult login must start no service.
 */
package com.dorvolin.template.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Service;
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
 * counts by sleeping real minutes; destroying the service ends it.
 */
@Config(instrumentedPackages = "com.dorvolin.template.services")
public class AntiAddictionServiceTest extends SdkTestCase {

    /**
     * The default zone before the test, restored after it.
     */
    private TimeZone zone;

    @Before
    public void noon() {
        zone = TimeZone.getDefault();
        // Minutes since UTC midnight; at 09:00 UTC it is 540, so the offset is (720 - 540) × 60 =
        // 10800 seconds, +03:00, and local time is 12:00. The range 0 to 1439 keeps the offset
        // between -11:59 and +12:00.
        int utcMinute = (int) (System.currentTimeMillis() / 60000 % 1440);
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds((720 - utcMinute) * 60)));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Logs in a player who gives, at the real-name step, an ID with this birth date. */
    private void logInBornOn(String birthDate) {
        // Turns on the backend's real-name step so the login stops at the certification page.
        backend.setRealNameCheck(true, false, false);
        backend.addAccount("player01", "secret01", "");
        PageContainerActivity page = loginWithAccount("player01", "secret01");
        waitForPage(page, "certification_tag");
        type(page, "et_name", "小明");
        // The eight-digit yyyyMMdd birth date sits between a six-digit prefix and four digits,
        // making an 18-character ID.
        type(page, "et_idcard_num", "110101" + birthDate + "1234");
        click(page, "btn_commit");
        waitFor(() -> loginResult != null);
        // the login page has closed: the game is in front again
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(game);
    }

    private static String tenYearsAgo() {
        // Today's date ten years back, so the ID gives an age of exactly 10.
        return LocalDate.now().minusYears(10).format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    /** The service the SDK asked for, run as the system would. */
    private ServiceController<AntiAddictionService> runService() {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AntiAddictionService.class.getName(), started.getComponent().getClassName());
        // Flags 0 and start id 1, as for a first start.
        return Robolectric.buildService(AntiAddictionService.class, started).create().startCommand(0, 1);
    }

    /**
     * Text of the latest dialog's reminder view.
     */
    private String remind() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(app.getResources().getIdentifier("tv_remind", "id", app.getPackageName()))).getText().toString();
    }

    /**
     * Formats a string resource found by name with the given arguments.
     */
    private String text(String name, Object... args) {
        return String.format(app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName())), args);
    }

    /** Whether a thread is asleep in the service's code, between its counts. */
    private static boolean sleepingIn(Class<?> service) {
        // A service thread counts by sleeping, so it shows as TIMED_WAITING with a frame in the
        // service class.
        return Thread.getAllStackTraces().entrySet().stream().anyMatch(t -> t.getKey().getState() == Thread.State.TIMED_WAITING
                && Arrays.stream(t.getValue()).anyMatch(f -> f.getClassName().equals(service.getName())));
    }

    /**
     * Presses the reminder's confirm button, then waits for what it triggers.
     */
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
        // A 10-year-old gets a daily limit of 90 minutes, and the service is told the player's
        // uid.
        assertEquals(90, service.getIntent().getIntExtra(AntiAddictionService.KEY_LIMIT_TOTAL_PLAY_TIME, 0));
        assertEquals(loginResult.getUserId(), service.getIntent().getStringExtra(AntiAddictionService.KEY_UID));
        // the service's thread has started counting
        waitFor(() -> sleepingIn(AntiAddictionService.class));

        // 61 minutes in, the pre-reminder reports 60 minutes played and 30 left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61));
        assertEquals(text("com_dorvolin_anti_addiction_pre_remind", 60, 30), remind());
        confirm();
        // Confirming the pre-reminder only closes it: no logout follows.
        assertEquals("[initSuccess, login:" + loginResult.getUserId() + "]", events.toString());

        // 30 more minutes reach the 90-minute limit, whose reminder ends in a logout on confirm.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        assertEquals(text("com_dorvolin_anti_addiction_remind", 90), remind());
        confirm();
        assertEquals("logout", events.get(events.size() - 1));
        // Reaching the limit also stops the service.
        assertEquals(AntiAddictionService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Destroying the service ends its sleeping thread.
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
    public void aChildWhoLogsOutIsNeitherCountedNorRemindedAnyMore() {
        logInBornOn(tenYearsAgo());
        ServiceController<AntiAddictionService> service = runService();
        waitFor(() -> sleepingIn(AntiAddictionService.class));
        SSWLSdkApi.getInstance().logout(game);
        waitFor(() -> events.contains("logout"));
        assertEquals(AntiAddictionService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Logout stops the service but its thread only ends with destroy.
        service.destroy();
        // the count ends with the service, and no reminder comes after the logout
        waitFor(() -> !sleepingIn(AntiAddictionService.class));
        // 91 minutes would pass the limit; no reminder may appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(91));
        assertNull(shownDialog(AntiAddictionDialog.class));
    }

    /** The reminder 60 minutes in finds the screen in front closing; the game is back before the next try. */
    private void remindsOnceTheGameIsBack(Class<?> service) {
        waitFor(() -> sleepingIn(service));
        // A second GameActivity built and finished becomes the closing screen in front.
        Robolectric.buildActivity(GameActivity.class).setup().get().finish();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(60).plusSeconds(1));
        assertNull(shownDialog(AntiAddictionDialog.class));
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(game);
        // Once the game resumes, a further 300 ms is enough for the reminder's next try to show
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(shownDialog(AntiAddictionDialog.class).isShowing());
    }

    @Test
    public void aReminderWaitsForTheGameToComeBack() {
        logInBornOn(tenYearsAgo());
        ServiceController<AntiAddictionService> service = runService();
        remindsOnceTheGameIsBack(AntiAddictionService.class);
        assertEquals(text("com_dorvolin_anti_addiction_pre_remind", 60, 30), remind());
        service.destroy();
    }

    @Test
    public void theSdksOwnServiceWaitsForTheGameToComeBack() {
        // The SDK module's own service class with the same name, started directly with its extras
        // by key.
        Class<? extends Service> own = com.dorvolin.sdk.services.AntiAddictionService.class;
        ServiceController<? extends Service> service = Robolectric.buildService(own, new Intent(app, own)
                .putExtra("uid", "child01").putExtra("limit_total_play_time", 90)).create().startCommand(0, 1);
        remindsOnceTheGameIsBack(own);
        service.destroy();
    }

    /**
     * Started without a login: a start that only saves the time stops itself, and each start for a
     * child whose time today is used up shows the limit's reminder in place of the one before.
     */
    private void startWithoutALogin(Class<? extends Service> type) {
        // A start that only saves the play time must stop itself with its start id 1.
        ServiceController<? extends Service> saving = Robolectric.buildService(type, new Intent(app, type)
                .putExtra("save_play_time", true)).create().startCommand(0, 1);
        waitFor(() -> shadowOf(saving.get()).getStopSelfId() == 1);
        saving.destroy();

        // The child's 90 minutes today are already used, so each start shows the limit reminder.
        PreferenceStore.savePlayDuration(app, "child01", 90);
        PreferenceStore.savePlayDurationSavedTime(app, "child01", System.currentTimeMillis());
        ServiceController<? extends Service> service = Robolectric.buildService(type, new Intent(app, type)
                .putExtra("uid", "child01").putExtra("limit_total_play_time", 90)).create();
        // the game logs the child in three times
        for (int start = 1; start <= 3; start++) {
            // An effectively final copy for the lambda below.
            int shown = start;
            service.startCommand(0, start);
            // Each start adds one shown dialog, counting the closed ones too.
            waitFor(() -> ShadowDialog.getShownDialogs().size() == shown);
        }
        // Of the three shown, only the latest is still showing.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
        service.destroy();
    }

    @Test
    public void startedWithoutALoginItStopsOrShowsOneReminderAtATime() {
        startWithoutALogin(AntiAddictionService.class);
    }

    @Test
    public void theSdksOwnServiceStartedWithoutALoginStopsOrShowsOneReminderAtATime() {
        startWithoutALogin(com.dorvolin.sdk.services.AntiAddictionService.class);
    }

    @Test
    public void anAdultGetsNoService() {
        logInBornOn(LocalDate.now().minusYears(30).format(DateTimeFormatter.BASIC_ISO_DATE));
        assertEquals(0, loginResult.getUnderage());
        // No anti-addiction service is started for an adult.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
