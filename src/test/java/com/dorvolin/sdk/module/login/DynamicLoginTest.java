/*
 * Tests the second login step. After a right password, when the server asks for a dynamic
 * password, the screen moves to the dynamic login page with no result yet. The key typed on that
 * page then decides whether the login completes.
 */
package com.dorvolin.sdk.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorvolin.sdk.module.login.activity.PageContainerActivity;
import com.dorvolin.test.SdkTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class DynamicLoginTest extends SdkTestCase {

    /** The server asks for a dynamic password: the first login step ends on its page. */
    private PageContainerActivity loginAskingForKey() {
        backend.addAccount("player01", "secret01", "");
        backend.setDynamicPassword("246810");
        PageContainerActivity page = loginWithAccount("player01", "secret01");
        waitForPage(page, "dynamic_login_tag");
        assertNull(loginResult);
        return page;
    }

    @Test
    public void theRightKeyFinishesTheLogin() {
        PageContainerActivity page = loginAskingForKey();
        type(page, "et_dynamic_code", "246810");
        click(page, "btn_confirm");
        waitFor(() -> loginResult != null);
        assertEquals("player01", loginResult.getUserName());
        // The typed key is sent as the key parameter of verifyDynamicPassword.
        assertEquals("246810", backend.calls("verifyDynamicPassword").get(0).get("key"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aWrongKeyDoesNotLogIn() {
        PageContainerActivity page = loginAskingForKey();
        type(page, "et_dynamic_code", "135790");
        click(page, "btn_confirm");
        // A wrong key shows the server's error text, and the page stays open.
        waitFor(() -> "动态密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(loginResult);
        assertFalse(page.isFinishing());
    }
}
