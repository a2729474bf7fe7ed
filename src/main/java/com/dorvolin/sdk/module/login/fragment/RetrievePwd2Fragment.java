/*
 * Second step of password recovery. It receives the phone number, verification code and user name
 * from the first step through its arguments and shows the user name in an HTML tip. It then
 * submits a new password via editPassword. On success it saves the returned account and new
 * password with AccountStore, then moves to AccountLoginFragment with that account name and no
 * back control.
 */
package com.dorvolin.sdk.module.login.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvolin.sdk.base.view.BaseFragment;
import com.dorvolin.sdk.callback2.ApiCallback;
import com.dorvolin.sdk.net.response.AccountResponse;
import com.dorvolin.sdk.net.response.BaseResponse;
import com.dorvolin.sdk.module.login.LoginApi;
import com.dorvolin.sdk.utils.AccountStore;
import com.dorvolin.sdk.utils.RegexValidator;
import com.dorvolin.sdk.utils.ResourceUtils;
import com.dorvolin.sdk.utils.ToastUtils;

//找回密码——设置新密码
public class RetrievePwd2Fragment extends BaseFragment {

    private EditText pwdEdit;
    private Button confirmButton;
    /**
     * Public argument keys shared with RetrievePwdFragment, which fills the bundle under these
     * names.
     */
    public static final String PHONE_NUM_KEY = "phone_num";
    public static final String VERCODE_KEY = "vercode";
    public static final String USERNAME_KEY = "username";
    private String phoneNum;
    private String vercode;
    private TextView tipsView;
    private String userName;

    @Override
    protected int getLayoutId() {
        return ResourceUtils.getLayoutId(getContext(), "com_dorvolin_fragment_retrieve_pwd2");
    }

    @Override
    protected void initViews() {
        pwdEdit = findView("et_pwd");
        tipsView = findView("tv_tips");
        confirmButton = findView("btn_confirm");
        String prompt = ResourceUtils.getStringByName(getContext(), "com_dorvolin_retrieve_pwd_tips");
        // userName comes from the arguments read in initData, so the tip shows it only if initData
        // ran before this method.
        String tips = String.format(prompt, userName);
        tipsView.setText(Html.fromHtml(tips));
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // Without arguments, all three values stay null and are passed as they are to
        // editPassword.
        if (bundle != null) {
            phoneNum = bundle.getString(PHONE_NUM_KEY);
            vercode = bundle.getString(VERCODE_KEY);
            userName = bundle.getString(USERNAME_KEY);
        }
    }

    @Override
    protected void initListeners() {
        confirmButton.setOnClickListener(this);
    }

    @Override
    public String getPageName() {
        return "找回密码-设置新密码";
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            final String password = pwdEdit.getText().toString().trim();
            //正则匹配密码
            if (!RegexValidator.isValidPassword(getContext(), password)) {
                ToastUtils.showToast(getContext(), ResourceUtils.getStringByName(getContext(), "com_dorvolin_toast_pwd_error"));
                return;
            }
            // The phone and code verified in the first step are sent again along with the new
            // password.
            LoginApi.getInstance().editPassword(getContext(), phoneNum, vercode, password, new ApiCallback() {
                @Override
                public void onSuccess(BaseResponse response) {
                    AccountResponse accountResponse = (AccountResponse) response;
                    // The account is stored locally only when the server returns a non-empty
                    // account name.
                    if (!TextUtils.isEmpty(accountResponse.getAccount()) && !TextUtils.isEmpty(password)) {
                        AccountStore.saveAccount(getContext(), accountResponse.getAccount(), password);
                    }
                    ToastUtils.showToast(getContext(), ResourceUtils.getStringByName(getContext(), "com_dorvolin_change_pwd_success"));
                    //弹出账号登录Fragment
                    AccountLoginFragment accountLoginFragment = new AccountLoginFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("user_name", accountResponse.getAccount()); //以接口返回的用户名为准
                    // The login page is pushed without a back control and with the extra false
                    // flag, the same way RetrievePwdFragment opens this page.
                    accountLoginFragment.setBackVisible(false);
                    accountLoginFragment.setArguments(bundle);
                    pushFragment(accountLoginFragment, "account_login_tag", false);
                }

                @Override
                public void onFailure(int code, String errorMsg) {

                }
            });
        }
    }
}
