/*
 * Creates recharge orders and checks their outcome over HTTP through one shared instance. pay
 * converts the amount for two tracking calls, then posts the order. It reports state 1 as success
 * and any other state as failure, with the server's code and message. queryRechargeResult looks up
 * an order's result and fires purchase tracking on success. It also remembers that order number,
 * so a repeat query for the same order returns at once with no request, no tracking and no
 * callback.
 */
package com.dorvolin.sdk.module.pay;

import android.content.Context;
import android.text.TextUtils;

import com.dorvolin.sdk.callback2.ApiCallback;
import com.dorvolin.sdk.net.request.OrderQueryRequest;
import com.dorvolin.sdk.net.request.PayOrderRequest2;
import com.dorvolin.sdk.net.response.MoneyResponse;
import com.dorvolin.sdk.net.response.RechargeOrderResponse;
import com.dorvolin.sdk.http.HttpRequester;
import com.dorvolin.sdk.http.ResponseCallback;
import com.dorvolin.sdk.thirdparty.GdtAnalytics;
import com.dorvolin.sdk.thirdparty.TodayTopTracker;
import com.dorvolin.sdk.utils.LogUtils;

import java.util.Map;

/**
 *
 * @Description:支付管理类
 */

public class PayManager {

    /**
     * Created lazily with double-checked locking; volatile makes the fully built instance visible
     * to other threads.
     */
    private volatile static PayManager instance;
    /**
     * Order number of the last query that came back with state 1; empty until then.
     */
    private String mOrderSn;

    private PayManager() {
    }

    public static PayManager getInstance() {
        if (instance == null) {
            synchronized (PayManager.class) {
                if (instance == null) {
                    instance = new PayManager();
                }
            }
        }
        return instance;
    }

    public void pay(final Context context, Map<String, String> extraParams, String money, String server, String cpTradeSn,
                    String goodsId, String goodsName, String goodsDesc, String gameRoleId, String gameRoleName, String gameRoleLevel, String extInfo,
                    final ApiCallback callback) {

        // Whole-unit amount for TodayTopTracker; an empty money string leaves it at 0.
        int mMoney = 0;

        if (!TextUtils.isEmpty(money)) {
            // A decimal string goes through float and is truncated, e.g. "12.9" becomes 12; a
            // plain integer string such as "30" is parsed directly.
            if (money.indexOf(".") != -1) {
                mMoney = (int) Float.valueOf(money).floatValue();
            } else {
                mMoney = Integer.valueOf(money);
            }
        }
        TodayTopTracker.setGoods(goodsName, goodsId, mMoney); //打点：充值提交
        GdtAnalytics.setPurchaseAmount(Float.valueOf(money));  //打点：应用内购买

        // The order request gets the raw money string, not the truncated value.
        PayOrderRequest2 request = new PayOrderRequest2(context, extraParams, money, server, cpTradeSn, goodsId, goodsName,
                goodsDesc, gameRoleId, gameRoleName, gameRoleLevel, extInfo);
        new HttpRequester(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String json) {
                RechargeOrderResponse response = new RechargeOrderResponse(json);
                // State 1 is the only success value; callback must be non-null because both
                // branches call it.
                if (1 == response.getState()) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(response.getCode(), response.getMsg());
                }
            }
        }).execute();
    }

    /**
     * 到订单查询接口查询订单充值结果
     */
    public void queryRechargeResult(final Context context, final String orderSn, final ApiCallback callback) {
        // && binds before ||, so this returns when orderSn is empty or when it equals the last
        // confirmed order; e.g. after order A succeeds, a second query for A returns here without
        // a callback.
        if (!TextUtils.isEmpty(mOrderSn) && mOrderSn.equals(orderSn) || TextUtils.isEmpty(orderSn)) {
            LogUtils.e("queryRechargeResult mOrderSn = null");
            return;
        }
        OrderQueryRequest request = new OrderQueryRequest(context, orderSn);
        new HttpRequester(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String json) {
                MoneyResponse response = new MoneyResponse(json);
                if (1 == response.getState()) {
                    // Recorded only on success, so an order that failed can be queried again.
                    mOrderSn = orderSn;
                    TodayTopTracker.reportPurchase(context, response.getMoney()); //打点：充值成功
                    GdtAnalytics.trackPurchase(context, Float.valueOf(response.getMoney())); //打点：充值成功
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(response.getCode(), response.getMsg());
                }
            }
        }).execute();
    }

}
