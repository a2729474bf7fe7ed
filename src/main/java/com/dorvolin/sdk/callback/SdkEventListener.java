package com.dorvolin.sdk.callback;

import com.dorvolin.sdk.platform.model.LoginResult;
import com.dorvolin.sdk.platform.model.PayResult;

/**
 * SDK 事件接口。
 * <p>
 * 包含初始化、登录、支付等事件回调。
 */
public interface SdkEventListener {

    /**
     * SDK 初始化成功。
     */
    void onInitSuccess();

    /**
     * SDK 初始化失败。
     *
     * @param msg 错误信息
     */
    void onInitFail(String msg);

    /**
     * 登录成功。
     *
     * @param result 登录结果，包含 token、用户信息等
     */
    void onLoginSuccess(LoginResult result);

    /**
     * 登录失败。
     *
     * @param msg 错误信息
     */
    void onLoginFail(String msg);

    /**
     * 用户登出。
     */
    void onLogout();

    /**
     * 退出。
     */
    void onExit();

    /**
     * 支付结果。
     *
     * @param result 支付结果，包含错误信息、订单号等
     */
    void onPayResult(PayResult result);

    /**
     * 支付失败。
     *
     * @param msg 错误信息
     */
    void onPayFail(String msg);

    /**
     * 本地数据（账号、token 等）已被清除。
     */
    void onDataCleared();
}
