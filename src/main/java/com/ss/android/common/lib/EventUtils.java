/*
 * Builds a Bundle for each fixed event name and hands it to AppLogNewUtils.onEventV3Bundle, which
 * turns it into a tagged JSON payload. Empty or null string fields are left out rather than sent
 * blank, booleans become the strings "yes" and "no", and int fields are always included, even when
 * zero. setPurchase, setQuest and setUpdateLevel also push values into AppLog's header info after
 * the event is sent, so later logs carry the latest state.
 */
package com.ss.android.common.lib;

import android.os.Bundle;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.common.applog.AppLog;

import java.util.HashMap;

public class EventUtils {

    public static void setAccessAcount(String account_type, boolean success) {
        Bundle bundle = new Bundle();

        // An empty account type leaves the key out, so the event carries only "is_success".
        if (!StringUtils.isEmpty(account_type)) {
            bundle.putString("account_type", account_type);
        }

        // Success is sent as the string "yes" or "no", not as a boolean, matching every other
        // event here.
        bundle.putString("is_success", success ? "yes" : "no");
        AppLogNewUtils.onEventV3Bundle("access_account", bundle);
    }

    public static void setAccessPaymentChannel(String channel, boolean success) {
        Bundle bundle = new Bundle();
        if (!StringUtils.isEmpty(channel)) {
            bundle.putString("payment_channel", channel);
        }
        bundle.putString("is_success", success ? "yes" : "no");
        AppLogNewUtils.onEventV3Bundle("access_payment_channel", bundle);
    }

    public static void setAddCart(String content_type, String content_name, String content_id, int content_num, boolean is_success) {
        Bundle bundle = new Bundle();

        if (!StringUtils.isEmpty(content_type)) {
            bundle.putString("content_type", content_type);
        }

        if (!StringUtils.isEmpty(content_name)) {
            bundle.putString("content_name", content_name);
        }

        if (!StringUtils.isEmpty(content_id)) {
            bundle.putString("content_id", content_id);
        }

        // The count is always sent; a caller with no count gets 0 in the event rather than a
        // missing key.
        bundle.putInt("content_num", content_num);
        bundle.putString("is_success", is_success ? "yes" : "no");
        AppLogNewUtils.onEventV3Bundle("add_cart", bundle);
    }

    public static void setCheckout(String content_type, String content_name, String content_id, int content_num, boolean is_virtual_currency, String virtual_currency_name, String currency, boolean success) {
        Bundle bundle = new Bundle();

        if (!StringUtils.isEmpty(content_type)) {
            bundle.putString("content_type", content_type);
        }
        if (!StringUtils.isEmpty(content_name)) {
            bundle.putString("content_name", content_name);
        }
        if (!StringUtils.isEmpty(content_id)) {
            bundle.putString("content_id", content_id);
        }
        bundle.putInt("content_num", content_num);
        // Unlike the optional string fields, this flag is always present as "yes" or "no".
        bundle.putString("is_virtual_currency", is_virtual_currency ? "yes" : "no");
        if (!StringUtils.isEmpty(virtual_currency_name)) {
            // The value goes under "virtual_currency", not under the parameter's name.
            bundle.putString("virtual_currency", virtual_currency_name);
        }
        if (!StringUtils.isEmpty(currency)) {
            bundle.putString("currency", currency);
        }

        bundle.putString("is_success", success ? "yes" : "no");
        AppLogNewUtils.onEventV3Bundle("checkout", bundle);
    }

    public static void setLogin(String method, boolean success) {
        Bundle bundle = new Bundle();

        if (!StringUtils.isEmpty(method)) {
            bundle.putString("method", method);
        }

        bundle.putString("is_success", success ? "yes" : "no");
        AppLogNewUtils.onEventV3Bundle("log_in", bundle);
    }

    public static void setPurchase(String content_type, String content_name, String content_id, int content_num, String payment_channel, String currency, boolean success, int currency_amount) {
        Bundle bundle = new Bundle();

        if (!StringUtils.isEmpty(content_type)) {
            bundle.putString("content_type", content_type);
        }

        if (!StringUtils.isEmpty(content_name)) {
            bundle.putString("content_name", content_name);
        }

        if (!StringUtils.isEmpty(content_id)) {
            bundle.putString("content_id", content_id);
        }

        bundle.putInt("content_num", content_num);
        if (!StringUtils.isEmpty(payment_channel)) {
            bundle.putString("payment_channel", payment_channel);
        }
        if (!StringUtils.isEmpty(currency)) {
            bundle.putString("currency", currency);
        }

        bundle.putString("is_success", success ? "yes" : "no");
        // The amount is always sent, even on a failed purchase, together with "is_success" set to
        // "no".
        bundle.putInt("currency_amount", currency_amount);
        AppLogNewUtils.onEventV3Bundle("purchase", bundle);

        // The header update runs after the event, so the purchase is reported before the running
        // total changes.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("is_paid", true);

        if (success) {
            // The new total is AppLog's current total plus this amount, for example 100 + 30 =
            // 130; a failed purchase leaves the total out of the update.
            params.put("total_currency_amount", currency_amount + AppLog.getCurrentTotalAmount());
        }
        AppLog.setHeaderInfo(params);
    }


    public static void setQuest(String quest_id, String quest_type, String quest_name, int quest_no, boolean success, String description) {
        Bundle bundle = new Bundle();

        if (!StringUtils.isEmpty(quest_id)) {
            bundle.putString("quest_id", quest_id);
        }
        if (!StringUtils.isEmpty(quest_type)) {
            bundle.putString("quest_type", quest_type);
        }
        if (!StringUtils.isEmpty(quest_name)) {
            bundle.putString("quest_name", quest_name);
        }

        // The quest number is always sent; the optional description is placed after the success
        // flag but is still dropped when empty.
        bundle.putInt("quest_no", quest_no);
        bundle.putString("is_success", success ? "yes" : "no");
        if (!StringUtils.isEmpty(description)) {
            bundle.putString("description", description);
        }
        AppLogNewUtils.onEventV3Bundle("quest", bundle);

        // After the quest event, the header is marked with "is_quested" so later logs carry the
        // flag.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("is_quested", true);
        AppLog.setHeaderInfo(params);
    }

    public static void setRegister(String method, boolean success) {
        Bundle bundle = new Bundle();
        if (!StringUtils.isEmpty(method)) {
            bundle.putString("method", method);
        }

        bundle.putString("is_success", success ? "yes" : "no");
        AppLogNewUtils.onEventV3Bundle("register", bundle);

    }

    public static void setUpdateLevel(int level) {
        Bundle bundle = new Bundle();
        // The level goes both into this event and into AppLog's header info, so later events
        // report the latest level.
        bundle.putInt("level", level);
        AppLogNewUtils.onEventV3Bundle("update_level", bundle);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("level", level);
        AppLog.setHeaderInfo(params);
    }

    /**
     * Only the fields that are present are sent; with all three empty the event goes out with just
     * the "_event_v3" tag.
     */
    public static void setViewContent(String content_type, String content_name, String content_id) {
        Bundle bundle = new Bundle();

        if (!StringUtils.isEmpty(content_type)) {
            bundle.putString("content_type", content_type);
        }
        if (!StringUtils.isEmpty(content_name)) {
            bundle.putString("content_name", content_name);
        }

        if (!StringUtils.isEmpty(content_id)) {
            bundle.putString("content_id", content_id);
        }

        AppLogNewUtils.onEventV3Bundle("view_content", bundle);

    }
}
