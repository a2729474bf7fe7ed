/*
 * Registers a new account from a user name, a password and the terms check box. When the page is
 * opened from the guest flow, its arguments prefill a server-generated name and password. That
 * non-empty preset name makes the result count as a guest registration. On success the response
 * goes to PageContainerActivity.handleLoginResult, which shows the save-account page for guests
 * and otherwise saves the typed credentials. The terms link opens a web page on top of this one.
 */
package com.dorvolin.sdk.module.login.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvolin.sdk.base.view.BaseFragment;
import com.dorvolin.sdk.callback2.ApiCallback;
import com.dorvolin.sdk.module.common.fragment.WebViewFragment;
import com.dorvolin.sdk.module.login.LoginApi;
import com.dorvolin.sdk.module.login.activity.PageContainerActivity;
import com.dorvolin.sdk.net.response.BaseResponse;
import com.dorvolin.sdk.net.response.LoginResponse;
import com.dorvolin.sdk.utils.RegexValidator;
import com.dorvolin.sdk.utils.ResourceUtils;
import com.dorvolin.sdk.utils.ToastUtils;

/**
 * Describe： 账号注册页面
 *
 * @see {@link BaseFragment}
 */


public class AccountRegisterFragment extends BaseFragment {

    private EditText accountInput;
    private EditText pwdInput;
    private CheckBox pwdSwitch;
    private Button registerButton;

    private CheckBox termCheckBox;
    private TextView termView;
    /**
     * Starts true and changes only through the check box listener, so registration is blocked only
     * after the box has been unchecked.
     */
    private boolean termAccepted = true;

    /**
     * Empty defaults, but initData replaces them with whatever the arguments hold, including null
     * when a key is missing.
     */
    private String presetUsername = "";
    private String presetPwd = "";

    /**
     * Argument keys the guest path uses to prefill the generated name and password.
     */
    public static final String QUICK_REGISTER_USERNAME_KEY = "quick_register_username";
    public static final String QUICK_REGISTER_PWD_KEY = "quick_register_pwd";

    @Override
    protected int getLayoutId() {
        return ResourceUtils.getLayoutId(getContext(), "com_dorvolin_fragment_account_register");
    }

    @Override
    protected void initViews() {
        accountInput = findView("et_account");
        pwdInput = findView("et_pwd");
        pwdSwitch = findView("cb_pwd_switch");
        registerButton = findView("btn_register");
        termCheckBox = findView("cb_term");
        termView = findView("tv_term");

        // Relies on initData having run first; a null preset shows as an empty field.
        accountInput.setText(presetUsername);
        pwdInput.setText(presetPwd);
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            presetUsername = bundle.getString(QUICK_REGISTER_USERNAME_KEY);
            presetPwd = bundle.getString(QUICK_REGISTER_PWD_KEY);
        }
    }

    @Override
    protected void initListeners() {
        registerButton.setOnClickListener(this);
        termView.setOnClickListener(this);

        pwdSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TransformationMethod transformationMethod = pwdInput.getTransformationMethod();
                if (PasswordTransformationMethod.getInstance() == transformationMethod) {
                    pwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    pwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

        termCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AccountRegisterFragment.this.termAccepted = isChecked;
            }
        });
    }

    @Override
    public String getPageName() {
        return "普通账号注册";
    }


    @Override
    public void onClick(View v) {
        if (v == registerButton) {
            // 注册
            final String account = accountInput.getText().toString().trim();
            final String pwd = pwdInput.getText().toString().trim();
            // Checks run in the order name, password, terms; the first failure shows a toast and
            // stops.
            if (!RegexValidator.isValidUserName(getContext(), account)) {
                ToastUtils.show(getContext(), ResourceUtils.getStringByName(getContext(), "com_dorvolin_toast_account_error"));
                return;
            }
            if (!RegexValidator.isValidPassword(getContext(), pwd)) {
                ToastUtils.show(getContext(), ResourceUtils.getStringByName(getContext(), "com_dorvolin_toast_pwd_error"));
                return;
            }
            if (!termAccepted) {
                ToastUtils.show(getContext(), ResourceUtils.getStringByName(getContext(), "com_dorvolin_toast_remind_read_term"));
                return;
            }
            LoginApi.getInstance().register(getContext(), account, pwd, "", "0", new ApiCallback() {
                @Override
                public void onSuccess(BaseResponse data) {
                    LoginResponse loginResponse = (LoginResponse) data;
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        // 游客生成的账号注册后，先展示账号密码供玩家保存
                        ((PageContainerActivity) getActivity()).handleLoginResult(loginResponse, account, pwd, !TextUtils.isEmpty(presetUsername));
                    }
                }

                @Override
                public void onFailure(int code, String message) {

                }
            });
        } else if (v == termView) {
            // 服务条款
            WebViewFragment termsFragment = new WebViewFragment();
            Bundle termsBundle = new Bundle();
            // The terms page address goes to WebViewFragment under its URL key, and that page is
            // pushed on top of this one.
            termsBundle.putString(WebViewFragment.KEY_URL, "https://account.example/terms/agreement.html");
            termsFragment.setArguments(termsBundle);
            pushFragment(termsFragment, "webview_tag");
        }
    }

}
