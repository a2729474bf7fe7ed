/*
 * Real-name verification dialog: it collects a name and an id card number, verifies them through
 * LoginApi, stores the result in preferences and reports it through CertificationCallback. A
 * single onClick serves both the close icon and the commit button, told apart by view identity.
 * What closing does depends on the "pay_idcard_force" preference. When it is true, a
 * CertificationWarningDialog opens on top and receives this dialog as its parent. When it is
 * false, the dialog closes and onVerified is called, as it is after a successful check.
 */
package com.dorvolin.sdk.widget.dialog;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dorvolin.sdk.callback2.ApiCallback;
import com.dorvolin.sdk.module.login.LoginApi;
import com.dorvolin.sdk.net.response.BaseResponse;
import com.dorvolin.sdk.utils.PreferenceStore;
import com.dorvolin.sdk.utils.RegexValidator;
import com.dorvolin.sdk.utils.ResourceUtils;
import com.dorvolin.sdk.utils.ScreenUtils;
import com.dorvolin.sdk.utils.ToastUtils;

public class CertificationDialog extends BaseDialog implements View.OnClickListener {

	private ImageView ivClose;
	private Button commitButton;
	private EditText nameInput;
	private EditText idCardInput;
	/**
	 * May be null; every call through it is null-checked.
	 */
	private CertificationCallback callback;

	/**
	 * onVerified follows a successful check or an unforced close. onFailed carries the server
	 * message while the dialog stays open.
	 */
	public interface CertificationCallback {
		void onVerified();
		void onFailed(String errMsg);
	}

	public CertificationDialog(Activity activity, CertificationCallback callback) {
		super(activity);
		this.callback = callback;
	}

	@Override
	protected void initView() {
		
		View v = LayoutInflater.from(mActivity).inflate(ResourceUtils.getLayoutId(mActivity, "com_dorvolin_fragment_certificaition"), null);
		setContentView(v);
		
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = ScreenUtils.dp2px(mActivity, 300);
		params.height = ScreenUtils.dp2px(mActivity, 260);
		getWindow().setAttributes(params);

		// findViewByName resolves each id by name against mActivity.
		ivClose = (ImageView) findViewByName(v, "iv_close");
		nameInput = (EditText) findViewByName(v, "et_name");
		idCardInput = (EditText) findViewByName(v, "et_idcard_num");
		commitButton = (Button) findViewByName(v, "btn_commit");
	}

	@Override
	protected void bindListeners() {
		ivClose.setOnClickListener(this);
		commitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == ivClose) {
			SharedPreferences sp = PreferenceStore.getSswlPreferences(mActivity);
			// Defaults to false when the key has never been written.
			boolean pay_idcard_force = sp.getBoolean("pay_idcard_force", false);
			if (pay_idcard_force) {
				showCertificationWarning();
			} else {
				dismiss();
				if (callback != null) {
					callback.onVerified();
				}
			}

		} else if (v == commitButton) {

			String name = nameInput.getText().toString().trim();
			String idCard = idCardInput.getText().toString().trim();
			// Name is checked only for emptiness, and the id card through RegexValidator. The
			// first failing check shows a toast and returns without sending a request.
			if (TextUtils.isEmpty(name)) {
				ToastUtils.show(mActivity, ResourceUtils.getStringByName(mActivity, "com_dorvolin_toast_name_empty"));
				return;
			}
			if (!RegexValidator.isValidIdCard(mActivity, idCard)) {
				ToastUtils.show(mActivity, ResourceUtils.getStringByName(mActivity, "com_dorvolin_toast_idcard_num_error"));
				return;
			}
			LoginApi.getInstance().verifyIdcard(mActivity, name, idCard, new ApiCallback() {
				@Override
				public void onSuccess(BaseResponse response) {
					// 保存身份证号码
					SharedPreferences.Editor editor = PreferenceStore.getSswlPreferences(mActivity).edit();
					// The id card stored is the one sent and verified, even if the field was
					// edited while the request was in flight.
					editor.putString("userinfo_idcard", idCard);
					editor.putBoolean("is_verified", true);
					// apply writes to disk in the background but updates the in-memory preferences
					// at once, so a read right after sees is_verified true.
					editor.apply();
					// The callback runs before dismiss, while the dialog is still showing.
					if(callback!=null){
						callback.onVerified();
					}
					dismiss();
				}

				@Override
				public void onFailure(int code, String message) {
					// The dialog stays open so the user can correct the input and submit again.
					if(callback!=null){
						callback.onFailed(message);
					}
				}
			});



		}
	}

	private void showCertificationWarning() {
		String warning = ResourceUtils.getStringByName(mActivity, "com_dorvolin_no_certification_pay_remind");
		// Recharge mode hides the switch-account option and makes the warning's exit button close
		// this dialog as well.
		CertificationWarningDialog warningDialog = new CertificationWarningDialog(mActivity, warning, true, this);
		warningDialog.show();
	}
}
