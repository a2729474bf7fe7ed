/*
 * Tests the SDK's pay call end to end. logIn creates a logged-in player. buy calls pay with a
 * fixed order, takes the PayActivity intent the game would start, builds it into payPage, and
 * returns the parameters the backend received for payOrder. close taps the close button and runs
 * the activity down, after which the result reaches the game as an event. buy must run before
 * close, since close works on payPage.
 */
package com.dorvolin.sdk.module.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.dorvolin.sdk.module.pay.activity.PayActivity;
import com.dorvolin.template.SSWLSdkApi;
import com.dorvolin.template.bean.PayParam;
import com.dorvolin.template.bean.RoleParam;
import com.dorvolin.template.util.UserStore;
import com.dorvolin.test.SdkTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

public class PayTest extends SdkTestCase {

    /**
     * Set by buy and used afterwards by close and by the assertions on the intent.
     */
    private ActivityController<PayActivity> payPage;

    private void logIn() {
        backend.addAccount("player01", "secret01", "");
        loginWithAccount("player01", "secret01");
        waitFor(() -> loginResult != null);
    }

    /** The game sells 3 × 9.90 yuan of gems; returns the order the server got, once the pay page is open. */
    private Map<String, String> buy() {
        // Price 990 with count 3 is 2970, which the server receives as money "29.7", matching the
        // 3 × 9.90 yuan in the comment above.
        SSWLSdkApi.getInstance().pay(game, new PayParam().setPrice(990).setCount(3).setProductId("gem60")
                .setProductName("60钻石").setProductDesc("60颗钻石").setServerID("s7").setRoleID("r1001")
                .setRoleName("勇者").setCpOrderId("cp0001").setExtend("ext1"));
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        // Robolectric only records started activities, so the intent is taken and built by hand;
        // setup brings it to resumed.
        payPage = Robolectric.buildActivity(PayActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        return backend.calls("payOrder").get(0);
    }

    /** The player closes the pay page. */
    private void close() {
        click(payPage.get(), "iv_close");
        assertTrue(payPage.get().isFinishing());
        // Pausing, stopping and destroying the finishing activity completes its lifecycle, after
        // which the pay result is expected.
        payPage.pause().stop().destroy();
    }

    @Test
    public void anOrderOpensThePayPageAndUnpaidItFails() {
        // With no role reported, the order is checked to carry game_role_level "1".
        UserStore.setRoleParam(app, null); // no role reported yet in this game
        logIn();
        Map<String, String> order = buy();
        assertEquals("29.7", order.get("money"));
        assertEquals("1", order.get("game_role_level"));
        assertEquals("s7 r1001 cp0001 gem60 ext1", order.get("server") + " " + order.get("game_role_id") + " "
                + order.get("cp_trade_sn") + " " + order.get("goods_id") + " " + order.get("extinfo"));
        String orderSn = payPage.get().getIntent().getStringExtra("order_sn");
        WebView web = view(payPage.get(), "wv");
        assertEquals(backend.url() + "/?ct=index&ac=web&order_sn=" + orderSn, shadowOf(web).getLastLoadedUrl());

        close();
        // The result lands at index 2, after the events from init and login; in the last test only
        // init ran and the result is at index 1.
        waitFor(() -> events.size() > 2);
        assertEquals("payFail:订单未支付", events.get(2));
        // Closing an unpaid page queries the order by the same order_sn that the page loaded.
        assertEquals(orderSn, backend.calls("query").get(0).get("order_sn"));
    }

    @Test
    public void aPaidOrderSucceedsAndCarriesTheReportedRoleLevel() {
        logIn();
        SSWLSdkApi.getInstance().uploadUserData(game, new RoleParam().setType(RoleParam.TYPE_LEVEL_UP)
                .setServerId("s7").setRoleId("r1001").setRoleLevel(30));
        Map<String, String> order = buy();
        assertEquals("30", order.get("game_role_level"));
        backend.markPaid(payPage.get().getIntent().getStringExtra("order_sn"));
        close();
        waitFor(() -> events.size() > 2);
        assertEquals("paySuccess", events.get(2));
    }

    @Test
    public void theResultStillComesAfterTheInitScreenClosed() {
        logIn();
        buy();
        // Finishing the game activity before close checks that the result is still delivered.
        game.finish(); // the game's start screen closes while the player is on the pay page
        close();
        waitFor(() -> events.size() > 2);
        assertEquals("payFail:订单未支付", events.get(2));
    }

    @Test
    public void anOrderTheServerRefusesFailsThePay() {
        // The order is placed with no player logged in, and the server's refusal must come back as
        // payFail.
        initSdk(); // no player logged in
        SSWLSdkApi.getInstance().pay(game, new PayParam().setPrice(600).setCount(1).setProductId("card30")
                .setProductName("月卡").setServerID("s1").setRoleID("r1").setCpOrderId("cp0002"));
        waitFor(() -> events.size() > 1);
        assertEquals("payFail:登录已失效，请重新登录", events.get(1));
    }
}
