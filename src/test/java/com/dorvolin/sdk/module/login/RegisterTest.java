/*
 * Register tests reached from account login. A new name and password send a reg request with
 * reg_type 0 and log the game in without the guest save page. The password is then kept for quick
 * login. Unchecking the terms box stops the request and shows a reminder toast.
 */
package com.dorvolin.sdk.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorvolin.sdk.module.login.activity.PageContainerActivity;
import com.dorvolin.sdk.utils.AccountStore;
import com.dorvolin.test.SdkTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class RegisterTest extends SdkTestCase {

    private PageContainerActivity openRegister() {
        PageContainerActivity page = openLogin();
        waitForPage(page, "choose_login_tag");
        click(page, "tv_account_login");
        waitForPage(page, "account_login_tag");
        click(page, "tv_register");
        waitForPage(page, "account_register_tag");
        // The form is filled in here, so each test only chooses what to click.
        type(page, "et_account", "newplayer1");
        type(page, "et_pwd", "secret01");
        return page;
    }

    @Test
    public void aNewAccountLogsTheGameInAndIsKeptForQuickLogin() {
        PageContainerActivity page = openRegister();
        click(page, "btn_register");
        waitFor(() -> loginResult != null);
        Map<String, String> reg = backend.calls("reg").get(0);
        assertEquals("newplayer1", reg.get("username"));
        assertEquals("secret01", reg.get("password"));
        assertEquals("0", reg.get("reg_type"));
        assertEquals("newplayer1", loginResult.getUserName());
        assertTrue(page.isFinishing());
        // The save page is not shown after a normal register.
        assertNull(page.getSupportFragmentManager().findFragmentByTag("save_guest_account_tag"));
        assertEquals("secret01", AccountStore.getAccounts(app).get("newplayer1"));
    }

    @Test
    public void withTheTermsUncheckedNothingIsSent() {
        PageContainerActivity page = openRegister();
        // The terms box starts checked, so this one click unchecks it.
        click(page, "cb_term");
        click(page, "btn_register");
        assertTrue(backend.calls("reg").isEmpty());
        assertEquals(page.getString(page.getResources().getIdentifier("com_dorvolin_toast_remind_read_term", "string", page.getPackageName())),
                ShadowToast.getTextOfLatestToast());
    }
}
