/*
 * Client calls for login, ordering, payment checks, online status and status reports. Each sends
 * one request through HttpRequester and turns the raw reply into a typed response. Every reply
 * handler treats state 1 as success and passes the parsed response to ApiCallback.onSuccess; any
 * other state goes to onFailure with the response's code and message. login also stores the token
 * in the static BaseRequest.TOKEN and in preferences, and queryPayResult forwards confirmed
 * purchases to two analytics helpers. queryOrderResult sends no request of its own and defers to
 * PayManager.
 */
package com.dorvolin.sdk.module.user;

import android.content.Context;
import android.text.TextUtils;

import com.dorvolin.sdk.callback2.ApiCallback;
import com.dorvolin.sdk.http.HttpRequester;
import com.dorvolin.sdk.http.ResponseCallback;
import com.dorvolin.sdk.module.pay.PayManager;
import com.dorvolin.sdk.net.request.AuthAndLoginRequest;
import com.dorvolin.sdk.net.request.BaseRequest;
import com.dorvolin.sdk.net.request.ChargeNotifyRequest;
import com.dorvolin.sdk.net.request.NotifyAppStatusRequest;
import com.dorvolin.sdk.net.request.OnlineRequest;
import com.dorvolin.sdk.net.request.PayOrderRequest;
import com.dorvolin.sdk.net.request.ReportLevelMoneyRequest;
import com.dorvolin.sdk.net.response.ExtraDataResponse;
import com.dorvolin.sdk.net.response.LoginResponse;
import com.dorvolin.sdk.net.response.OnlineStatusResponse;
import com.dorvolin.sdk.net.response.PayResultResponse;
import com.dorvolin.sdk.net.response.RechargeOrderResponse;
import com.dorvolin.sdk.net.response.StatusOnlyResponse;
import com.dorvolin.sdk.thirdparty.GdtAnalytics;
import com.dorvolin.sdk.thirdparty.TodayTopTracker;
import com.dorvolin.sdk.utils.AccountStore;
import com.dorvolin.sdk.utils.PreferenceStore;

import java.util.Map;
import java.util.TreeMap;

/**
 * 用户相关接口
 */
public class UserApi {

    private volatile static UserApi instance;

    private UserApi() {

    }

    /**
     * Lazy singleton with double-checked locking; the volatile field keeps another thread from
     * seeing a half-built instance.
     */
    public static UserApi getInstance() {
        if (instance == null) {
            synchronized (UserApi.class) {
                if (instance == null) {
                    instance = new UserApi();
                }
            }
        }

        return instance;
    }

