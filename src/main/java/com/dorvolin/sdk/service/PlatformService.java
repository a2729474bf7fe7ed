/*
 * The methods a platform implementation provides for the SDK: application and activity setup,
 * login, logout, the user centre, notices, event and role reporting, and payment. init receives
 * the SdkCallback, whose methods cover init, login, logout, exit and pay outcomes. Every pay
 * argument, including the amount, is a String, so parsing it is left to the implementation.
 */
package com.dorvolin.sdk.service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.dorvolin.sdk.callback.SdkCallback;

/**
 * 平台调用接口，定义与支付、登录相关的方法。
 */
public interface PlatformService {

    void init(Activity activity, SdkCallback callback);

    void initApplication(Application application);

    void onEvent(Context context, String event);

    void submitRoleInfo(Context context, String serverId, String roleId);

    void submitExtraData(Context context, String roleId, String data);

    void submitEvent(Context context, String serverId, String roleId, String level);

    void login(Activity activity);

    void showUserCenter(Activity activity);

    void logout(Activity activity);

    void showNotice(Context context, String serverId);

    void setUserInfo(Context context, String serverId, String roleId);

    void pay(Activity activity,
             String gameRoleId,
             String gameRoleName,
             String gameRoleLevel,
             String cpTradeSn,
             String money,
             String goodsId,
             String goodsName,
             String goodsDesc,
             String server,
             String extInfo);
}
