/*
 * Shows a real-name form for a name and ID card number, checks both locally, and sends them
 * through LoginApi.verifyIdcard. On success it saves the number and a verified flag to preferences
 * and copies the returned real-name fields into the LoginResponse taken from the arguments. The
 * host activity decides what happens next: PageContainerActivity finishes the login, and
 * PayActivity opens the pay web view when there is no login response. The is_force argument makes
 * the close button show a warning dialog instead of leaving the page.
 */
package com.dorvolin.sdk.module.common.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dorvolin.sdk.base.view.BaseFragment;
import com.dorvolin.sdk.callback2.ApiCallback;
import com.dorvolin.sdk.module.login.LoginApi;
import com.dorvolin.sdk.module.login.activity.PageContainerActivity;
import com.dorvolin.sdk.module.pay.activity.PayActivity;
import com.dorvolin.sdk.net.response.BaseResponse;
import com.dorvolin.sdk.net.response.IdentityVerifyResponse;
import com.dorvolin.sdk.net.response.LoginResponse;
import com.dorvolin.sdk.utils.LogUtils;
import com.dorvolin.sdk.utils.PreferenceStore;
import com.dorvolin.sdk.utils.RegexValidator;
import com.dorvolin.sdk.utils.ResourceUtils;
import com.dorvolin.sdk.utils.ToastUtils;
import com.dorvolin.sdk.widget.dialog.CertificationWarningDialog;

/**
 * 实名认证
 */

public class CertificationFragement extends BaseFragment {
    /**
     * Argument keys read by initData; callers put these values into the fragment's Bundle.
     */
    public static final String KEY_IS_FORCE = "is_force";
    public static final String KEY_LOGIN_RESPONSE = "login_response";
    public static final String KEY_WARNING_MSG = "warning_msg";
    public static final String KEY_IS_RECHARGE = "is_recharge";

    /**
     * Stays false when there is no arguments bundle or the key is missing, because
     * Bundle.getBoolean returns false by default.
     */
    private boolean isForce = false; //是否是强制弹出的
    private boolean isRecharge = false; //是否是充值过程中弹出的
    private String warningMsg; //提醒的消息

    private ImageView ivClose;
    private EditText etName;
    private EditText etIdcardNum;
    private Button btnCommit;

    /**
     * Null when not supplied; that null chooses the pay branch after a successful verification.
     */
    private LoginResponse loginResponse;

    @Override
    protected int getLayoutId() {
        // The layout is looked up by resource name at run time, not by a generated R id.
        return ResourceUtils.getLayoutId(getContext(), "com_dorvolin_fragment_certificaition");
    }

    @Override
    protected void initViews() {
        ivClose = findView("iv_close");
        etName = findView("et_name");
        etIdcardNum = findView("et_idcard_num");
        btnCommit = findView("btn_commit");
    }

    @Override
    protected void initData() {
        // Without arguments every field keeps its default: not forced, not recharge, and a null
        // response and message.
        Bundle bundle = getArguments();
        if(bundle != null) {
            isForce = bundle.getBoolean(KEY_IS_FORCE);
            // A value of another type under this key would throw ClassCastException here.
            loginResponse = (LoginResponse) bundle.getSerializable(KEY_LOGIN_RESPONSE);
            warningMsg = bundle.getString(KEY_WARNING_MSG);
            isRecharge = bundle.getBoolean(KEY_IS_RECHARGE);
        }
    }

    @Override
    protected void initListeners() {
        ivClose.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
    }

    @Override
    public String getPageName() {
        return "实名认证";
    }

    @Override
    public void onClick(View v) {
        if(v == ivClose) { //点击关闭
            // In forced mode this method only shows the dialog; it does not leave the page itself.
            if(isForce) { //强制弹出的实名认证
                showWarningDialog();
            }else {
                // An unforced close inside PageContainerActivity ends the login with the response
                // as it stands, which may still be null; any other host just goes back.
                if(getActivity() instanceof PageContainerActivity) {
                    ((PageContainerActivity)getActivity()).finishLogin(loginResponse);
                }else {
                    goBack();
                }
            }
        }else if(v == btnCommit) { //点击提交
            //姓名
            String nameStr = etName.getText().toString().trim();
            //身份证
            String idcardNum = etIdcardNum.getText().toString().trim();

            // The input is trimmed first, so "   " becomes "" and is rejected here.
            if (TextUtils.isEmpty(nameStr)) { //姓名不能为空
                ToastUtils.show(getContext(),
                        ResourceUtils.getStringByName(getContext(), "com_dorvolin_toast_name_empty"));
                return;
            }

            // The request is only sent once both checks pass; each failure shows its own toast and
            // stops.
            if (!RegexValidator.isValidIdCard(getContext(), idcardNum)) { //身份证不规范
                ToastUtils.show(getContext(),
                        ResourceUtils.getStringByName(getContext(), "com_dorvolin_toast_idcard_num_error"));
                return;
            }

            //进行实名认证
            LoginApi.getInstance().verifyIdcard(getContext(),
                    nameStr, idcardNum, new ApiCallback() {
                        @Override
                        public void onSuccess(BaseResponse bResponse) {
                            // The cast assumes verifyIdcard delivers an IdentityVerifyResponse;
                            // any other type would throw ClassCastException.
                            IdentityVerifyResponse response = (IdentityVerifyResponse) bResponse;

                            //需要把用户的实名认证信息保存到Preferences
                            SharedPreferences.Editor editor = PreferenceStore.getSswlPreferences(getContext()).edit();
                            // The stored number is the one that was submitted and verified, not
                            // what the field holds when the response arrives.
                            editor.putString("userinfo_idcard", idcardNum);
                            editor.putBoolean("is_verified", true);
                            // apply updates the in-memory preferences at once and writes to disk
                            // in the background.
                            editor.apply();

                            //更新LoginResponse的实名数据
                            if (loginResponse != null) {
                                // The server's values replace the age, underage, name, play time
                                // and ID fields before the response is handed back.
                                loginResponse.setAge(response.getAge());
                                loginResponse.setUnderage(response.getUnderage());
                                loginResponse.setName(response.getName());
                                loginResponse.setPlayTime(response.getPlayTime());
                                loginResponse.setIdCard(response.getIdCard());
                                // Under any other host the response is updated, but no further
                                // step is taken here.
                                if (getActivity() instanceof PageContainerActivity) {
                                    ((PageContainerActivity) getActivity()).finishLogin(loginResponse);
                                }
                            } else {
                                LogUtils.logError("mLoginResponse == null");
                                // No login response means the page was opened outside the login
                                // flow, so a PayActivity host goes on to its pay web view.
                                if (getActivity() instanceof PayActivity) {
                                    ((PayActivity) getActivity()).showPayWebView();
                                }
                            }
                        }

                        // The requester's own toast shows a failure; the page stays as it was and
                        // the user may submit again.
                        @Override
                        public void onFailure(int code, String msg) {

                        }
                    });
        }
    }

    /**
     * The dialog gets the stored warning text and recharge flag; its last argument is passed as
     * null.
     */
    private void showWarningDialog() {
        CertificationWarningDialog dialog = new CertificationWarningDialog(getActivity(),
                warningMsg, isRecharge, null);
        dialog.show();
    }
}
