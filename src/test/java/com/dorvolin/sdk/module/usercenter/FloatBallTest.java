/*
 * Tests the floating ball that login adds to the game's window. logInAndFindTheBall logs in and
 * picks the ball out of the views the window manager holds, recognising it by its menu container.
 * Helpers send raw touch events to the logo, and openedUrl clicks a menu item and reads the URL
 * from the activity it starts. The tests cover the menu URLs, the unread-notice dot following the
 * backend, H5UrlBuilder with missing stored entries, the logo's hide animation, and dragging.
 */
package com.dorvolin.sdk.module.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.webkit.WebView;

import com.dorvolin.sdk.module.common.fragment.WebViewFragment;
import com.dorvolin.sdk.module.login.activity.PageContainerActivity;
import com.dorvolin.sdk.net.request.H5IndexRequest;
import com.dorvolin.sdk.utils.H5UrlBuilder;
import com.dorvolin.sdk.utils.PreferenceStore;
import com.dorvolin.test.SdkTestCase;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

public class FloatBallTest extends SdkTestCase {

    /**
     * Set by logInAndFindTheBall; it stays null if no window view holds ll_item_container, and
     * later lookups on it would throw.
     */
    private View ball;

    private void logInAndFindTheBall() {
        backend.addAccount("player01", "secret01", "");
        PageContainerActivity page = loginWithAccount("player01", "secret01");
        waitFor(() -> loginResult != null);
        // The loop checks every view added to the game's window; if several hold the container,
        // the last one wins.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews()) {
            if (v.findViewById(id("ll_item_container")) != null) {
                ball = v;
            }
        }
    }

    private int id(String name) {
        return game.getResources().getIdentifier(name, "id", game.getPackageName());
    }

    /** A tap on the logo, as the player's finger gives it. */
    private void tapLogo() {
        View logo = ball.findViewById(id("iv_logo"));
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same moment and spot make a tap with no movement or delay.
        logo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        logo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        waitFor(() -> true);
    }

    private static void touch(View logo, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        logo.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private String openedUrl(String item) {
        ball.findViewById(id(item)).performClick();
        // getNextStartedActivity removes the intent it returns, so each call reads the activity
        // started by this click.
        return shadowOf(game).getNextStartedActivity().getStringExtra(WebViewFragment.KEY_URL);
    }

    @Test
    public void theMenuOpensTheUserCenterPages() {
        logInAndFindTheBall();
        tapLogo();
        assertEquals(View.VISIBLE, ball.findViewById(id("ll_item_container")).getVisibility());
        // Each menu URL must begin with the H5 index URL plus "?", end with &index=<page>, and
        // carry the login token.
        String index = new H5IndexRequest(app).getUrl() + "?";
        String[][] pages = {{"ll_account", "account"}, {"ll_cs", "cs"}, {"ll_gift", "gift"}, {"ll_notice", "notice"}};
        for (String[] page : pages) {
            String url = openedUrl(page[0]);
            assertTrue(url, url.startsWith(index) && url.endsWith("&index=" + page[1]));
            assertTrue(url, url.contains("token=" + loginResult.getToken()));
        }
        // the page the player sees
        ball.findViewById(id("ll_gift")).performClick();
        UserCenterActivity center = openStarted(game, UserCenterActivity.class);
        waitForPage(center, "webview_tag");
        assertTrue(shadowOf((WebView) view(center, "wv")).getLastLoadedUrl().endsWith("&index=gift"));
    }

    @Test
    public void theUnreadDotFollowsTheServerUntilTheNoticesAreOpened() {
        backend.setUnreadNotice(true);
        logInAndFindTheBall();
        View dot = ball.findViewById(id("iv_notice"));
        tapLogo();
        // The selected state of iv_notice is the unread dot; it is set asynchronously after the
        // tap, hence the wait.
        waitFor(dot::isSelected);
        ball.findViewById(id("iv_dismiss")).performClick();
        assertEquals(View.GONE, ball.findViewById(id("ll_item_container")).getVisibility());

        // Switching the backend flag between taps shows that the dot is refetched each time the
        // menu opens.
        backend.setUnreadNotice(false);
        tapLogo();
        waitFor(() -> !dot.isSelected());
        backend.setUnreadNotice(true);
        ball.findViewById(id("iv_dismiss")).performClick();
        tapLogo();
        waitFor(dot::isSelected);
        // opening the notices clears the dot at once
        assertTrue(openedUrl("ll_notice").endsWith("&index=notice"));
        // No wait here: opening the notices must clear the dot immediately.
        assertFalse(dot.isSelected());
    }

    @Test
    public void aMissingUserCentreEntryGivesNoUrl() {
        initSdk();
        SharedPreferences stored = PreferenceStore.getSswlPreferences(app);
        // Init fills the stored "account" entry, so the wait ends once the URLs can be built.
        waitFor(() -> !stored.getString("account", "").isEmpty());
        H5UrlBuilder urls = H5UrlBuilder.getInstance();
        assertTrue(urls.getAccountCenterUrl(game, "ball").endsWith("&from=ball"));
        // entries the server left out or cut short
        stored.edit().remove("service").remove("gift").putString("account", backend.url() + "/h5/account?platform=&app_id=").commit();
        assertEquals("", urls.getServiceUrl(game));
        assertEquals("", urls.getGiftUrl(game));
        assertEquals("", urls.getAccountCenterUrl(game, "ball"));
    }

    @Test
    public void aShownLogoIsNotTurnedBackAndACancelledTouchLetsItHideAgain() {
        logInAndFindTheBall();
        View logo = ball.findViewById(id("iv_logo"));
        touch(logo, MotionEvent.ACTION_DOWN, 10, 500);
        // A press on a logo already shown must not start an animation.
        assertNull(logo.getAnimation());
        touch(logo, MotionEvent.ACTION_CANCEL, 10, 500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After a cancelled touch and three seconds, an AnimationSet on the logo shows it was set
        // to hide again.
        assertTrue(logo.getAnimation() instanceof AnimationSet);
    }

    @Test
    public void theDraggedLogoKeepsUpWithAFingerMovingInHalfPixels() {
        logInAndFindTheBall();
        View logo = ball.findViewById(id("iv_logo"));
        // This is the ball window's y before the drag; the drag is measured from it.
        int y = ((WindowManager.LayoutParams) ball.getLayoutParams()).y;
        touch(logo, MotionEvent.ACTION_DOWN, 10, 500);
        // Forty moves of half a pixel add up to 20 pixels. If each step were truncated to whole
        // pixels the ball would not move, so y + 20 shows the fractions are accumulated.
        for (int i = 1; i <= 40; i++) {
            touch(logo, MotionEvent.ACTION_MOVE, 10, 500 + i * 0.5f);
        }
        assertEquals(y + 20, ((WindowManager.LayoutParams) ball.getLayoutParams()).y);
    }
}
