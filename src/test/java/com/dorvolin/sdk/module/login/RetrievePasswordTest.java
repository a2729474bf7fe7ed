/*
 * Tests the password-retrieval pages end to end against the test backend. openRetrieve adds an
 * account tied to PHONE and walks from the choose-login page through account login to the retrieve
 * page. sendCode builds on it by requesting the SMS code. The tests then drive the code check, the
 * second page that sets a new password, the back button's effect on the send-code countdown, and
 * the online-service link. All pages are stacked in one PageContainerActivity, so a page's views
 * are looked up through its fragment tag.
 */
package com.dorvolin.sdk.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvolin.sdk.module.login.activity.PageContainerActivity;
import com.dorvolin.sdk.utils.AccountStore;
import com.dorvolin.test.SdkTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class RetrievePasswordTest extends SdkTestCase {

    /**
     * The same number is stored on the account and typed into the page, so backend.smsCode(PHONE)
     * finds the code that was sent.
     */
    private static final String PHONE = "13800138000";

    /**
     * Each waitForPage must come before the next click, because the view being clicked lives in
     * the page that has just been shown.
     */
    private PageContainerActivity openRetrieve() {
        backend.addAccount("player01", "secret01", PHONE);
        PageContainerActivity page = openLogin();
        waitForPage(page, "choose_login_tag");
        click(page, "tv_account_login");
        waitForPage(page, "account_login_tag");
        click(page, "tv_retrieve_pwd");
        waitForPage(page, "retrieve_pwd_tag");
        return page;
    }

    /** Opens the page and has the SMS code sent to PHONE. */
    private PageContainerActivity sendCode() {
        PageContainerActivity page = openRetrieve();
        type(page, "et_phone", PHONE);
        click(page, "btn_send_vercode");
        // The send button turning disabled is taken as the sign that the request went through and
        // the countdown started.
        waitFor(() -> !view(page, "btn_send_vercode").isEnabled());
        return page;
    }

    /** The view with this resource name in the page shown under this tag (pages are stacked here). */
    @SuppressWarnings("unchecked")
    private static <T extends View> T in(PageContainerActivity page, String tag, String id) {
        // The lookup goes through the fragment rather than the activity because stacked pages
        // reuse ids such as et_pwd and btn_confirm. A tag with no fragment makes getView throw a
        // NullPointerException.
        return (T) page.getSupportFragmentManager().findFragmentByTag(tag).getView()
                .findViewById(page.getResources().getIdentifier(id, "id", page.getPackageName()));
    }

    private static void clickIn(PageContainerActivity page, String tag, String id) {
        in(page, tag, id).performClick();
        // Idling the main looper runs whatever the click posted, so a toast or page change can be
        // asserted straight after.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anSmsCodeLetsThePlayerSetANewPasswordAndLogIn() {
        PageContainerActivity page = sendCode();
        type(page, "et_vercode", backend.smsCode(PHONE));
        click(page, "btn_confirm");
        waitForPage(page, "retrieve_pwd2_tag");
        assertEquals("请为账号 player01 设置新密码", ((TextView) in(page, "retrieve_pwd2_tag", "tv_tips")).getText().toString());
        EditText pwd = in(page, "retrieve_pwd2_tag", "et_pwd");
        // The short password must be rejected with a toast while the page stays put; only the
        // second attempt with "newpass1" moves on.
        pwd.setText("abc");
        clickIn(page, "retrieve_pwd2_tag", "btn_confirm");
        assertEquals("密码格式不正确", ShadowToast.getTextOfLatestToast());
        pwd.setText("newpass1");
        clickIn(page, "retrieve_pwd2_tag", "btn_confirm");

        waitForPage(page, "account_login_tag");
        assertEquals("player01", ((TextView) in(page, "account_login_tag", "actv_account")).getText().toString());
        // Besides returning to account login with the name filled in, the new password must be
        // saved in AccountStore under that account.
        assertEquals("newpass1", AccountStore.getAccounts(app).get("player01"));
        ((EditText) in(page, "account_login_tag", "et_pwd")).setText("newpass1");
        clickIn(page, "account_login_tag", "btn_login");
        waitFor(() -> loginResult != null);
        assertEquals("player01", loginResult.getUserName());
    }

    @Test
    public void aWrongCodeGoesNoFurther() {
        PageContainerActivity page = sendCode();
        // This guarantees a code that differs from the real one: if the backend's code happens to
        // be 000000, 111111 is typed instead.
        type(page, "et_vercode", "000000".equals(backend.smsCode(PHONE)) ? "111111" : "000000");
        click(page, "btn_confirm");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // No fragment under this tag means the second page was never pushed.
        assertNull(page.getSupportFragmentManager().findFragmentByTag("retrieve_pwd2_tag"));
    }

    @Test
    public void leavingThePageStopsItsCountdown() {
        PageContainerActivity page = sendCode();
        Button send = view(page, "btn_send_vercode");
        // The button is held from before leaving, so its label can still be read once the page is
        // gone.
        click(page, "iv_back");
        waitForPage(page, "account_login_tag");
        String left = send.getText().toString();
        // Five seconds of main-looper time would change the label of a running countdown, so an
        // unchanged label shows it was stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(left, send.getText().toString());
    }

    @Test
    public void theOnlineServiceLinkOpensTheServersPage() {
        PageContainerActivity page = openRetrieve();
        click(page, "tv_online_service");
        waitForPage(page, "webview_tag");
        assertEquals(backend.url() + "/h5/kefu", shadowOf((WebView) view(page, "wv")).getLastLoadedUrl());
    }
}
