/*
 * Logs a player in, logs out, and checks that the game hears the logout, the float ball view
 * leaves the game's window and the stored token is emptied. A later login must then show the login
 * pages again, not check the old token.
 */
package com.dorvolin.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dorvolin.sdk.module.login.activity.PageContainerActivity;
import com.dorvolin.sdk.utils.PreferenceStore;
import com.dorvolin.test.SdkTestCase;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

public class LogoutTest extends SdkTestCase {

    /** Whether the float ball is in the game's window. */
    private boolean floatBallShown() {
        int id = app.getResources().getIdentifier("ll_item_container", "id", app.getPackageName());
        ShadowWindowManagerImpl windows = Shadow.extract(game.getWindowManager());
        return windows.getViews().stream().anyMatch((View v) -> v.findViewById(id) != null);
    }

    @Test
    public void logoutTellsTheGameHidesTheBallAndForgetsTheLogin() {
        backend.addAccount("player01", "secret01", "");
        loginWithAccount("player01", "secret01");
        waitFor(() -> loginResult != null);
        assertTrue(floatBallShown());

        // Logout is asked for only after the login result arrived and the ball was shown.
        SSWLSdkApi.getInstance().logout(game);
        waitFor(() -> events.contains("logout"));
        assertFalse(floatBallShown());
        assertEquals("", PreferenceStore.getToken(app));

        // the next login shows the pages and does not log in by itself
        SSWLSdkApi.getInstance().login(game);
        waitFor(() -> true);
        PageContainerActivity page = openStarted(game, PageContainerActivity.class);
        waitForPage(page, "quick_login_tag");
        // No checkToken call proves the SDK did not try the forgotten token on its own.
        assertTrue(backend.calls("checkToken").isEmpty());
        // Only one login event precedes the logout, so the second login produced none.
        assertEquals("[initSuccess, login:10001, logout]", events.toString());
    }
}
