/*
 * Signs in with one of the accounts remembered on the device; AccountStore supplies their names
 * and passwords as a name-to-password map. initData builds a ListView of the saved names, and
 * initViews prefills the first one. Tapping the account field toggles a PopupWindow holding that
 * list. The login button looks up the password for the typed name and calls loginByAccount; a
 * failure other than network loss sends the user to AccountLoginFragment with the name filled in.
 * The other two links push the choose-login and retrieve-password pages, each closing the dropdown
 * first.
 */
package com.dorvolin.sdk.module.login.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvolin.sdk.base.view.BaseFragment;
import com.dorvolin.sdk.callback2.ApiCallback;
import com.dorvolin.sdk.config.SdkConstants;
import com.dorvolin.sdk.net.response.BaseResponse;
import com.dorvolin.sdk.net.response.LoginResponse;
import com.dorvolin.sdk.module.login.LoginApi;
import com.dorvolin.sdk.module.login.activity.PageContainerActivity;
import com.dorvolin.sdk.utils.AccountStore;
import com.dorvolin.sdk.utils.LogUtils;
import com.dorvolin.sdk.utils.ResourceUtils;
import com.dorvolin.sdk.utils.ToastUtils;

import java.util.Map;

//账号快速登录
public class QuickLoginFragment extends BaseFragment {

    private TextView retrievePwdView;
    private TextView otherLoginView;
    private EditText accountEdit;
    private Button loginButton;
    /**
     * Created lazily on the first tap of the account field and reused after that. It is null until
     * then, which every caller checks.
     */
    private PopupWindow dropdownPopup;
    private ListView accountListView;
    /**
     * Saved account names in whatever order the map's key set yields them. The array is null when
     * no accounts are stored.
     */
    private String[] accountNames;
    /**
     * Name-to-password map. The login button reads passwords from here, since this page has no
     * password field.
     */
    private Map<String, String> savedAccounts;

    @Override
    protected int getLayoutId() {
        return ResourceUtils.getLayoutId(getContext(), "com_dorvolin_fragment_quick_login");
    }

