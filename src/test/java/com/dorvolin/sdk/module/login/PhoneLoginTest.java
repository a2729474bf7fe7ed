/*
 * Phone login tests. A valid number asks the server for an SMS code of type phone_login. The send
 * button then counts down sixty seconds and stays disabled meanwhile. The code read back from the
 * backend logs in, with the number as the user name. Leaving the page freezes the countdown text,
 * and on return the button is still disabled. A short number or an empty code is refused with a
 * toast, and nothing is sent.
 */
package com.dorvolin.sdk.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;

import com.dorvolin.sdk.module.login.activity.PageContainerActivity;
import com.dorvolin.test.SdkTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class PhoneLoginTest extends SdkTestCase {

    /**
     * An 11-digit number that passes the format check. The 7-digit 1380013 in the last test does
     * not pass.
     */
    private static final String PHONE = "13800138000";

    private PageContainerActivity openPhoneLogin() {
        PageContainerActivity page = openLogin();
        waitForPage(page, "choose_login_tag");
        click(page, "tv_phone_login");
        waitForPage(page, "phone_login_tag");
        return page;
    }

    @Test
    public void anSmsCodeLogsTheGameIn() {
        PageContainerActivity page = openPhoneLogin();
        Button send = view(page, "btn_send_vercode");
        type(page, "et_phone", PHONE);
        click(page, "btn_send_vercode");
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("phone_login", backend.calls("sms").get(0).get("type"));
        // the 60-second countdown ticks on the button, then frees it
        String shown = send.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After one second the text reads 59s or 58s, so a tick may fall on either side, and it
        // must have changed from the shown text.
        assertTrue(send.getText().toString().matches("5[89]s") && !shown.equals(send.getText().toString()));
        assertFalse(send.isEnabled());
        // After the remaining 59 seconds the countdown is over, and the button shows its idle text
        // and is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals("获取验证码", send.getText().toString());
        assertTrue(send.isEnabled());

        type(page, "et_vercode", backend.smsCode(PHONE));
        click(page, "btn_login");
        waitFor(() -> loginResult != null);
        assertEquals(PHONE, loginResult.getUserName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void leavingThePageStopsItsCountdownAndComingBackGoesOnWithIt() {
        PageContainerActivity page = openPhoneLogin();
        Button send = view(page, "btn_send_vercode");
        type(page, "et_phone", PHONE);
        click(page, "btn_send_vercode");
        waitFor(() -> !send.isEnabled());
        click(page, "iv_back");
        waitForPage(page, "choose_login_tag");
        String left = send.getText().toString();
        // The button held from the left page is not updated, so its text stays as it was.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(left, send.getText().toString());

        click(page, "tv_phone_login");
        waitForPage(page, "phone_login_tag");
        // The button is looked up again in the page now shown and is still disabled, so the
        // countdown carried over.
        assertFalse(((Button) view(page, "btn_send_vercode")).isEnabled());
    }

    @Test
    public void aBadPhoneOrAnEmptyCodeIsRefusedOnTheScreen() {
        PageContainerActivity page = openPhoneLogin();
        type(page, "et_phone", "1380013");
        click(page, "btn_send_vercode");
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        type(page, "et_phone", PHONE);
        click(page, "btn_login");
        assertEquals("验证码格式不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.calls("sms").isEmpty() && backend.calls("phoneLogin").isEmpty());
    }
}
