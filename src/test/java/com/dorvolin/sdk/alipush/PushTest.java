/*
 * Robolectric tests for push. The first test logs in with a name and password and checks that the
 * push service's device id is sent in the server's setUserDeviceId call. The second test opens
 * PopupActivity the way a notification would, through an intent with a title, a summary and an
 * extraMap JSON string, and checks where it leads.
 */
package com.dorvolin.sdk.alipush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.dorvolin.sdk.module.login.activity.PageContainerActivity;
import com.dorvolin.test.SdkTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PushTest extends SdkTestCase {

    /** The notification as the push SDK hands it to PopupActivity. */
    private PopupActivity openNotification(String extraMap) {
        Intent intent = new Intent(app, PopupActivity.class).putExtra("title", "新活动")
                .putExtra("summary", "今晚八点开启").putExtra("extraMap", extraMap);
        return Robolectric.buildActivity(PopupActivity.class, intent).setup().get();
    }

    @Test
    public void thePushDeviceIdReachesTheServerAfterLogin() {
        backend.addAccount("player01", "secret01", "");
        PageContainerActivity page = openLogin();
        waitForPage(page, "choose_login_tag");
        click(page, "tv_account_login");
        waitForPage(page, "account_login_tag");
        // No device id has been sent before the login click, so the later call is tied to the
        // login.
        assertTrue(backend.calls("setUserDeviceId").isEmpty());
        type(page, "actv_account", "player01");
        type(page, "et_pwd", "secret01");
        click(page, "btn_login");
        // The test waits for both the login result and the setUserDeviceId call, because each is
        // needed before asserting.
        waitFor(() -> loginResult != null && !backend.calls("setUserDeviceId").isEmpty());
        String deviceId = PushServiceFactory.getCloudPushService().getDeviceId();
        assertFalse(deviceId.isEmpty());
        assertEquals(deviceId, backend.calls("setUserDeviceId").get(0).get("device_id"));
    }

    @Test
    public void aNotificationOpensItsUrlOrElseTheGame() {
        String url = backend.url() + "/h5/event";
        // When extraMap has a url key, the popup loads that url in its web view and stays open.
        PopupActivity popup = openNotification("{\"url\":\"" + url + "\"}");
        assertEquals(url, shadowOf((WebView) view(popup, "wv")).getLastLoadedUrl());
        assertFalse(popup.isFinishing());

        // When extraMap is empty, the popup starts GameActivity and finishes itself instead.
        popup = openNotification("{}");
        assertEquals(GameActivity.class.getName(), shadowOf(popup).getNextStartedActivity().getComponent().getClassName());
        assertTrue(popup.isFinishing());
    }
}