    @Override
    protected void initViews() {
        retrievePwdView = findView("tv_retrieve_pwd");
        otherLoginView = findView("tv_other_login");
        accountEdit = findView("et_account");
        accountEdit.setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getDrawableId(getContext(), "com_dorvolin_login_edittext_account_icon"), 0, ResourceUtils.getDrawableId(getContext(), "com_dorvolin_login_edittext_drop"), 0);
        loginButton = findView("btn_login");
        // accountNames is filled by initData, so the prefill happens only if that ran first and at
        // least one account is stored.
        if (accountNames != null && accountNames.length > 0) {
            accountEdit.setText(accountNames[0]);
        }
    }

    @Override
    protected void initData() {
        savedAccounts = AccountStore.getAccounts(getContext());
        // With no saved accounts, neither the list nor the names array is created. Later code
        // treats a null accountListView as "no dropdown".
        if (savedAccounts.size() > 0) {
            accountListView = new ListView(getContext());
            accountNames = new String[savedAccounts.size()];
            int i = 0;
            for (String accountName : savedAccounts.keySet()) {
                accountNames[i++] = accountName;
            }
            // An ArrayAdapter given only a layout id needs that layout's root to be a TextView.
            // onItemClick relies on this when it casts the row view.
            ArrayAdapter arrayAdapter = new ArrayAdapter(getContext(), ResourceUtils.getLayoutId(getContext(), "com_dorvolin_layout_listview_item"), accountNames);
            accountListView.setAdapter(arrayAdapter);
        }
    }

    @Override
    protected void initListeners() {
        otherLoginView.setOnClickListener(this);
        retrievePwdView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        accountEdit.setOnClickListener(this);
        // The list exists only when accounts are saved, so the styling and item listener are
        // skipped otherwise.
        if (accountListView != null) {
            accountListView.setBackgroundResource(ResourceUtils.getDrawableId(getContext(), "com_dorvolin_edittext_bg"));
            accountListView.setSelector(getContext().getResources().getDrawable(ResourceUtils.getDrawableId(getContext(), "com_dorvolin_selected_bg")));
            accountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    TextView accountView = (TextView) view;
                    accountEdit.setText(accountView.getText().toString().trim());
                    // Picking an item puts the right-hand icon back to the down arrow, mirroring
                    // the toggle in onClick, and closes the popup.
                    accountEdit.setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getDrawableId(getContext(), "com_dorvolin_login_edittext_account_icon"), 0, ResourceUtils.getDrawableId(getContext(), "com_dorvolin_login_edittext_drop"), 0);
                    dropdownPopup.dismiss();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v == otherLoginView) {
            //隐藏下拉框
            if (dropdownPopup != null && dropdownPopup.isShowing()) {
                dropdownPopup.dismiss();
            }
            //弹出Fragment
            pushFragment(new ChooseLoginFragment(), "choose_login_tag");
        } else if (v == retrievePwdView) {
            //隐藏下拉框
            if (dropdownPopup != null && dropdownPopup.isShowing()) {
                dropdownPopup.dismiss();
            }
            //弹出Fragment
            pushFragment(new RetrievePwdFragment(), "retrieve_pwd_tag");
        } else if (v == loginButton) {
            // An open dropdown is closed before the request so it does not stay over whatever page
            // follows.
            if (dropdownPopup != null && dropdownPopup.isShowing()) {
                dropdownPopup.dismiss();
            }
            // The name is not trimmed, so it must match a saved key exactly. A name that was never
            // saved yields a null password and stops here with a toast.
            final String account = accountEdit.getText().toString();
            final String password = savedAccounts.get(account);
            if (TextUtils.isEmpty(password) || TextUtils.isEmpty(password.trim())) {
                ToastUtils.showToast(getContext(), ResourceUtils.getStringByName(getContext(), "com_dorvolin_quick_login_pwd_empty"));
                return;
            }
            LoginApi.getInstance().loginByAccount(getContext(), account, password, new ApiCallback() {
                @Override
                public void onSuccess(BaseResponse response) {
                    LoginResponse loginResponse = (LoginResponse) response;
                    // The account and password handed on are the ones from the local map, not from
                    // the response.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        ((PageContainerActivity)getActivity()).handleLoginResult(loginResponse, account, password, false);
                    }
                }

                @Override
                public void onFailure(int code, String errorMsg) {
                    // Network loss only logs. Any other failure code opens the full account login
                    // page prefilled with this name.
                    if (SdkConstants.ResultKeys.NETWORK_UNAVAILABLE == code) {
                        LogUtils.e("网络不可用");
                    } else {
                        //跳转账号密码登录页面
                        AccountLoginFragment accountLoginFragment = new AccountLoginFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("user_name", account);
                        accountLoginFragment.setArguments(bundle);
                        pushFragment(accountLoginFragment, "account_login_tag");
                    }
                }
            });
        } else if (v == accountEdit) {
            // A tap while the popup is showing acts as a close: it dismisses the popup, restores
            // the down arrow and returns without reopening.
            if (dropdownPopup != null && dropdownPopup.isShowing()) {
                dropdownPopup.dismiss();
                accountEdit.setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getDrawableId(getContext(), "com_dorvolin_login_edittext_account_icon"), 0, ResourceUtils.getDrawableId(getContext(), "com_dorvolin_login_edittext_drop"), 0);
                return;
            }
            if (accountListView != null) {
                if (dropdownPopup == null) {
                    dropdownPopup = new PopupWindow();
                    // The width is the field's measured width at the first opening and is not
                    // updated later, because the popup is reused.
                    dropdownPopup.setWidth(accountEdit.getMeasuredWidth());
                    dropdownPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    dropdownPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dropdownPopup.setContentView(accountListView);
                }
                // The up arrow marks the list as open until a tap, a selection or navigation
                // closes it.
                accountEdit.setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getDrawableId(getContext(), "com_dorvolin_login_edittext_account_icon"), 0, ResourceUtils.getDrawableId(getContext(), "com_dorvolin_login_edittext_up"), 0);
                dropdownPopup.showAsDropDown(accountEdit);
            }
        }
    }

    @Override
    public boolean isBackVisible() {
        return false;
    }

    @Override
    public String getPageName() {
        return "快速登录";
    }
}
