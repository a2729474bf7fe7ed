/*
 * Receives the asynchronous outcomes of a channel SDK's init, login, logout, exit and pay calls,
 * each as a success or failure method.
 */
package com.dorvolin.template.api;

import com.dorvolin.template.bean.PayResult;

public interface ChannelCallback {

    void onInitSuccess();

    void onInitFail(String message);

    void onLoginSuccess(ChannelLoginResult loginResult);

    void onLoginFail(String errorMessage);

    void onLogout(boolean isLogout);

    void onChannelExit();

    void onGameExit();

    void onPaySuccess(PayResult payResult);

    void onPayFail(String payResult);
}
