/*
 * Hosts the login pages and routes each login response to its end. On create it either rechecks a
 * stored two-part token with the server or shows a first page picked from locally saved accounts.
 * The fragments call back into handleLoginResult, which stores the token, user id and account. It
 * then moves the flow to a guest-save page, a dynamic-code page or an identity-check page, or goes
 * straight to finishLogin. finishLogin records an analytics event and, when a global SDK callback
 * is set, delivers a LoginResult and closes the activity.
 */
package com.dorvolin.sdk.module.login.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.dorvolin.sdk.base.view.BaseActivity;
import com.dorvolin.sdk.callback2.ApiCallback;
import com.dorvolin.sdk.callback2.CallbackHolder;
import com.dorvolin.sdk.config.SdkConstants;
import com.dorvolin.sdk.platform.model.LoginResult;
import com.dorvolin.sdk.module.common.fragment.CertificationFragement;
import com.dorvolin.sdk.module.login.LoginApi;
import com.dorvolin.sdk.module.login.fragment.ChooseLoginFragment;
import com.dorvolin.sdk.module.login.fragment.DynamicLoginFragment;
import com.dorvolin.sdk.module.login.fragment.QuickLoginFragment;
import com.dorvolin.sdk.module.login.fragment.SaveGuestAccountFragment;
import com.dorvolin.sdk.net.request.BaseRequest;
import com.dorvolin.sdk.net.response.BaseResponse;
import com.dorvolin.sdk.net.response.LoginResponse;
import com.dorvolin.sdk.thirdparty.GdtAnalytics;
import com.dorvolin.sdk.thirdparty.TalkingDataAnalytics;
import com.dorvolin.sdk.utils.AccountStore;
import com.dorvolin.sdk.utils.PreferenceStore;

import java.util.Map;

