/*
 * Checks MyWebView against Robolectric's shadow clients: the title reported by its chrome client
 * becomes the view's title, and a started, redirected and finished page leaves no loading dialog
 * still showing.
 */
package com.dorvolin.sdk.widget.x5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebViewClient;

import com.dorvolin.sdk.callback2.X5WebViewListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyWebViewTest {

    /**
     * The listener is passed as null, so these tests need none of its callbacks.
     */
    private final MyWebView web = new MyWebView(Robolectric.buildActivity(Activity.class).setup().get(), (X5WebViewListener) null);

    @Test
    public void theTitleIsThePagesTitle() {
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "活动公告");
        assertEquals("活动公告", web.getTitle());
    }

    @Test
    public void aRedirectLeavesNoLoadingDialogBehind() {
        web.setShowLoading(true);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Two page starts before one finish form a redirect; any loading dialog shown for either
        // start must be closed once the last page finishes.
        client.onPageStarted(web, "https://a.example/", null);
        client.onPageStarted(web, "https://b.example/", null);
        client.onPageFinished(web, "https://b.example/");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }
}
