package com.dorvolin.sdk.service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.dorvolin.sdk.callback.SdkCallback;

/**
 * 平台调用接口，定义与支付、登录相关的方法。
 */
public interface PlatformService {

    /**
     * Receives the callback that later reports init, login, logout, exit and pay outcomes;
     * implementations keep it for those events.
     */
    void init(Activity activity, SdkCallback callback);

    /**
     * Takes an Application rather than an Activity, so it can run before any screen exists.
     */
    void initApplication(Application application);

    void onEvent(Context context, String event);

    void submitRoleInfo(Context context, String roleId, String roleName);

    void submitExtraData(Context context, String roleId, String data);

    void submitEvent(Context context, String roleId, String key, String value);

    void login(Activity activity);

    void showUserCenter(Activity activity);

    void logout(Activity activity);

    void showNotice(Context context, String noticeId);

    void setUserInfo(Context context, String key, String identifier);

    /**
     * All eleven pay arguments are strings, amount included; their order is the only thing that
     * tells them apart, so callers must match it exactly.
     */
    void pay(Activity activity,
             String paymentProductId,
             String content,
             String content2,
             String orderInfo,
             String productNumber,
             String amount,
             String userName,
             String orderId,
             String nextStep,
             String region);
}
