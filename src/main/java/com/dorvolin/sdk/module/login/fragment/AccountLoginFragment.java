/*
 * Lets a user sign in with a user name and password, offering previously saved names as
 * suggestions. initData loads the saved map of names to passwords and reads an optional preset
 * name from the arguments. initViews then wires the suggestion adapter and fills in the preset, so
 * it relies on initData having run first; otherwise both are skipped. Choosing a suggestion fills
 * in its stored password. A valid login is handed to PageContainerActivity.handleLoginResult with
 * the typed credentials, so they are saved for later suggestions.
 */
package com.dorvolin.sdk.module.login.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvolin.sdk.base.view.BaseFragment;
import com.dorvolin.sdk.callback2.ApiCallback;
import com.dorvolin.sdk.module.login.LoginApi;
import com.dorvolin.sdk.module.login.activity.PageContainerActivity;
import com.dorvolin.sdk.net.response.BaseResponse;
import com.dorvolin.sdk.net.response.LoginResponse;
import com.dorvolin.sdk.utils.AccountStore;
import com.dorvolin.sdk.utils.LogUtils;
import com.dorvolin.sdk.utils.RegexValidator;
import com.dorvolin.sdk.utils.ResourceUtils;
import com.dorvolin.sdk.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Describe： 普通帐号登录页面
 *
 * @see {@link BaseFragment}
 */


public class AccountLoginFragment extends BaseFragment {

    private TextView tvRetrievePwd, tvRegister;
    private AutoCompleteTextView accountInput;
    private EditText pwdInput;
    private CheckBox pwdSwitch;
    private Button loginButton;

    /**
     * Saved accounts keyed by user name, with the stored password as the value; read again
     * whenever a suggestion is picked.
     */
    private Map<String, String> accountMap;
    /**
     * User names taken from accountMap; stays null when nothing is saved, which leaves the account
     * input without an adapter.
     */
    private List accountList;

    /**
     * Argument key for a user name to prefill in the account field.
     */
    public static final String USER_NAME_KEY = "user_name";
    private String presetUserName;

    @Override
    protected int getLayoutId() {
        return ResourceUtils.getLayoutId(getContext(), "com_dorvolin_fragment_account_login");
    }

    @Override
    protected void initViews() {
        tvRetrievePwd = findView("tv_retrieve_pwd");
        tvRegister = findView("tv_register");
        accountInput = findView("actv_account");
        // IME_FLAG_NO_EXTRACT_UI stops the keyboard from switching to full-screen text entry,
        // which it otherwise does in landscape.
        accountInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        pwdInput = findView("et_pwd");
        pwdInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        pwdSwitch = findView("cb_pwd_switch");
        loginButton = findView("btn_login");

        if (accountList != null) {
            ArrayAdapter adapter = new ArrayAdapter(getContext(),
                    ResourceUtils.getLayoutId(getContext(), "com_dorvolin_layout_listview_item"), accountList);
            accountInput.setAdapter(adapter);
            adapter.setDropDownViewResource(ResourceUtils.getLayoutId(getContext(), "com_dorvolin_layout_listview_item"));
        }

        // A preset name is filled in only if it is non-empty; the password field stays blank.
        if (!TextUtils.isEmpty(presetUserName)) {
            accountInput.setText(presetUserName);
        }
    }

    @Override
    protected void initData() {
        // 从本地读取所保存过的账号
        accountMap = AccountStore.getAccounts(getContext());
        // A null or empty map leaves accountList null; otherwise each key becomes one suggestion,
        // in the map's iteration order.
        if (accountMap != null && accountMap.size() > 0) {
            accountList = new ArrayList(accountMap.size());
            for (String str : accountMap.keySet()) {
                accountList.add(str);
            }
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            presetUserName = bundle.getString(USER_NAME_KEY);
        }
    }

    @Override
    protected void initListeners() {
        tvRegister.setOnClickListener(this);
        tvRetrievePwd.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        accountInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.i("-------》 单击position = " + position);
                // getItemAtPosition reads from the adapter's current filtered list, so the
                // position maps to the name shown. A name with no saved password sets null, which
                // shows as an empty field.
                String userName = parent.getItemAtPosition(position).toString();
                pwdInput.setText(accountMap.get(userName));
            }
        });

        pwdSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The new mode comes from the current transformation, not from isChecked: the
                // masking method switches to plain text, and anything else switches back to
                // masked.
                TransformationMethod transformationMethod = pwdInput.getTransformationMethod();
                if (PasswordTransformationMethod.getInstance() == transformationMethod) {
                    pwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    pwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
    }

    @Override
    public String getPageName() {
        return "普通账号登录";
    }


    @Override
    public void onClick(View v) {
        if (v == tvRetrievePwd) {
            // 找回密码
            RetrievePwdFragment retrievePwdFragment = new RetrievePwdFragment();
            pushFragment(retrievePwdFragment, "retrieve_pwd_tag");
        } else if (v == tvRegister) {
            // 注册帐号
            AccountRegisterFragment accountRegisterFragment = new AccountRegisterFragment();
            pushFragment(accountRegisterFragment, "account_register_tag");
        } else if (v == loginButton) {
            // 登录
            final String account = accountInput.getText().toString().trim();
            final String pwd = pwdInput.getText().toString().trim();
            if (!RegexValidator.isValidUserName(getContext(), account)) {
                ToastUtils.show(getContext(), ResourceUtils.getStringByName(getContext(), "com_dorvolin_toast_account_error"));
                return;
            }
            if (!RegexValidator.isValidPassword(getContext(), pwd)) {
                ToastUtils.show(getContext(), ResourceUtils.getStringByName(getContext(), "com_dorvolin_toast_pwd_error"));
                return;
            }
            LoginApi.getInstance().loginByAccount(getContext(), account, pwd, new ApiCallback() {
                @Override
                public void onSuccess(BaseResponse data) {
                    LoginResponse loginResponse = (LoginResponse) data;
                    // 普通方式登录成功，比如输入手机号码和密码登录
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        ((PageContainerActivity) getActivity()).handleLoginResult(loginResponse, account, pwd, false);
                    }
                }

                @Override
                public void onFailure(int code, String message) {

                }
            });
        }
    }

}
