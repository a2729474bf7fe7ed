/*
 * Tests the dialogs the SDK shows around login: the announcement dialogs before and after login,
 * and the bind-phone prompt. logIn performs a first login through the account page, and logInAgain
 * logs in through the saved token and waits for a new event. shown scans Robolectric's record of
 * dialogs for a showing one of a type, and waitForDialog waits until it appears.
 * bindPhoneDialogOnASecondLogin checks there is no prompt on the first login and returns the one
 * shown on the second.
 */
package com.dorvolin.sdk.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.dorvolin.sdk.module.login.activity.PageContainerActivity;
import com.dorvolin.sdk.utils.PreferenceStore;
import com.dorvolin.template.SSWLSdkApi;
import com.dorvolin.test.SdkTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class NoticeAndBindPhoneDialogTest extends SdkTestCase {

    /** The game's login call and the player's account login, after init. */
    private void logIn() {
        SSWLSdkApi.getInstance().login(game);
        waitFor(() -> true);
        PageContainerActivity page = openStarted(game, PageContainerActivity.class);
        loginWithAccount(page, "player01", "secret01");
        waitFor(() -> loginResult != null);
    }

    /** The game's login call on a later start: the saved token logs the player in. */
    private void logInAgain() {
        // Events are counted first, so the wait ends on this login's event and not on an earlier
        // one.
        int logins = events.size();
        SSWLSdkApi.getInstance().login(game);
        waitFor(() -> true);
        openStarted(game, PageContainerActivity.class);
        waitFor(() -> events.size() > logins);
    }

    private static <T extends Dialog> T shown(Class<T> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // ShadowDialog keeps dialogs after they are dismissed, so only a dialog that is still
            // showing counts.
            if (type.isInstance(d) && d.isShowing()) return type.cast(d);
        }
        return null;
    }

    private <T extends Dialog> T waitForDialog(Class<T> type) {
        waitFor(() -> shown(type) != null);
        return shown(type);
    }

    /**
     * This is an overload of click for dialog views.
     */
    private void click(Dialog dialog, String id) {
        view(dialog, id).performClick();
        waitFor(() -> true);
    }

    private String string(String name) {
        // The string is read by resource name, so the assertions compare against whatever text the
        // SDK ships.
        return app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName()));
    }

    private BindPhoneDialog bindPhoneDialogOnASecondLogin() {
        backend.setBindPhonePrompt(true);
        backend.addAccount("player01", "secret01", "");
        initSdk();
        logIn();
        // A player without a phone is not prompted on the first login, only on the later one.
        assertNull(shown(BindPhoneDialog.class));
        logInAgain();
        return waitForDialog(BindPhoneDialog.class);
    }

    @Test
    public void noticesShowBeforeAndAfterLogin() {
        backend.setLoginNotice("维护公告", "今晚维护");
        backend.setGameNotice("新服开启", "欢迎", 2);
        backend.addAccount("player01", "secret01", "");
        initSdk();
        // The before-login notice appears after init alone, with no login.
        AnnouncementDialog before = waitForDialog(AnnouncementDialog.class);
        WebView page = view(before, "wv");
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(backend.url() + "/h5/login_before_notice?platform=android&app_id="));
        click(before, "btn_know");
        assertFalse(before.isShowing());

        logIn();
        AnnouncementDialog after = waitForDialog(AnnouncementDialog.class);
        page = view(after, "wv");
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(backend.url() + "/h5/login_after_notice?"));
        // The token is checked between two & signs, so it must be a whole parameter in the middle
        // of the query.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("&token=" + loginResult.getToken() + "&"));
        // two pages: "next" turns to the second, then "know" closes
        Button button = view(after, "btn_know");
        assertEquals(string("com_dorvolin_btn_next"), button.getText().toString());
        click(after, "btn_know");
        // With two pages, the first press loads nextPage('1') into the same web view instead of
        // closing, and the label switches from next to know.
        assertEquals("javascript:nextPage('1')", shadowOf(page).getLastLoadedUrl());
        assertEquals(string("com_dorvolin_btn_know"), button.getText().toString());
        click(after, "btn_know");
        assertFalse(after.isShowing());
    }

    @Test
    public void aReturningPlayerWithoutAPhoneIsAskedToBindOne() {
        BindPhoneDialog dialog = bindPhoneDialogOnASecondLogin();
        ((EditText) view(dialog, "et_phone")).setText("13800001111");
        click(dialog, "btn_vercode");
        // The code is read only once the backend has issued one for this number.
        waitFor(() -> backend.smsCode("13800001111") != null);
        ((EditText) view(dialog, "et_vercode")).setText(backend.smsCode("13800001111"));
        click(dialog, "btn_bind");
        waitFor(() -> !dialog.isShowing());
        assertEquals("13800001111", backend.calls("bindPhone").get(0).get("phone"));
    }

    @Test
    public void aWrongPhoneOrCodeDoesNotBind() {
        BindPhoneDialog dialog = bindPhoneDialogOnASecondLogin();
        ((EditText) view(dialog, "et_phone")).setText("1380000");
        click(dialog, "btn_vercode");
        assertEquals(string("com_dorvolin_toast_phone_error"), ShadowToast.getTextOfLatestToast());
        // A seven-digit number is rejected locally with a toast, and no sms call reaches the
        // backend.
        assertTrue(backend.calls("sms").isEmpty());

        ((EditText) view(dialog, "et_phone")).setText("13800001111");
        ((EditText) view(dialog, "et_vercode")).setText("000000");
        click(dialog, "btn_bind");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void aPlayerWithABoundPhoneIsNotAsked() {
        backend.setBindPhonePrompt(true);
        backend.addAccount("player01", "secret01", "13800001111");
        initSdk();
        logIn();
        // The first login stores this flag, and the later login shows no prompt for a player with
        // a bound phone.
        assertTrue(PreferenceStore.getSswlPreferences(app).getBoolean("is_open_complete_user_info", false));
        logInAgain();
        assertNull(shown(BindPhoneDialog.class));
    }
}