    /**
     * 登录
     *
     * @param context  上下文
     * @param params   访问参数
     * @param listener 成功通知回调
     */
    public void login(final Context context, TreeMap<String, String> params, final ApiCallback listener) {
        AuthAndLoginRequest request = new AuthAndLoginRequest(context, params);
        HttpRequester requester = new HttpRequester(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                LoginResponse responseT = new LoginResponse(response);
                // On state 1 the token is copied into the shared static BaseRequest.TOKEN first,
                // so it holds the new value before anything is persisted or the listener runs.
                if (1 == responseT.getState()) {
                    BaseRequest.TOKEN = responseT.getToken();
                    String userName = responseT.getUserName();
                    //保存token到共享数据
                    if (!TextUtils.isEmpty(BaseRequest.TOKEN) && !TextUtils.isEmpty(userName)) {
                        // The token is saved together with the user name, so both must be
                        // non-empty for anything to be written.
                        PreferenceStore.saveToken(context, userName, BaseRequest.TOKEN);
                    }
                    if (!TextUtils.isEmpty(responseT.getUserId())) {
                        PreferenceStore.saveUserId(context, responseT.getUserId());
                    }

                    String password = responseT.getPassword();
                    // The account is stored only when the reply carries both a user name and a
                    // password; otherwise this method leaves the saved account alone.
                    if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
                        AccountStore.saveAccount(context, userName, password);
                    }

                    // A firstLogin value of 1 triggers GdtAnalytics.registerAction with the user
                    // id, and this happens before the listener is called.
                    if (1 == responseT.getFirstLogin()) {
                        GdtAnalytics.registerAction(context, responseT.getUserId());
                    }
                    // Unlike the query methods below, login calls its listener with no null check,
                    // so callers of login must pass one.
                    listener.onSuccess(responseT);
                } else {
                    listener.onFailure(responseT.getCode(), responseT.getMsg());
                }
            }
        });

        // setShowLoading is not called here, so this request keeps the requester's default loading
        // setting.
        requester.execute();
    }

    /**
     * 下单进行支付
     *
     * @param context     上下文
     * @param params      访问参数
     * @param money       支付金额
     * @param server      区服ID
     * @param cpTradeSn   合作方订单号
     * @param goodsId     商品ID
     * @param goodsName   商品名称
     * @param goodsDesc   商品描述
     * @param gameRoleId   角色ID
     * @param gameRoleName 角色名称
     * @param gameRoleLevel 角色等级
     * @param extInfo     透传参数
     * @param listener    成功通知回调
     */
    public void pay(final Context context, Map<String, String> params,
                    String money, String server, String cpTradeSn,
                    String goodsId, String goodsName, String goodsDesc,
                    String gameRoleId, String gameRoleName, String gameRoleLevel,
                    String extInfo, final ApiCallback listener) {
        //解析金额，结果不参与下单
        int sMoney = 0;
        if (!TextUtils.isEmpty(money)) {
            if (money.indexOf(".") != -1) {
                sMoney = (int) Float.valueOf(money).floatValue();
            } else {
                sMoney = Integer.valueOf(money).intValue();
            }
        }

        PayOrderRequest request = new PayOrderRequest(context, params, money, server, cpTradeSn, goodsId, goodsName, goodsDesc, gameRoleId, gameRoleName, gameRoleLevel, extInfo);

        // Unlike login, nothing is stored on success; the parsed order response goes straight to
        // the listener, which must be non-null here.
        HttpRequester requester = new HttpRequester(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                RechargeOrderResponse responseT = new RechargeOrderResponse(response);
                if (1 == responseT.getState()) {
                    listener.onSuccess(responseT);
                } else {
                    listener.onFailure(responseT.getCode(), responseT.getMsg());
                }
            }
        });
        requester.execute();
    }

    /**
     * 查询支付结果
     *
     * @param context     上下文
     * @param outTradeNo  平台订单号
     * @param listener    成功通知回调
     */
    public void queryPayResult(final Context context, String outTradeNo, final ApiCallback listener) {
        ChargeNotifyRequest request = new ChargeNotifyRequest(context, outTradeNo);
        HttpRequester requester = new HttpRequester(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                PayResultResponse responseT = new PayResultResponse(response);
                if (1 == responseT.getState()) {
                    // On a confirmed payment, both analytics helpers receive the amount before the
                    // listener runs. TodayTopTracker gets it as a string and parses it back to an
                    // int, so a string such as "6.5" is cut to 6 there.
                    TodayTopTracker.reportPurchase(context, String.valueOf(responseT.getMoneyAmount()));
                    GdtAnalytics.trackPurchase(context, responseT.getMoneyAmount());
                    // A null listener is allowed: the analytics reports still happen and the
                    // result is simply dropped.
                    if (null != listener) {
                        listener.onSuccess(responseT);
                    }
                }else if (null != listener) {
                    listener.onFailure(responseT.getCode(), responseT.getMsg());
                }
            }
        });
        // This status check and getOnlineStatus run after setShowLoading(false); login, pay,
        // reportLevelMoney and notifyAppStatus keep the default.
        requester.setShowLoading(false).execute();
    }

    /**
     * 查询渠道是否在线
     *
     * @param context 上下文
     * @param listener 成功通知回调
     */
    public void getOnlineStatus(final Context context, final ApiCallback listener) {
        OnlineRequest request = new OnlineRequest(context);
        HttpRequester requester = new HttpRequester(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                OnlineStatusResponse responseT = new OnlineStatusResponse(response);
                if (1 == responseT.getState()) {
                    if (null != listener) {
                        listener.onSuccess(responseT);
                    }
                } else if (null != listener) {
                    listener.onFailure(responseT.getCode(), responseT.getMsg());
                }
            }
        });
        requester.setShowLoading(false).execute();
    }

    /**
     * 上报角色等级和金额
     *
     * @param context 上下文
     * @param gameRoleLevel 角色等级
     * @param money   金额
     * @param listener 成功通知回调
     */
    public void reportLevelMoney(Context context, String gameRoleLevel, String money, final ApiCallback listener) {
        ReportLevelMoneyRequest request = new ReportLevelMoneyRequest(context, gameRoleLevel, money);
        HttpRequester requester = new HttpRequester(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                // The same state-1 check applies, and a null listener is tolerated in both
                // branches.
                ExtraDataResponse responseT = new ExtraDataResponse(response);
                if (1 == responseT.getState()) {
                    if (null != listener) {
                        listener.onSuccess(responseT);
                    }
                } else if (null != listener) {
                    listener.onFailure(responseT.getCode(), responseT.getMsg());
                }
            }
        });
        requester.execute();
    }

    /**
     * 根据渠道从服务器订单查询结果
     *
     * @param context 上下文
     * @param outTradeNo 平台订单号
     * @param listener 成功通知回调
     */
    public void queryOrderResult(Context context, String outTradeNo, final ApiCallback listener) {
        // This method builds no request; PayManager performs the lookup and receives the listener
        // directly, so its own callback rules apply.
        PayManager.getInstance().queryRechargeResult(context, outTradeNo, listener);
    }

    /**
     * 上报APP启动结束信号
     *
     * @param listener 成功通知回调
     */
    public void notifyAppStatus(Context context, final ApiCallback listener) {
        NotifyAppStatusRequest request = new NotifyAppStatusRequest(context);
        HttpRequester requester = new HttpRequester(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                // Only the state, code and message of the parsed StatusOnlyResponse are read
                // before the listener is called.
                StatusOnlyResponse responseT = new StatusOnlyResponse(response);
                if (1 == responseT.getState()) {
                    if (null != listener) {
                        listener.onSuccess(responseT);
                    }
                } else if (null != listener) {
                    listener.onFailure(responseT.getCode(), responseT.getMsg());
                }
            }
        });
        requester.execute();
    }
}
