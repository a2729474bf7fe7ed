/*
 * Dialog that binds a phone number to the account with an SMS code. The send button checks the
 * number, asks LoginApi to send an SMS, and on success starts a 60-second countdown that disables
 * and relabels the button. The bind button checks the number and code, then calls bindPhone,
 * dismissing only on success. The close icon dismisses directly. All views are looked up in
 * initView before bindListeners uses them.
 */
package com.dorvolin.sdk.widget.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dorvolin.sdk.callback2.ApiCallback;
import com.dorvolin.sdk.callback2.CountDownListener;
import com.dorvolin.sdk.module.login.LoginApi;
import com.dorvolin.sdk.net.response.BaseResponse;
import com.dorvolin.sdk.utils.CountDownHelper;
import com.dorvolin.sdk.utils.RegexValidator;
import com.dorvolin.sdk.utils.ResourceUtils;
import com.dorvolin.sdk.utils.ScreenUtils;
import com.dorvolin.sdk.utils.ToastUtils;

public class BindPhoneDialog extends BaseDialog {
	
	private ImageView ivClose;
	private EditText phoneInput;
	private EditText verifyCodeInput;
	private Button sendCodeButton;
	private Button bindButton;
	/**
	 * A new helper is created after each successful SMS request.
	 */
	private CountDownHelper countDownTimer;

	public BindPhoneDialog(Activity activity) {
		super(activity);
	}

	@Override
	protected void initView() {
		View v = LayoutInflater.from(getContext()).inflate(ResourceUtils.getLayoutId(getContext(), "com_dorvolin_dialog_bind_phone"), null);
		getWindow().setContentView(v);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = ScreenUtils.dp2px(getContext(), 300);
		// Fixed 300 x 260 dp window, set after the content view.
		params.height = ScreenUtils.dp2px(getContext(), 260);
		getWindow().setAttributes(params);

		ivClose = (ImageView) v.findViewById(ResourceUtils.getViewId(getContext(), "iv_close"));
		phoneInput = (EditText) v.findViewById(ResourceUtils.getViewId(getContext(), "et_phone"));
		verifyCodeInput = (EditText) v.findViewById(ResourceUtils.getViewId(getContext(), "et_vercode"));
		sendCodeButton = (Button) v.findViewById(ResourceUtils.getViewId(getContext(), "btn_vercode"));
		bindButton = (Button) v.findViewById(ResourceUtils.getViewId(getContext(), "btn_bind"));
	}

	@Override
	protected void bindListeners() {
		sendCodeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The number is checked as typed, without the trim that the bind handler applies.
				String phone = phoneInput.getText().toString();
				if (!RegexValidator.isValidPhone(mActivity, phone)) {
					ToastUtils.show(mActivity, ResourceUtils.getStringByName(mActivity, "com_dorvolin_toast_phone_error"));
					return;
				}
				
				// Sent with the fixed type string "phone_login". The countdown starts only after
				// the server reports success.
				LoginApi.getInstance().sendSms(mActivity, phone, "phone_login", new ApiCallback() {
					
					@Override
					public void onSuccess(BaseResponse response) {
						ToastUtils.show(mActivity, ResourceUtils.getStringByName(mActivity, "com_dorvolin_toast_send_vercdoe"));

						// Total 60 * 1000 = 60000 ms, ticking every 1000 ms.
						countDownTimer = new CountDownHelper(mActivity, 60 * 1000L, 1000L, new CountDownListener() {

							@Override
							public void onStart() {
								sendCodeButton.setEnabled(false);
								// Set in onStart so the label reads the full time before the first
								// tick arrives.
								sendCodeButton.setText("60s");
							}

							@Override
							public void onTick(long millisUntilFinished) {

								// Integer division drops the fraction, so 59400 ms shows "59s".
								sendCodeButton.setText(millisUntilFinished / 1000 + "s");

							}

							@Override
							public void onFinish() {
								// Re-enables the button and restores its original label so a new
								// code can be requested.
								sendCodeButton.setEnabled(true);
								sendCodeButton.setText(ResourceUtils.getStringByName(mActivity, "com_dorvolin_btn_vercode"));

							}
						});
						countDownTimer.start();
					}
					
					@Override
					public void onFailure(int code, String message) {
						// On failure the button stays enabled and no countdown is started.
						ToastUtils.show(mActivity, message);
					}
				});
				
			}
		});

		bindButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The number is trimmed here before validation, so surrounding spaces do not fail
				// the check.
				String phone = phoneInput.getText().toString().trim();
				if (!RegexValidator.isValidPhone(mActivity, phone)) {
					ToastUtils.show(mActivity, ResourceUtils.getStringByName(mActivity, "com_dorvolin_toast_phone_error"));
					return;
				}
				String verCode = verifyCodeInput.getText().toString().trim();
				// Only emptiness is checked locally. Whether the code is correct is left to the
				// server.
				if (TextUtils.isEmpty(verCode)) {
					ToastUtils.show(mActivity, ResourceUtils.getStringByName(mActivity, "com_dorvolin_toast_vercode_error"));
					return;
				}

				// Only success closes the dialog. On failure the dialog stays open and the
				// requester's own toast shows the server's message.
				LoginApi.getInstance().bindPhone(mActivity, phone, verCode, new ApiCallback() {
					
					@Override
					public void onSuccess(BaseResponse response) {
						dismiss();
					}
					
					@Override
					public void onFailure(int code, String message) {
						
					}
				});
			}
		});
		
		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
