package com.dorvolin.sdk.callback;

import com.dorvolin.sdk.platform.model.LoginResult;

/**
 * SDK 事件回调，用于初始化、登录、支付等。
 */
public interface SdkCallback {

    /**
     * 初始化成功。
     */
    void onInitSuccess();

    /**
     * 初始化失败。
     *
     * @param error 错误信息
     */
    void onInitFail(String error);

    /**
     * 登录成功。
     *
     * @param loginResult 登录结果，包含 token、用户信息等
     */
    void onLoginSuccess(LoginResult loginResult);

    /**
     * 登录失败。
     *
     * @param error 错误信息
     */
    void onLoginFail(String error);

    /**
     * 用户登出。
     */
    void onLogout();

    /**
     * 退出。
     */
    void onExit();

    /**
     * 支付成功。
     */
    void onPaySuccess();

    /**
     * 支付失败。
     *
     * @param error 错误信息
     */
    void onPayFail(String error);
}
