/*
 * Robolectric tests for the real-name check at login and before payment. As these tests use
 * backend.setRealNameCheck, its first flag asks at login, its second asks before pay, and its
 * third makes the ask forced. idOfAge gives a number whose birth date is a known number of years
 * back, so the test knows the age the SDK should report. logIn and payUnverified bring a fresh
 * account up to the first ask.
 */
package com.dorvolin.sdk.module.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.dorvolin.sdk.module.login.activity.PageContainerActivity;
import com.dorvolin.sdk.module.pay.activity.PayActivity;
import com.dorvolin.sdk.utils.PreferenceStore;
import com.dorvolin.sdk.widget.dialog.CertificationDialog;
import com.dorvolin.sdk.widget.dialog.CertificationWarningDialog;
import com.dorvolin.template.SSWLSdkApi;
import com.dorvolin.template.bean.PayParam;
import com.dorvolin.test.SdkTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

public class CertificationTest extends SdkTestCase {

    /** An ID card number of someone who turns this old today. */
    private static String idOfAge(int years) {
        // BASIC_ISO_DATE writes yyyyMMdd. So idOfAge(10) is six fixed digits, then the date ten
        // years back, then four more digits, 18 characters in all.
        return "110101" + LocalDate.now().minusYears(years).format(DateTimeFormatter.BASIC_ISO_DATE) + "0011";
    }

    private PageContainerActivity logIn() {
        backend.addAccount("player01", "secret01", "");
        return loginWithAccount("player01", "secret01");
    }

