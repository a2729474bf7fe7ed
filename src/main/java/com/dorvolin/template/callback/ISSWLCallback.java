/*
 * Callbacks reporting init, login, logout, exit and payment outcomes to a listener; failure cases
 * carry a message string.
 */
package com.dorvolin.template.callback;

import com.dorvolin.template.bean.LoginResult;

public interface ISSWLCallback {
    void onInitSuccess();

    void onInitFail(String msg);

    void onLoginSuccess(LoginResult result);

    void onLoginFail(String msg);

    void onLogout(boolean isSuccessFromSsdk);

    void onChannelExit();

    void onGameExit();

    void onPaySuccess();

    void onPayFail(String msg);
}
