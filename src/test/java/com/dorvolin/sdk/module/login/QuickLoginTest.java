/*
 * Quick login tests. With saved accounts, the login screen opens on the quick login page, showing
 * the account saved last and logging in with its stored password. A stale stored password falls
 * back to account login with the name filled in. A token kept from an earlier login is sent to
 * checkToken, so the next login needs no page. A token the server refuses leads to the choose
 * page.
 */
package com.dorvolin.sdk.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dorvolin.sdk.module.login.activity.PageContainerActivity;
import com.dorvolin.sdk.utils.AccountStore;
import com.dorvolin.sdk.utils.PreferenceStore;
import com.dorvolin.template.SSWLSdkApi;
import com.dorvolin.test.SdkTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class QuickLoginTest extends SdkTestCase {

    /** Two accounts saved on this device, player01 the latest. */
    private PageContainerActivity openQuickLogin() {
        backend.addAccount("player01", "secret01", "");
        backend.addAccount("player02", "secret02", "");
        // player02 is saved first, so player01, saved last, is the account the page shows.
        AccountStore.saveAccount(app, "player02", "secret02");
        AccountStore.saveAccount(app, "player01", "secret01");
        PageContainerActivity page = openLogin();
        waitForPage(page, "quick_login_tag");
        return page;
    }

    @Test
    public void theLatestSavedAccountLogsInWithItsStoredPassword() {
        PageContainerActivity page = openQuickLogin();
        assertEquals("player01", ((EditText) view(page, "et_account")).getText().toString());
        click(page, "btn_login");
        waitFor(() -> loginResult != null);
        assertEquals("secret01", backend.calls("login").get(0).get("password"));
        assertEquals("player01", loginResult.getUserName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void aPasswordChangedElsewhereOpensAccountLoginWithTheName() {
        // Only oldpass1 is stored on the device, while the server expects secret01.
        AccountStore.saveAccount(app, "player01", "oldpass1");
        backend.addAccount("player01", "secret01", "");
        PageContainerActivity page = openLogin();
        waitForPage(page, "quick_login_tag");
        click(page, "btn_login");
        waitForPage(page, "account_login_tag");
        assertEquals("player01", ((EditText) view(page, "actv_account")).getText().toString());
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(loginResult);
    }

    @Test
    public void nextTimeTheSavedTokenLogsInWithoutAPage() {
        click(openQuickLogin(), "btn_login");
        waitFor(() -> loginResult != null);
        String token = loginResult.getToken();
        // The result is cleared so that the wait below sees only the second login's result.
        loginResult = null;
        SSWLSdkApi.getInstance().login(game);
        waitFor(() -> true);
        PageContainerActivity again = openStarted(game, PageContainerActivity.class);
        waitFor(() -> loginResult != null);
        assertEquals("player01", backend.calls("checkToken").get(0).get("username"));
        assertEquals(token, backend.calls("checkToken").get(0).get("token"));
        assertEquals("player01", loginResult.getUserName());
        // There is still only one login call, because the second login used the token and not the
        // password.
        assertEquals(1, backend.calls("login").size());
        // No page was pushed onto the back stack, and the activity finished by itself.
        assertEquals(0, again.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(again.isFinishing());
    }

    @Test
    public void aRefusedTokenFallsBackToThePages() {
        // Only a token is stored, with no saved account, so once checkToken refuses it the choose
        // page is shown.
        PreferenceStore.saveToken(app, "player01", "expired0");
        PageContainerActivity page = openLogin();
        waitForPage(page, "choose_login_tag");
        assertEquals("expired0", backend.calls("checkToken").get(0).get("token"));
        assertNull(loginResult);
        assertFalse(page.isFinishing());
    }
}
