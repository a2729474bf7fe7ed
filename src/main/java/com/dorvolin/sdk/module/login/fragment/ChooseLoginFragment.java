/*
 * Offers three ways in: guest, phone number or account login. The guest option is shown only when
 * DeviceInfo reports no stored data. Picking it asks the server for generated credentials and
 * opens the register page prefilled with them, which marks the later registration as a guest one.
 * The other two options push their own login pages.
 */
package com.dorvolin.sdk.module.login.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorvolin.sdk.base.view.BaseFragment;
import com.dorvolin.sdk.callback2.ApiCallback;
import com.dorvolin.sdk.module.login.LoginApi;
import com.dorvolin.sdk.net.response.BaseResponse;
import com.dorvolin.sdk.net.response.CredentialResponse;
import com.dorvolin.sdk.utils.DeviceInfo;
import com.dorvolin.sdk.utils.ResourceUtils;

/**
 * Describe： 选择登录方式页面
 *
 * @see {@link BaseFragment}
 */


public class ChooseLoginFragment extends BaseFragment {

    private TextView guestLoginView, phoneLoginView, accountLoginView;
    @Override
    protected int getLayoutId() {
        return ResourceUtils.getLayoutId(getContext(), "com_dorvolin_fragment_choose_login");
    }

    @Override
    protected void initViews() {
        guestLoginView = findView("tv_guest_login");
        phoneLoginView = findView("tv_phone_login");
        accountLoginView = findView("tv_account_login");

        // Visibility is decided once, when the views are built, and is not rechecked later.
        if (DeviceInfo.isStoredDataEmpty(getContext())){
            guestLoginView.setVisibility(View.VISIBLE);
        }else{
            guestLoginView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        guestLoginView.setOnClickListener(this);
        phoneLoginView.setOnClickListener(this);
        accountLoginView.setOnClickListener(this);
    }

    @Override
    public String getPageName() {
        return "选择账号登录";
    }

    public void onClick(View v) {
        if (v == guestLoginView) {
            // 游客登录
            LoginApi.getInstance().createGuestUsername(getActivity(), new ApiCallback() {
                @Override
                public void onSuccess(BaseResponse data) {
                    // Only the generated name and password are forwarded, under the register
                    // page's argument keys; their presence is what makes that page report a guest
                    // registration.
                    CredentialResponse credentialResponse = (CredentialResponse) data;
                    AccountRegisterFragment fragment = new AccountRegisterFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(AccountRegisterFragment.QUICK_REGISTER_USERNAME_KEY, credentialResponse.getUsername());
                    bundle.putString(AccountRegisterFragment.QUICK_REGISTER_PWD_KEY, credentialResponse.getPassword());
                    fragment.setArguments(bundle);
                    pushFragment(fragment, "account_register_tag");
                }

                @Override
                public void onFailure(int code, String message) {

                }
            });
        } else if (v == phoneLoginView) {
            // 手机号登录
            PhoneLoginFragment phoneLoginFragment = new PhoneLoginFragment();
            pushFragment(phoneLoginFragment, "phone_login_tag");
        } else if (v == accountLoginView) {
            // 普通帐号登录
            AccountLoginFragment accountLoginFragment = new AccountLoginFragment();
            pushFragment(accountLoginFragment, "account_login_tag");
        }
    }

}
