/*
 * Reports app activation, next-day retention, registration and purchase to the GDT action SDK. It
 * mirrors the init, first-activation, retention, registration and purchase reports to StatsApi.
 * init must first succeed with a configured action id and key; until then, the static initialized
 * flag turns every other method into a no-op. onResume stores the first activation time on its
 * first run. On later runs it compares the current calendar day with that day to choose between a
 * plain START_APP and a one-time next-day retention report, whose sent state is kept in
 * PreferenceStore.
 */
package com.dorvolin.sdk.thirdparty;

import android.content.Context;
import android.text.TextUtils;

import com.qq.gdt.action.GDTAction;
import com.dorvolin.sdk.module.report.StatsApi;
import com.dorvolin.sdk.utils.LogUtils;
import com.dorvolin.sdk.utils.PreferenceStore;
import com.dorvolin.sdk.utils.SdkConfig;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GdtAnalytics {

    /**
     * Set only by init. It is false after a missing id or key, or after any Throwable, including
     * one raised when the GDT library cannot be loaded.
     */
    private static boolean initialized = false;
    private static float purchaseAmount = 0;
    private static boolean trackingEnabled = false;

    public static void init(Context context) {
        LogUtils.i("广点通初始化...");
        try {
            String actionId = SdkConfig.getGdtActionId(context);
            String actionKey = SdkConfig.getGdtActionKey(context);
            if (TextUtils.isEmpty(actionId) || TextUtils.isEmpty(actionKey)) {
                initialized = false;
                return;
            }
            GDTAction.init(context, actionId, actionKey);

            Map<String, Object> params = new HashMap<>();
            params.put("actionId", actionId);
            params.put("actionKey", actionKey);
            StatsApi.getInstance().reportEventWithParams(context, "gdt_init", params);

            LogUtils.i("广点通初始化成功...");
            initialized = true;
        } catch (Throwable throwable) {
            initialized = false;
            throwable.printStackTrace();
        }
    }

    public static void onResume(Context context) {
        if (!initialized) {
            return;
        }
        LogUtils.i("广点通callOnResume");
        // activeTime is saved only in the else branch below and is never updated. Each later
        // resume therefore compares against the first activation day, not the previous launch.
        Long activeTime = PreferenceStore.getActiveTime(context);
        // 激活过，判断是不是第二天
        if (activeTime > 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(activeTime);
            // Example: first activation on day 100 and a resume on day 101 of the same year counts
            // as the next day, while day 100 again or day 102 logs a plain START_APP. The year
            // check below handles only a move to day 1 of the following year, such as 31 December
            // to 1 January.
            int activeDay = calendar.get(Calendar.DAY_OF_YEAR);
            int activeYear = calendar.get(Calendar.YEAR);
            calendar = Calendar.getInstance();
            int curYear = calendar.get(Calendar.YEAR);
            int curDay = calendar.get(Calendar.DAY_OF_YEAR);
            LogUtils.i("激活的日子:" + activeYear + "年" + "第" + activeDay + "天" + ", 当前的日子:" + curYear + "年" + "第" + curDay + "天");
            // 上次激活的时间和本次的时间，是相连的时间
            if (curYear == activeYear && curDay - activeDay == 1) {
                // 第二天
                reportDayStay(context);
            } else if (curYear - activeYear == 1 && curDay == 1) {
                // 跨年：12月31日 -> 1月1日
                reportDayStay(context);
            } else {
                // 非相连的时间
                // 上报时只需要调用 GDTAction.logAction("START_APP")
                GDTAction.logAction("START_APP");
            }
        } else {
            // The first resume stores the time and reports a plain activation; no retention check
            // happens on this run.
            PreferenceStore.saveActiveTime(context, System.currentTimeMillis());

            GDTAction.logAction("START_APP");
            Map<String, Object> params = new HashMap<String, Object>();
            StatsApi.getInstance().reportEventWithParams(context, "START_APP", params);
        }
    }

    private static void reportDayStay(Context context) {
        // The flag makes the retention report one-time. It is saved right after the GDT log, so
        // later qualifying resumes log only a plain START_APP. If building the params fails,
        // nothing is logged or saved.
        boolean isNextDayRetain = PreferenceStore.isNextDayRetain(context);
        if (!isNextDayRetain) {
            try {
                LogUtils.i("广点通上报次日留存");
                JSONObject params = new JSONObject();
                params.put("length_of_stay", 1);
                params.put("claim_type", 4);
                GDTAction.logAction("START_APP", params);
                PreferenceStore.saveNextDayRetain(context);

                Map<String, Object> gdtParams = new HashMap<String, Object>();
                gdtParams.put("length_of_stay", 1);
                gdtParams.put("claim_type", 4);
                StatsApi.getInstance().reportEventWithParams(context, "START_APP", gdtParams);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            GDTAction.logAction("START_APP");
        }

    }

    public static void registerAction(Context context, String outerActionId) {
        if (!initialized) {
            return;
        }
        try {
            LogUtils.i("广点通ActionType.REGISTER...");
            JSONObject jsonObject = new JSONObject();
            // outerActionId is passed as given. A null value makes JSONObject.put remove the key
            // instead of storing it.
            jsonObject.put("outer_action_id", outerActionId);
            GDTAction.logAction("REGISTER", jsonObject);

            Map<String, Object> params = new HashMap<String, Object>();
            params.put("outer_action_id", outerActionId);
            StatsApi.getInstance().reportEventWithParams(context, "REGISTER", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackPurchase(Context context, float amount) {
        if (!initialized) {
            return;
        }
        try {
            LogUtils.i("广点通ActionType.PURCHASE...");
            JSONObject jsonObject = new JSONObject();
            // The amount is scaled by 100 before sending, so 6.0 is reported as 600.0, and both
            // GDT and StatsApi get the scaled float.
            float purchaseValue = amount * 100f;
            jsonObject.put("value", purchaseValue);
            GDTAction.logAction("PURCHASE", jsonObject);

            Map<String, Object> params = new HashMap<String, Object>();
            params.put("value", purchaseValue);
            StatsApi.getInstance().reportEventWithParams(context, "PURCHASE", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void setPurchaseAmount(float purchaseAmount) {
        GdtAnalytics.purchaseAmount = purchaseAmount * 100f;
    }
}