public class PageContainerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setFinishOnTouchOutside(false);
        String userToken = PreferenceStore.getToken(this);
        if (TextUtils.isEmpty(userToken)) {
            showInitialFragment();
        } else {
            // The stored token must split on commas into exactly two non-empty parts, which are
            // passed in order to checkToken. For example, "a,b" is checked, while "a" or "a,b,c"
            // fall back to the first page, and so does "a," because String.split drops the
            // trailing empty part.
            String[] split = userToken.split(",");
            if (split.length == 2 && !TextUtils.isEmpty(split[0]) && !TextUtils.isEmpty(split[1])) {
                LoginApi.getInstance().checkToken(this, split[0], split[1], new ApiCallback() {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        LoginResponse loginResponse = (LoginResponse) data;
                        // Auto-login passes the server's own user name and password with isQuick
                        // false, so those credentials are saved again to the account list when
                        // both are non-empty.
                        handleLoginResult(loginResponse, loginResponse.getUserName(), loginResponse.getPassword(), false);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // 自动登录失败时，显示默认页面
                        showInitialFragment();
                    }
                });
            } else {
                showInitialFragment();
            }
        }
    }

    /**
     * 显示初始化页面
     */
    private void showInitialFragment() {
        // 先检查本地是否有登录过的账号记录，如果有，则显示所有账号列表页面
        Map<String, String> accountMap = AccountStore.getAccounts(this);
        // Any saved account, even one, picks the quick-login page; an empty map gives the
        // login-method chooser with its back control hidden.
        if (accountMap.size() > 0) {
            QuickLoginFragment quickLoginFragment = new QuickLoginFragment();
            replaceFragment(quickLoginFragment, "quick_login_tag");
        } else {
            // 如果本地没有缓存账号记录，就显示登录方式选择页面
            ChooseLoginFragment chooseLoginFragment = new ChooseLoginFragment();
            chooseLoginFragment.setBackVisible(false);
            replaceFragment(chooseLoginFragment, "choose_login_tag");
        }
    }

    /**
     * The token is set on BaseRequest and persisted before any next page is shown. The isQuick
     * branch can return early, skipping the auth-type and verification steps below.
     */
    public void handleLoginResult(LoginResponse response, String username, String pwd, boolean isQuick) {
        BaseRequest.TOKEN = response.getToken();
        SharedPreferences.Editor edit = PreferenceStore.getSswlPreferences(this).edit();
        edit.putBoolean("bind_phone", response.getBindPhone() == 1);
        edit.apply();
        // The token is saved only with a non-empty user name; DynamicLoginFragment calls back with
        // empty strings, so that pass leaves the stored token untouched.
        if (!TextUtils.isEmpty(BaseRequest.TOKEN) && !TextUtils.isEmpty(username)) {
            PreferenceStore.saveToken(this, username, BaseRequest.TOKEN);
        }

        if (!TextUtils.isEmpty(response.getUserId())) {
            PreferenceStore.saveUserId(this, response.getUserId());
        }

        // For a guest registration the saved credentials come from the response, not from the
        // username and pwd arguments. If the response lacks either one, nothing is saved and the
        // flow falls through to the auth-type check.
        if (isQuick) {
            if (!TextUtils.isEmpty(response.getUserName()) && !TextUtils.isEmpty(response.getPassword())) {
                AccountStore.saveAccount(this, response.getUserName(), response.getPassword());
                SaveGuestAccountFragment fragment = new SaveGuestAccountFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable(SaveGuestAccountFragment.LOGIN_RESPONSE_KEY, response);
                fragment.setArguments(bundle);
                fragment.setBackVisible(false);
                // The page is added over the current one rather than replacing it, and the method
                // stops here without reaching finishLogin.
                addFragment(fragment, "save_guest_account_tag", false);
                return;
            }
        } else {
            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(pwd)) {
                // 保存所有输入过的用户名和密码
                AccountStore.saveAccount(this, username, pwd);
            }
        }

        String authType = response.getAuthType();
        // The dynamic-code page sets the auth type to "0" before calling back, so its second pass
        // takes the verification branch whenever "0" differs from SdkConstants.defaultState.
        if (SdkConstants.defaultState.equals(authType)) {
            DynamicLoginFragment dynamicLoginFragment = new DynamicLoginFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable(DynamicLoginFragment.LOGIN_RESPONSE_KEY, response);
            dynamicLoginFragment.setArguments(bundle);
            try {
                // Blocks the calling thread for half a second before the page swap; an interrupt
                // only prints its trace, and the swap still happens.
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            replaceFragment(dynamicLoginFragment, "dynamic_login_tag");
        } else {
            if (response.getIsVerified() == 0) {
                // 查询接口返回是否需要身份验证或后台是否打开身份证验证，如果两个都为true，跳转身份证验证页面
                SharedPreferences preferences = PreferenceStore.getSswlPreferences(this);
                boolean idcardCheck = preferences.getBoolean("login_idcard_check", false);
                boolean idcardForce = preferences.getBoolean("login_idcard_force", false);
                // The force flag only travels to the certification page; with the check flag off,
                // unverified users finish login directly.
                if (idcardCheck) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    int backStackEntryCount = fragmentManager.getBackStackEntryCount();
                    // Each popBackStack call queues one pop, so one call per counted entry clears
                    // the whole back stack before the certification page replaces the current one.
                    for (int i = 0; i < backStackEntryCount; i++) {
                        fragmentManager.popBackStack();
                    }
                    CertificationFragement certificationFragement = new CertificationFragement();
                    Bundle certificationFragmentBundle = new Bundle();
                    certificationFragmentBundle.putSerializable(DynamicLoginFragment.LOGIN_RESPONSE_KEY, response);
                    certificationFragmentBundle.putBoolean("is_force", idcardForce);
                    certificationFragement.setArguments(certificationFragmentBundle);
                    replaceFragment(certificationFragement, "certification_tag");
                } else {
                    finishLogin(response);
                }
            } else {
                finishLogin(response);
            }
        }
    }

    public void finishLogin(LoginResponse response) {
        // A first-login value of 1 counts as a registration and also fires the registration action
        // with the user id; any other value logs a login event.
        if (response.getFirstLogin() == 1) {
            GdtAnalytics.registerAction(this, response.getUserId());
            TalkingDataAnalytics.onEvent(this, "注册");
        } else {
            TalkingDataAnalytics.onEvent(this, "登录");
        }
        // With no global callback registered, the analytics still fire but the activity is not
        // finished.
        if (CallbackHolder.sdkCallback != null) {
            LoginResult mLoginResult = new LoginResult(response.getVerifyCode(), response.getToken(),
                    response.getUserName(), response.getUserId(), response.getH5GameUrl(),
                    response.getUnderage(), response.getAge(), response.getPlayTime());
            CallbackHolder.sdkCallback.onLoginSuccess(mLoginResult);
            finish();
        }
    }
}
