/*
 * Collects a dynamic code as a second login step, reached when handleLoginResult sees the default
 * auth type. The LoginResponse from the first step arrives through the arguments. A six-digit code
 * on the clipboard is pasted when the views are built and again whenever the input gains focus. A
 * confirmed code is sent for verification; on success the same response goes back to
 * PageContainerActivity.handleLoginResult with its auth type changed, and Cancel goes back.
 */
package com.dorvolin.sdk.module.login.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dorvolin.sdk.base.view.BaseFragment;
import com.dorvolin.sdk.callback2.ApiCallback;
import com.dorvolin.sdk.module.login.LoginApi;
import com.dorvolin.sdk.module.login.activity.PageContainerActivity;
import com.dorvolin.sdk.net.response.BaseResponse;
import com.dorvolin.sdk.net.response.LoginResponse;
import com.dorvolin.sdk.utils.EditTextUtils;
import com.dorvolin.sdk.utils.LogUtils;
import com.dorvolin.sdk.utils.ResourceUtils;
import com.dorvolin.sdk.utils.ToastUtils;

import java.io.Serializable;

/**
 * Describe： 动态密码登录界面
 *
 * @see {@link BaseFragment}
 */


public class DynamicLoginFragment extends BaseFragment {

    private EditText codeInput;
    private Button cancelButton, confirmButton;

    /**
     * Argument key for the LoginResponse; PageContainerActivity also uses it when opening the
     * certification page.
     */
    public static final String LOGIN_RESPONSE_KEY = "login_response";
    private LoginResponse loginResponse;

    @Override
    protected int getLayoutId() {
        return ResourceUtils.getLayoutId(getContext(), "com_dorvolin_fragment_dynamic_login");
    }

    @Override
    protected void initViews() {
        codeInput = findView("et_dynamic_code");
        cancelButton = findView("btn_cancel");
        confirmButton = findView("btn_confirm");

        pasteCodeFromClipboard();
    }

    private void pasteCodeFromClipboard() {
        String clipboardCode = "";
        try {
            // 读取设备剪切板上已经复制的验证码
            ClipboardManager systemService = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // Any failure here, such as an empty clipboard or a clip without text, throws and is
            // caught below, leaving the input unchanged.
            String clipText = systemService.getPrimaryClip().getItemAt(0).getText().toString();
            // Only exactly six digits are taken: "123456" is pasted, while "12345" or "12a456" are
            // ignored.
            if (clipText.length() == 6 && TextUtils.isDigitsOnly(clipText)) {
                codeInput.setText(clipText);
                // Replacing the clip with empty text means the next focus gain reads a length-0
                // string and pastes nothing.
                ClipData clipData = ClipData.newPlainText("Label", "");
                systemService.setPrimaryClip(clipData);
                Toast.makeText(getContext(), "粘贴成功", Toast.LENGTH_LONG).show();
                EditTextUtils.moveCursorToEnd(codeInput);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            Serializable serializable = bundle.getSerializable(LOGIN_RESPONSE_KEY);
            if (serializable != null) {
                loginResponse = (LoginResponse) serializable;
            }
        }
    }

    @Override
    protected void initListeners() {
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        codeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    pasteCodeFromClipboard();
                }
            }
        });
    }

    @Override
    public String getPageName() {
        return "动态密码登录";
    }


    public void onClick(View v) {
        if (v == confirmButton) {
            // 确定
            final String dynamicCode = codeInput.getText().toString().trim();
            // Only an empty code is rejected here; any other text is sent as entered after
            // trimming.
            if (TextUtils.isEmpty(dynamicCode)) {
                ToastUtils.show(getContext(), ResourceUtils.getStringByName(getContext(), "com_dorvolin_dynamic_code_error"));
                return;
            }

            LoginApi.getInstance().verifyDynamicPassword(getContext(), dynamicCode, new ApiCallback() {
                @Override
                public void onSuccess(BaseResponse data) {
                    if (loginResponse != null) {
                        // Auth type "0" is set on the shared response, so the next pass through
                        // handleLoginResult takes the verification branch unless
                        // SdkConstants.defaultState is also "0". The empty name and password mean
                        // no token or account is saved on that pass.
                        loginResponse.setAuthType("0");
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            ((PageContainerActivity) getActivity()).handleLoginResult(loginResponse, "", "", false);
                        }
                    } else {
                        // Without a response from the arguments, a successful verification is only
                        // logged and the page stays open.
                        LogUtils.e("mLoginResponseData == null");
                    }
                }

                @Override
                public void onFailure(int code, String message) {

                }
            });
        } else if (v == cancelButton) {
            // 取消
            goBack();
        }
    }

}
