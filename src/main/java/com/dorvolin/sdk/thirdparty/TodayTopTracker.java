/*
 * Wraps TeaAgent and EventUtils so that app lifecycle, registration and purchase events reach that
 * analytics SDK. init, registration and some purchase events are also mirrored to the server
 * through StatsApi. init first calls SdkConfig.loadTodayTopConfig, and every method does nothing
 * while the static enabled flag is false, which is its starting value. The goods fields set by
 * setGoods are shared static state that reportPurchase reads, so setGoods has to come before a
 * purchase report.
 */
package com.dorvolin.sdk.thirdparty;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.ss.android.common.lib.EventUtils;
import com.dorvolin.sdk.module.report.StatsApi;
import com.dorvolin.sdk.utils.LogUtils;
import com.dorvolin.sdk.utils.SdkConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:  今日头条SDK
 */
public class TodayTopTracker {

    public static final String PHONE_ACCOUNT = "手机账号";
    public static final String NORMAL_ACCOUNT = "普通账号";
    public static final String GUEST_ACCOUNT = "游客账号";
    /**
     * appName, channel, aid and enabled are public statics that nothing in this class assigns;
     * init reads them only after the config load.
     */
    public static String appName;
    public static String channel;
    public static int aid;
    public static boolean enabled = false;
    /**
     * With these empty defaults, a purchase reported before setGoods carries a blank goods name
     * and id, and with an empty amount it also carries zero.
     */
    private static String goodsName = "";
    private static String goodsId = "";
    private static int goodsAmount = 0;

    public static void init(Context context) {

        SdkConfig.loadTodayTopConfig(context);

        if (enabled) {
            LogUtils.d("今日头条初始化");
            TeaAgent.init(
                    TeaConfigBuilder
                            .create(context)
                            .setAppName(appName)
                            .setChannel(channel)
                            .setAid(aid)
                            .createTeaConfig());

            // The same values given to TeaAgent are echoed to the server under the event name
            // todaytop_init.
            Map<String, Object> params = new HashMap<>();
            params.put("appName", appName);
            params.put("channel", channel);
            params.put("aid", aid);

            StatsApi.getInstance().reportEventWithParams(context, "todaytop_init", params);
        }
    }

    public static void onResume(Activity activity) {
        if (enabled) {
            LogUtils.d("今日头条onResume");
            // Takes an Activity so it can follow that activity's lifecycle, and is skipped
            // entirely while tracking is disabled, like onPause.
            TeaAgent.onResume(activity);
        }
    }

    public static void onPause(Activity activity) {
        if (enabled) {
            LogUtils.d("今日头条onPause");
            TeaAgent.onPause(activity);
        }
    }

    public static void reportRegister(Context context, String registMethod, boolean isSuccess) {
        if (enabled) {
            LogUtils.d("今日头条注册：registMethod = " + registMethod + " ,isSuccess = " + isSuccess);
            EventUtils.setRegister(registMethod, isSuccess);

            Map<String, Object> params = new HashMap<>();
            params.put("isSuccess", isSuccess);
            params.put("registMethod", registMethod);

            StatsApi.getInstance().reportEventWithParams(context, "register", params);
        }
    }

    public static void reportPurchase(Context context, String amount) {
        if (enabled) {
            LogUtils.d("今日头条支付上报：sGoodsName = " + goodsName + " ,sGoodsId = " + goodsId + " ,amount = " + amount);
            // An empty amount falls back to goodsAmount from setGoods and sends only the
            // EventUtils purchase, with no server report.
            if (TextUtils.isEmpty(amount)) {

                // The goods name fills both of the first two arguments, and the item count is
                // fixed at 1.
                EventUtils.setPurchase(goodsName, goodsName, goodsId, 1, "H5支付", "CNY", true, goodsAmount);
            } else {
                // A value containing a decimal point is parsed as a float and truncated, so "9.9"
                // becomes 9 while "100" stays 100. Text that is not a number throws
                // NumberFormatException before any event is sent.
                int intAmount = 0;
                if (!TextUtils.isEmpty(amount)) {
                    if (amount.indexOf(".") != -1) {
                        intAmount = (int) Float.valueOf(amount).floatValue();
                    } else {
                        intAmount = Integer.valueOf(amount).intValue();
                    }
                }

                EventUtils.setPurchase(goodsName, goodsName, goodsId, 1, "H5支付", "CNY", true, intAmount);

                Map<String, Object> params = new HashMap<>();
                params.put("goodsName", goodsName);
                params.put("goodsId", goodsId);
                params.put("amount", intAmount);

                StatsApi.getInstance().reportEventWithParams(context, "toadaytop_purchase", params);
            }
        }
    }

    /**
     * Overwrites the shared goods state for the next reportPurchase call; nothing in this class
     * resets it afterwards.
     */
    public static void setGoods(String sGoodsName, String sGoodsId, int sAmount) {
        goodsName = sGoodsName;
        goodsId = sGoodsId;
        goodsAmount = sAmount;
    }
}
