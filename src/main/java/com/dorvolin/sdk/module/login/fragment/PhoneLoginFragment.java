/*
 * Lets a user sign in with a phone number and an SMS code, keeping the send-code button's
 * countdown alive when the view is destroyed and rebuilt. initData reads the saved remaining time,
 * save timestamp and phone from PreferenceStore. initListeners restarts a CountDownHelper with
 * whatever time is left, and onDestroyView writes a live timer's remainder back.
 * RetrievePwdFragment reads and writes the same three preference keys, so a countdown saved on one
 * page is resumed on the other. A successful login is handed to the hosting PageContainerActivity.
 */
package com.dorvolin.sdk.module.login.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorvolin.sdk.base.view.BaseFragment;
import com.dorvolin.sdk.callback2.ApiCallback;
import com.dorvolin.sdk.callback2.CountDownListener;
import com.dorvolin.sdk.net.response.BaseResponse;
import com.dorvolin.sdk.net.response.LoginResponse;
import com.dorvolin.sdk.module.login.LoginApi;
import com.dorvolin.sdk.module.login.activity.PageContainerActivity;
import com.dorvolin.sdk.utils.CountDownHelper;
import com.dorvolin.sdk.utils.PreferenceStore;
import com.dorvolin.sdk.utils.RegexValidator;
import com.dorvolin.sdk.utils.ResourceUtils;
import com.dorvolin.sdk.utils.ToastUtils;

//手机快捷登录
public class PhoneLoginFragment extends BaseFragment {

    private EditText phoneEdit;
    private EditText vercodeEdit;
    private Button sendVercodeButton;
    private Button loginButton;
    /**
     * Current countdown. It stays null until a restore or a successful send creates one, is
     * replaced on each successful send, and is cancelled in onDestroyView.
     */
    private CountDownHelper vercodeTimer;
    /**
     * Persisted remaining milliseconds and the wall-clock time they were saved. Together they give
     * how much of the countdown is left now.
     */
    private Long vercodeLeftTime;
    private Long vercodeSaveTime;
    /**
     * Phone number restored from preferences while a countdown is still running, so the number the
     * code went to is shown again.
     */
    private String savedPhone;

    @Override
    protected int getLayoutId() {
        return ResourceUtils.getLayoutId(getContext(), "com_dorvolin_fragment_phone_login");
    }

    @Override
    protected void initViews() {
        phoneEdit = findView("et_phone");
        vercodeEdit = findView("et_vercode");
        sendVercodeButton = findView("btn_send_vercode");
        loginButton = findView("btn_login");
        // savedPhone is set by initData, so the field is prefilled only if initData has already
        // run when this is called.
        if (!TextUtils.isEmpty(savedPhone)) {
            phoneEdit.setText(savedPhone);
        }
    }

    @Override
    protected void initData() {
        vercodeLeftTime = PreferenceStore.getSswlLong(getContext(), "vercode_left_time");
        vercodeSaveTime = PreferenceStore.getSswlLong(getContext(), "vercode_save_time");
        long currentTime = System.currentTimeMillis();
        // Time left is the saved remainder minus the time elapsed since it was saved. For example,
        // 45000 saved 20000 ms ago leaves 25000 > 1000, so the phone is restored. One second or
        // less counts as expired, and the stored phone is blanked.
        if ((vercodeLeftTime - (currentTime - vercodeSaveTime)) > 1000) {
            savedPhone = PreferenceStore.getSswlString(getContext(), "vercode_phone_num");
        } else {
            PreferenceStore.putSswlString(getContext(), "vercode_phone_num", "");
        }
    }

    @Override
    protected void initListeners() {
        loginButton.setOnClickListener(this);
        sendVercodeButton.setOnClickListener(this);
        long currentTime = System.currentTimeMillis();
        // The remainder is recomputed with a fresh clock reading instead of reusing initData's
        // result, so the restarted timer reflects the moment it is created.
        if ((vercodeLeftTime - (currentTime - vercodeSaveTime)) > 1000) {
            final long remainingMillis = vercodeLeftTime-(currentTime-vercodeSaveTime);
            // Restored countdown ticking once per second from the leftover time. In the 25000 ms
            // example the button starts disabled and shows 25s.
            vercodeTimer = new CountDownHelper(getContext(), remainingMillis, 1000, new CountDownListener() {
                @Override
                public void onStart() {
                    sendVercodeButton.setEnabled(false);
                    sendVercodeButton.setText(remainingMillis/1000+"s");
                }

                @Override
                public void onTick(long leftMillis) {
                    sendVercodeButton.setText(leftMillis/1000 + "s");
                }

                @Override
                public void onFinish() {
                    sendVercodeButton.setEnabled(true);
                    sendVercodeButton.setText(ResourceUtils.getStringByName(getContext(), "com_dorvolin_btn_vercode"));
                    // When the restored countdown ends, the stored phone is blanked so a later
                    // visit does not prefill it.
                    PreferenceStore.putSswlString(getContext(), "vercode_phone_num", "");
                }
            });
            vercodeTimer.start();
        } else {
            // With no live countdown the stored phone is cleared here as well, matching initData.
            PreferenceStore.putSswlString(getContext(), "vercode_phone_num", "");
        }
    }