    private String string(String name) {
        // Looks up a string resource by name, so each assertion compares against the app's own
        // text.
        return app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName()));
    }

    @Test
    public void atLoginTheRealNameIsAskedAndTheAgeReachesTheGame() {
        backend.setRealNameCheck(true, false, false);
        PageContainerActivity page = logIn();
        waitForPage(page, "certification_tag");
        type(page, "et_name", "张三");
        // A 14-character number is refused on screen with the idcard error toast, and no
        // verifyIdcard call is made.
        type(page, "et_idcard_num", "11010120150101");
        click(page, "btn_commit");
        assertEquals(string("com_dorvolin_toast_idcard_num_error"), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.calls("verifyIdcard").isEmpty());

        // With a ten-year-old's number, the result reports age 10 and underage 1, and the login
        // screen closes.
        type(page, "et_idcard_num", idOfAge(10));
        click(page, "btn_commit");
        waitFor(() -> loginResult != null);
        assertEquals("张三", backend.calls("verifyIdcard").get(0).get("name"));
        assertEquals(10, loginResult.getAge());
        assertEquals(1, loginResult.getUnderage());
        assertTrue(page.isFinishing());
    }

    @Test
    public void theSubmittedNumberIsKeptAndLeavingWhileItIsCheckedDoesNotCrash() {
        backend.setRealNameCheck(true, false, false);
        backend.addAccount("player01", "secret01", "");
        initSdk();
        SSWLSdkApi.getInstance().login(game);
        waitFor(() -> true);
        // The activity is built through a controller from the intent the game started, so the test
        // can pause, stop and destroy it itself.
        ActivityController<PageContainerActivity> screen =
                Robolectric.buildActivity(PageContainerActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        PageContainerActivity page = screen.get();
        loginWithAccount(page, "player01", "secret01");
        waitForPage(page, "certification_tag");
        type(page, "et_name", "张三");
        type(page, "et_idcard_num", idOfAge(30));
        click(page, "btn_commit");
        // while the check is under way the player edits the number, then leaves the screen
        type(page, "et_idcard_num", idOfAge(40));
        page.onBackPressed();
        screen.pause().stop().destroy();
        waitFor(() -> PreferenceStore.getSswlPreferences(app).getBoolean("is_verified", false));
        // The check completes even though the screen was destroyed. The stored number is the one
        // submitted, idOfAge(30), not the later edit.
        assertEquals(idOfAge(30), PreferenceStore.getSswlPreferences(app).getString("userinfo_idcard", ""));
    }

    @Test
    public void anUnforcedAskCanBeClosed() {
        backend.setRealNameCheck(true, false, false);
        PageContainerActivity page = logIn();
        waitForPage(page, "certification_tag");
        // Closing an unforced ask still completes the login, with age -1.
        click(page, "iv_close");
        waitFor(() -> loginResult != null);
        assertEquals(-1, loginResult.getAge());
    }

    @Test
    public void aForcedAskWarnsWhenClosedAndStays() {
        backend.setRealNameCheck(true, false, true);
        PageContainerActivity page = logIn();
        waitForPage(page, "certification_tag");
        click(page, "iv_close");
        // Closing a forced ask shows a warning instead of finishing. Choosing to certify dismisses
        // the warning and leaves the certification page resumed, with no login result.
        CertificationWarningDialog warning = shownDialog(CertificationWarningDialog.class);
        assertTrue(warning.isShowing());
        view(warning, "btn_certificate").performClick();
        assertFalse(warning.isShowing());
        assertTrue(page.getSupportFragmentManager().findFragmentByTag("certification_tag").isResumed());
        assertNull(loginResult);
    }

    private CertificationDialog payUnverified() {
        logIn();
        waitFor(() -> loginResult != null);
        // After login an order is placed with price 600. With the pay ask on, a
        // CertificationDialog appears before any order goes out.
        SSWLSdkApi.getInstance().pay(game, new PayParam().setPrice(600).setProductId("gem60").setProductName("60钻石")
                .setProductDesc("60颗钻石").setServerID("s1").setRoleID("r1001").setRoleName("勇者").setCpOrderId("cp0001"));
        waitFor(() -> shownDialog(CertificationDialog.class) != null);
        return shownDialog(CertificationDialog.class);
    }

    @Test
    public void beforePayTheRealNameIsAskedThenTheOrderGoesOn() {
        backend.setRealNameCheck(false, true, false);
        CertificationDialog ask = payUnverified();
        ((EditText) view(ask, "et_idcard_num")).setText(idOfAge(30));
        // With only the number filled in, the commit is refused with the name-empty toast.
        view(ask, "btn_commit").performClick();
        assertEquals(string("com_dorvolin_toast_name_empty"), ShadowToast.getTextOfLatestToast());

        ((EditText) view(ask, "et_name")).setText("李四");
        view(ask, "btn_commit").performClick();
        ((EditText) view(ask, "et_idcard_num")).setText(idOfAge(40));
        // The number was changed right after the valid commit, yet both the request and the saved
        // value carry idOfAge(30).
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        assertEquals(idOfAge(30), backend.calls("verifyIdcard").get(0).get("idcard"));
        assertEquals(idOfAge(30), PreferenceStore.getSswlPreferences(app).getString("userinfo_idcard", ""));
        assertFalse(ask.isShowing());
        // Once verified, the dialog closes and the order goes on to PayActivity.
        openStarted(game, PayActivity.class);
    }

    @Test
    public void aForcedPayAskCanOnlyBeLeftWithoutAnOrder() {
        backend.setRealNameCheck(false, true, true);
        CertificationDialog ask = payUnverified();
        // On a forced pay ask, close brings up the warning while the ask itself stays showing.
        view(ask, "iv_close").performClick();
        CertificationWarningDialog warning = shownDialog(CertificationWarningDialog.class);
        assertTrue(ask.isShowing());
        int shown = ShadowDialog.getShownDialogs().size();
        // Exit dismisses both dialogs and sends no payOrder request.
        view(warning, "btn_exit").performClick();
        assertFalse(warning.isShowing());
        assertFalse(ask.isShowing());
        // no order request was started (it would show its loading dialog at once)
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertTrue(backend.calls("payOrder").isEmpty());
    }
}
