/*
 * Guest login tests. The guest button opens the register page prefilled with a name from
 * guestUsernameCreate, and registering shows that name and its password on a save page. The game
 * is entered either by a button or when a countdown ends. One test rebuilds the activity from a
 * parcelled saved state and checks that the save page comes back. Another checks that the guest
 * button is hidden once an account is saved.
 */
package com.dorvolin.sdk.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvolin.sdk.module.login.activity.PageContainerActivity;
import com.dorvolin.sdk.utils.AccountStore;
import com.dorvolin.template.SSWLSdkApi;
import com.dorvolin.test.SdkTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class GuestLoginTest extends SdkTestCase {

    /** Guest button, then register the prefilled form; returns the name the server made. */
    private String registerAsGuest(PageContainerActivity page) {
        waitForPage(page, "choose_login_tag");
        click(page, "tv_guest_login");
        waitForPage(page, "account_register_tag");
        // The name is read before registering, because the prefilled value is what the reg request
        // must carry.
        String name = ((EditText) view(page, "et_account")).getText().toString();
        click(page, "btn_register");
        waitForPage(page, "save_guest_account_tag");
        return name;
    }

    @Test
    public void theGeneratedAccountIsShownThenTheGameIsEntered() {
        PageContainerActivity page = openLogin();
        String name = registerAsGuest(page);
        // The password is taken from the recorded reg request and then compared with the save
        // page's text.
        String password = backend.calls("reg").get(0).get("password");
        assertEquals(1, backend.calls("guestUsernameCreate").size());
        assertEquals(name, backend.calls("reg").get(0).get("username"));
        assertEquals("账号：" + name, ((TextView) view(page, "tv_account")).getText().toString());
        assertEquals("密码：" + password, ((TextView) view(page, "tv_pwd")).getText().toString());
        // There is no result yet, because the save page holds the login until the player enters or
        // the countdown ends.
        assertNull(loginResult);
        click(page, "btn_enter");
        waitFor(() -> loginResult != null);
        assertEquals(name, loginResult.getUserName());
        assertTrue(page.isFinishing());
        assertEquals(password, AccountStore.getAccounts(app).get(name));
    }

    @Test
    public void theCountdownEntersTheGame() {
        PageContainerActivity page = openLogin();
        String name = registerAsGuest(page);
        // Advancing the main looper five seconds lets the countdown end without a click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> loginResult != null);
        assertEquals(name, loginResult.getUserName());
    }

    @Test
    public void theGuestAccountPageComesBackAfterTheSystemRestoresIt() {
        initSdk();
        SSWLSdkApi.getInstance().login(game);
        waitFor(() -> true);
        Intent intent = shadowOf(game).getNextStartedActivity();
        ActivityController<PageContainerActivity> first = Robolectric.buildActivity(PageContainerActivity.class, intent).setup();
        String name = registerAsGuest(first.get());
        // the system keeps the page's state as a parcel and later builds the page again from it
        Bundle saved = new Bundle();
        // State is saved after pause and stop. The bundle is then written to a parcel and read
        // back, so only state that survives parcelling is kept.
        first.pause().stop().saveInstanceState(saved);
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The second activity is set up with the restored bundle and must show the save page again
        // with the same name.
        PageContainerActivity page = Robolectric.buildActivity(PageContainerActivity.class, intent)
                .setup(Bundle.CREATOR.createFromParcel(parcel)).get();
        waitForPage(page, "save_guest_account_tag");
        assertEquals("账号：" + name, ((TextView) view(page, "tv_account")).getText().toString());
    }

    @Test
    public void withASavedAccountThereIsNoGuestButton() {
        AccountStore.saveAccount(app, "player01", "secret01");
        PageContainerActivity page = openLogin();
        waitForPage(page, "quick_login_tag");
        click(page, "tv_other_login");
        waitForPage(page, "choose_login_tag");
        // isShown is false when the view or one of its parents is not visible.
        assertFalse(view(page, "tv_guest_login").isShown());
    }
}
