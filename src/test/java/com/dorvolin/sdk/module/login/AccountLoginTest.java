/*
 * Account login tests. The right name and password give a result with that name and a token, close
 * the screen and keep the password in AccountStore. A wrong password shows the server's message
 * and leaves the screen open. A name the local rules refuse, such as ab, never reaches a login
 * call.
 */
package com.dorvolin.sdk.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorvolin.sdk.module.login.activity.PageContainerActivity;
import com.dorvolin.sdk.utils.AccountStore;
import com.dorvolin.test.SdkTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AccountLoginTest extends SdkTestCase {

    @Test
    public void nameAndPasswordLogTheGameIn() {
        backend.addAccount("player01", "secret01", "");
        PageContainerActivity page = loginWithAccount("player01", "secret01");
        waitFor(() -> loginResult != null);
        assertEquals("player01", loginResult.getUserName());
        // The login request carried the typed user name.
        assertEquals(backend.calls("login").get(0).get("username"), "player01");
        assertFalse(loginResult.getToken().isEmpty());
        assertTrue(page.isFinishing());
        // kept for quick login next time
        assertEquals("secret01", AccountStore.getAccounts(app).get("player01"));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndNoLogin() {
        backend.addAccount("player01", "secret01", "");
        PageContainerActivity page = loginWithAccount("player01", "wrong999");
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(loginResult);
        assertFalse(page.isFinishing());
    }

    @Test
    public void aNameTheRulesRejectIsNotSent() {
        PageContainerActivity page = loginWithAccount("ab", "secret01");
        // The refusal happens before any request, so the backend has no login call and the
        // account-error string is shown in a toast.
        assertTrue(backend.calls("login").isEmpty());
        assertEquals(page.getString(page.getResources().getIdentifier("com_dorvolin_toast_account_error", "string", page.getPackageName())),
                ShadowToast.getTextOfLatestToast());
    }
}
