/*
 * Tests that tracker events reach the backend's postData endpoint through init, register and pay.
 * posted returns the parsed post_params of the first postData call with a given post_type, or
 * null. postTypes lists the types in the order they were called. The single test waits on these at
 * each stage before checking the fields.
 */
package com.dorvolin.sdk.thirdparty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorvolin.sdk.module.login.activity.PageContainerActivity;
import com.dorvolin.sdk.module.pay.activity.PayActivity;
import com.dorvolin.template.SSWLSdkApi;
import com.dorvolin.template.bean.PayParam;
import com.dorvolin.test.SdkTestCase;
import com.ss.android.common.applog.AppLog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AnalyticsTest extends SdkTestCase {

    /** post_type → post_params of each ad/postData the backend received. */
    private JSONObject posted(String type) throws Exception {
        for (Map<String, String> call : backend.calls("postData")) {
            // Only the first call of a type is read; later calls of the same type are ignored.
            if (type.equals(call.get("post_type"))) return new JSONObject(call.get("post_params"));
        }
        return null;
    }

    private List<String> postTypes() {
        List<String> types = new ArrayList<>();
        for (Map<String, String> call : backend.calls("postData")) types.add(call.get("post_type"));
        return types;
    }

    @Test
    public void startRegisterAndPayAreReported() throws Exception {
        // start: both trackers' init at initApplication, the app's first start at the game's resume
        waitFor(() -> postTypes().containsAll(List.of("todaytop_init", "gdt_init", "START_APP")));
        assertEquals(1001, posted("todaytop_init").getInt("aid"));
        assertEquals("gdt-1001", posted("gdt_init").getString("actionId"));

        PageContainerActivity page = openLogin();
        waitForPage(page, "choose_login_tag");
        click(page, "tv_account_login");
        waitForPage(page, "account_login_tag");
        click(page, "tv_register");
        waitForPage(page, "account_register_tag");
        type(page, "et_account", "player02");
        type(page, "et_pwd", "secret02");
        click(page, "btn_register");
        // Both register events and the login result are awaited together, because they arrive
        // asynchronously after the register click.
        waitFor(() -> loginResult != null && postTypes().containsAll(List.of("register", "REGISTER")));
        assertEquals("普通账号", posted("register").getString("registMethod"));
        assertEquals(loginResult.getUserId(), posted("REGISTER").getString("outer_action_id"));

        // The total is read before paying, so the final check is relative to whatever it already
        // held.
        int total = AppLog.getCurrentTotalAmount();
        SSWLSdkApi.getInstance().pay(game, new PayParam().setProductId("card30").setProductName("月卡")
                .setProductDesc("30天月卡").setPrice(600).setCount(1).setServerID("s1").setRoleID("r1")
                .setRoleName("hero").setCpOrderId("cp002"));
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent payPage = shadowOf(game).getNextStartedActivity();
        backend.markPaid(payPage.getStringExtra("order_sn"));
        // The order is marked paid first, so running the pay page down reports success.
        Robolectric.buildActivity(PayActivity.class, payPage).setup().pause().stop().destroy();
        waitFor(() -> events.contains("paySuccess") && postTypes().containsAll(List.of("toadaytop_purchase", "PURCHASE")));
        // The price of 600 is reported as 600.0 in PURCHASE but as an amount of 6 in the other
        // event, which also raises AppLog's total by 6.
        assertEquals(600.0, posted("PURCHASE").getDouble("value"), 0);
        assertEquals(6, posted("toadaytop_purchase").getInt("amount"));
        // the ByteDance stand-in keeps the player's paid total
        assertEquals(total + 6, AppLog.getCurrentTotalAmount());
    }
}
