package com.dorvolin.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.WebView;

import com.dorvolin.backend.BackendServer;
import com.dorvolin.channel.OPPOSdk;
import com.dorvolin.sdk.module.pay.activity.PayActivity;
import com.dorvolin.template.bean.PayParam;
import com.dorvolin.template.util.SpUtil;
import com.dorvolin.template.util.SswlConfigReader;
import com.dorvolin.template.util.UserStore;
import com.dorvolin.test.SdkTestCase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

/** Channel id 2 (the OPPO stand-in) as the main channel, with the SDK's own channel as the second. */
public class SecondChannelTest extends SdkTestCase {

    private String shippedConfig;

    /** The packaged id is read from sswl_config.json at initApplication: give it id 2 first. */
    @Before
    @Override
    public void startGame() throws Exception {
        shippedConfig = SswlConfigReader.readAssetText(RuntimeEnvironment.getApplication(), "sswl_config.json");
        // The replace needs the asset's exact text, spacing included. Otherwise nothing changes
        // and the test runs on channel 1.
        setStatic(SswlConfigReader.class, "configJson", shippedConfig.replace("\"packageChannelId\": 1", "\"packageChannelId\": 2"));
        // The config must be set before super.startGame, which runs initApplication.
        super.startGame();
    }

    /** Back to the shipped id 1, in a fresh SDK as at the game's next start. */
    @After
    public void backToChannelOne() throws Exception {
        // The paid flag is static and would carry into later tests.
        OPPOSdk.setPaid(false);
        setStatic(SswlConfigReader.class, "configJson", shippedConfig);
        // With instance null, the next getInstance builds a new SDK, which reads the restored
        // config.
        setStatic(SSWLSdkApi.class, "instance", null);
        SSWLSdkApi.getInstance().initApplication(app);
    }

    /**
     * Sets a private static field by reflection.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private void login() {
        initSdk();
        SSWLSdkApi.getInstance().login(game);
        waitFor(() -> loginResult != null);
    }

    private static PayParam monthCard() {
        // The price is in hundredths: 600 is sent as money "6.0".
        return new PayParam().setProductId("card30").setProductName("月卡").setProductDesc("30天月卡")
                .setPrice(600).setCount(1).setServerID("s1").setRoleID("r1").setRoleName("hero").setCpOrderId("cp001");
    }

    @Test
    public void theChannelLogsInAndTheSdksServerGivesTheAccount() {
        initSdk();
        // the online switch is read and kept for the next start
        waitFor(() -> "1".equals(UserStore.readStatue(app)));
        SSWLSdkApi.getInstance().login(game);
        waitFor(() -> loginResult != null);
        Map<String, String> auth = backend.calls("authAndLogin").get(0);
        assertFalse(auth.get("channel_uid").isEmpty());
        assertFalse(auth.get("channel_token").isEmpty());
        assertFalse(loginResult.getToken().isEmpty());
        assertEquals("[initSuccess, login:" + loginResult.getUserId() + "]", events.toString());
        // no login screen of the SDK's own
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void payOrdersOnTheSdksServerThenOpensTheH5Page() {
        login();
        backend.setPartnerPayUrl(true);
        SSWLSdkApi.getInstance().pay(game, monthCard());
        // peek leaves the activity in place, so openStarted can still take it.
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        Map<String, String> order = backend.calls("po").get(0);
        assertEquals("6.0", order.get("money"));
        assertEquals("月卡", order.get("goods_name"));
        assertEquals("cp001", order.get("cp_trade_sn"));
        PayActivity page = openStarted(game, PayActivity.class);
        String orderSn = page.getIntent().getStringExtra("order_sn");
        // The page loads the server's web order page for the order_sn the server returned.
        assertEquals(backend.url() + "/?ct=index&ac=web&order_sn=" + orderSn,
                shadowOf((WebView) view(page, "wv")).getLastLoadedUrl());
    }

    @Test
    public void withoutAPageUrlTheChannelPaysAndAPaidOrderIsNotified() {
        login();
        SSWLSdkApi.getInstance().pay(game, monthCard());
        // Unpaid, the channel fails the payment, but the order was still placed once on the SDK's
        // server.
        waitFor(() -> events.contains("payFail:支付未完成"));
        assertNull(shadowOf(game).getNextStartedActivity());
        assertEquals(1, backend.calls("po").size());

        // From now on the channel reports the payment as done.
        OPPOSdk.setPaid(true);
        SSWLSdkApi.getInstance().pay(game, monthCard());
        // the SDK's server is told of the paid order, and it is no longer kept for a retry
        waitFor(() -> events.contains("paySuccess") && backend.calls("zfhd").size() == 1
                && UserStore.getNotifyOrders(app) == null);
    }

    @Test
    public void ordersNotYetNotifiedAreSentAgainAtInit() {
        // An order the backend knows, at 6.0.
        String known = backend.addOrder("6.0");
        // an order whose id holds the other's is still a separate order
        UserStore.addNotifyOrder(app, known + "-lost");
        UserStore.addNotifyOrder(app, known);
        initSdk();
        // the next order follows two seconds later, waited for on the looper, not on the main thread
        waitFor(() -> backend.calls("zfhd").size() == 1);
        // Without idling the main looper the second notify never goes out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> backend.calls("zfhd").size() == 2);
        assertEquals(known, backend.calls("zfhd").get(0).get("order_sn"));
        // only the order the server confirmed is dropped, and the rest is stored without a separator
        waitFor(() -> UserStore.getNotifyOrders(app).length == 1);
        assertEquals(known + "-lost", SpUtil.getString(app, "min77_sp", "notify_orders"));
    }

    @Test
    public void aLoginOrOrderFailingOnTheSdksServerIsToldToTheGame() throws Exception {
        String offline = app.getString(app.getResources().getIdentifier("com_dorvolin_toast_network_unavailable", "string", app.getPackageName()));
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // The working network, kept to put it back later.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        initSdk();
        // No active network reads as offline. It is set after initSdk, so init still succeeds.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SSWLSdkApi.getInstance().login(game);
        waitFor(() -> events.contains("loginFail:" + offline));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        SSWLSdkApi.getInstance().login(game);
        waitFor(() -> loginResult != null);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SSWLSdkApi.getInstance().pay(game, monthCard());
        waitFor(() -> events.contains("payFail:" + offline));

        // the server restarts and no longer knows the login: the player puts the payment off
        shadowOf(connectivity).setActiveNetworkInfo(network);
        backend.stop();
        // A new server with no accounts or logins; the property carries its url.
        backend = new BackendServer();
        backend.start();
        System.setProperty("sswl.backend", backend.url());
        SSWLSdkApi.getInstance().pay(game, monthCard());
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Negative puts the payment off, which must end in payFail.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> events.contains("payFail:登录已失效，请重新登录"));
    }

    @Test
    public void withTheSwitchOffTheNextStartShowsTheSdksOwnLogin() {
        backend.setOnline(false);
        initSdk();
        // The stored "0" takes effect only at the next initApplication, so it is called again.
        waitFor(() -> "0".equals(UserStore.readStatue(app)));
        SSWLSdkApi.getInstance().initApplication(app);
        openLogin();
        // With the switch off, the channel's login is never used.
        assertEquals(0, backend.calls("authAndLogin").size());
    }
}