    @Override
    public String getPageName() {
        return "手机登录";
    }

    @Override
    public void onClick(View v) {
        if (v == sendVercodeButton) {
            final String phoneNum = phoneEdit.getText().toString().trim();
            //正则匹配手机号码
            if (!RegexValidator.isValidPhone(getContext(), phoneNum)) {
                ToastUtils.showToast(getContext(), ResourceUtils.getStringByName(getContext(), "com_dorvolin_toast_phone_error"));
                return;
            }
            // The SMS is requested with the purpose "phone_login". The countdown starts only on
            // success, so a failed request leaves the button usable and shows the server's
            // message.
            LoginApi.getInstance().sendSms(getContext(), phoneNum, "phone_login", new ApiCallback() {
                @Override
                public void onSuccess(BaseResponse response) {
                    // The toast appears before the new timer is built. This timer's onFinish
                    // restores the button but, unlike the restored timer, leaves the stored phone
                    // as it is.
                    ToastUtils.showToast(getContext(), ResourceUtils.getStringByName(getContext(), "com_dorvolin_toast_send_vercdoe"));
                    //重置60s验证码倒计时
                    vercodeTimer = new CountDownHelper(getContext(), 1000*60, 1000, new CountDownListener() {
                        @Override
                        public void onStart() {
                            sendVercodeButton.setEnabled(false);
                            sendVercodeButton.setText(60+"s");
                        }

                        @Override
                        public void onTick(long leftMillis) {
                            sendVercodeButton.setText(leftMillis/1000 + "s");
                        }

                        @Override
                        public void onFinish() {
                            sendVercodeButton.setEnabled(true);
                            sendVercodeButton.setText(ResourceUtils.getStringByName(getContext(), "com_dorvolin_btn_vercode"));
                        }
                    });
                    vercodeTimer.start();
                }

                @Override
                public void onFailure(int code, String errorMsg) {
                    ToastUtils.showToast(getContext(), errorMsg);
                }
            });
        } else if (v == loginButton) {
            // Login repeats the phone check and also requires a non-empty code before calling the
            // server.
            final String phoneNum = phoneEdit.getText().toString().trim();
            //正则匹配手机号码
            if (!RegexValidator.isValidPhone(getContext(), phoneNum)) {
                ToastUtils.showToast(getContext(), ResourceUtils.getStringByName(getContext(), "com_dorvolin_toast_phone_error"));
                return;
            }
            final String vercode = vercodeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(vercode)) {
                ToastUtils.showToast(getContext(), ResourceUtils.getStringByName(getContext(), "com_dorvolin_toast_vercode_error"));
                return;
            }
            LoginApi.getInstance().loginByPhoneCode(getContext(), phoneNum, vercode, new ApiCallback() {
                @Override
                public void onSuccess(BaseResponse response) {
                    LoginResponse loginResponse = (LoginResponse) response;
                    // The response arrives asynchronously, so the host activity may be gone or
                    // closing. The cast assumes the fragment lives in PageContainerActivity. The
                    // user name and password passed on come from the server response, not from the
                    // form.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        ((PageContainerActivity)getActivity()).handleLoginResult(loginResponse, loginResponse.getUserName(), loginResponse.getPassword(), false);
                    }
                }

                @Override
                public void onFailure(int code, String errorMsg) {

                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (vercodeTimer != null) {
            // Only more than one second is saved, matching the > 1000 test used on restore. The
            // timestamp lets the next view subtract the time spent away.
            if (vercodeTimer.getRemainingMillis() > 1000) {
                PreferenceStore.putSswlLong(getContext(), "vercode_left_time", vercodeTimer.getRemainingMillis());
                PreferenceStore.putSswlLong(getContext(), "vercode_save_time", System.currentTimeMillis());
                String phoneNum = phoneEdit.getText().toString().trim();
                // An empty phone field does not overwrite a previously stored number.
                if (!TextUtils.isEmpty(phoneNum)) {
                    PreferenceStore.putSswlString(getContext(), "vercode_phone_num", phoneNum);
                }
            }
            // The timer is cancelled after its remainder is read, so its callbacks stop touching
            // this destroyed view's button.
            vercodeTimer.cancel();
        }
    }
}
