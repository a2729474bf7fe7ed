/*
 * First step of password recovery. It sends an SMS code to a phone number, verifies the code with
 * the server, then opens RetrievePwd2Fragment with the phone, the code and the user name the send
 * call returned. The send button's countdown survives a rebuilt view through the same vercode_*
 * preference keys PhoneLoginFragment uses, plus one key for the user name. These values are read
 * in initData, restarted in initListeners and saved in onDestroyView. A third link fetches an
 * online-service URL and opens it in WebViewFragment.
 */
package com.dorvolin.sdk.module.login.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvolin.sdk.base.view.BaseFragment;
import com.dorvolin.sdk.callback2.ApiCallback;
import com.dorvolin.sdk.callback2.CountDownListener;
import com.dorvolin.sdk.net.response.BaseResponse;
import com.dorvolin.sdk.net.response.UrlResponse;
import com.dorvolin.sdk.net.response.UsernameResponse;
import com.dorvolin.sdk.module.common.fragment.WebViewFragment;
import com.dorvolin.sdk.module.login.LoginApi;
import com.dorvolin.sdk.utils.CountDownHelper;
import com.dorvolin.sdk.utils.LogUtils;
import com.dorvolin.sdk.utils.PreferenceStore;
import com.dorvolin.sdk.utils.RegexValidator;
import com.dorvolin.sdk.utils.ResourceUtils;
import com.dorvolin.sdk.utils.ToastUtils;

//找回密码
public class RetrievePwdFragment extends BaseFragment {
	
	private EditText phoneEdit;
	private EditText vercodeEdit;
	private Button sendVercodeButton;
	private Button confirmButton;
	private TextView onlineServiceView;
	private CountDownHelper vercodeTimer;
	private Long vercodeLeftTime;
	private Long vercodeSaveTime;
	private String savedPhone;
	/**
	 * User name tied to the phone. It is set by a successful send or restored from preferences
	 * while a countdown is live, and stays null if neither happened, in which case step two
	 * receives null.
	 */
	private String userName;
	
	@Override
	protected int getLayoutId() {
		return ResourceUtils.getLayoutId(getContext(), "com_dorvolin_fragment_retrieve_pwd");
	}

	@Override
	protected void initViews() {
		phoneEdit = findView("et_phone");
		vercodeEdit = findView("et_vercode");
		sendVercodeButton = findView("btn_send_vercode");
		confirmButton = findView("btn_confirm");
		onlineServiceView = findView("tv_online_service");
		if (!TextUtils.isEmpty(savedPhone)) {
			phoneEdit.setText(savedPhone);
		} 
	}
	
	@Override
	protected void initData() {
		vercodeLeftTime = PreferenceStore.getSswlLong(getContext(), "vercode_left_time");
		vercodeSaveTime = PreferenceStore.getSswlLong(getContext(), "vercode_save_time");
		long currentTime = System.currentTimeMillis();
		// Time left is the saved remainder minus (now minus save time). For example, 30000 saved
		// 10000 ms ago leaves 20000, so the phone and user name are restored. One second or less
		// counts as expired, and both stored values are blanked.
		if ((vercodeLeftTime - (currentTime - vercodeSaveTime)) > 1000) {
			savedPhone = PreferenceStore.getSswlString(getContext(), "vercode_phone_num");
			userName = PreferenceStore.getSswlString(getContext(), "vercode_user_name");
		} else {
			PreferenceStore.putSswlString(getContext(), "vercode_phone_num", "");
			PreferenceStore.putSswlString(getContext(), "vercode_user_name", "");
		}
	}
	
	@Override
	protected void initListeners() {
		confirmButton.setOnClickListener(this);
		sendVercodeButton.setOnClickListener(this);
		onlineServiceView.setOnClickListener(this);
		long currentTime = System.currentTimeMillis();
		// Same remaining-time formula with a fresh clock reading. The restored timer disables the
		// button and shows the whole seconds left.
		if ((vercodeLeftTime - (currentTime - vercodeSaveTime)) > 1000) {
			final long remainingMillis = vercodeLeftTime-(currentTime-vercodeSaveTime);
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
					// When the restored countdown ends, only the stored phone is blanked; the
					// stored user name stays.
					PreferenceStore.putSswlString(getContext(), "vercode_phone_num", "");
				}
			});
			vercodeTimer.start();
		} else {
			// This branch blanks only the phone; initData already handled the user name.
			PreferenceStore.putSswlString(getContext(), "vercode_phone_num", "");
		}
	}

	@Override
	public String getPageName() {
		return "找回密码-手机号验证码";
	}

	@Override
	public void onClick(View v) {
		if (v == sendVercodeButton) { //获取验证码
			final String phoneNum = phoneEdit.getText().toString().trim();
			if (!RegexValidator.isValidPhone(getContext(), phoneNum)) {
				ToastUtils.showToast(getContext(), ResourceUtils.getStringByName(getContext(), "com_dorvolin_toast_phone_error"));
				return;
			}
			//请求验证码
			LoginApi.getInstance().sendEditPwdSms(getContext(), phoneNum, new ApiCallback() {
				@Override
				public void onSuccess(BaseResponse response) {
					// The send response carries the account name for this phone. It is kept for
					// step two and for saving in onDestroyView.
					UsernameResponse usernameResponse = (UsernameResponse) response;
					userName = usernameResponse.getUserName();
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
							// Each tick is also logged with the raw milliseconds.
							LogUtils.e("验证码：" + leftMillis);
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
		} else if (v == confirmButton) { //下一步
			// The button repeats the phone check and requires a non-empty code before asking the
			// server to verify them.
			final String phoneNum = phoneEdit.getText().toString().trim();
			if (!RegexValidator.isValidPhone(getContext(), phoneNum)) {
				ToastUtils.showToast(getContext(), ResourceUtils.getStringByName(getContext(), "com_dorvolin_toast_phone_error"));
				return;
			}
			final String vercode = vercodeEdit.getText().toString().trim();
			if (TextUtils.isEmpty(vercode)) {
				ToastUtils.showToast(getContext(), ResourceUtils.getStringByName(getContext(), "com_dorvolin_toast_vercode_error"));
				return;
			}
			//校验手机号和验证码
			LoginApi.getInstance().checkEditPwdSms(getContext(), phoneNum, vercode, new ApiCallback() {
				@Override
				public void onSuccess(BaseResponse response) {
					//弹出Fragment
					RetrievePwd2Fragment retrievePwdFragment = new RetrievePwd2Fragment();
					Bundle bundle = new Bundle();
					// Phone and code go to step two because editPassword sends them again with the
					// new password. The keys are RetrievePwd2Fragment's public constants.
					bundle.putString(RetrievePwd2Fragment.PHONE_NUM_KEY, phoneNum);
					bundle.putString(RetrievePwd2Fragment.VERCODE_KEY, vercode);
					bundle.putString(RetrievePwd2Fragment.USERNAME_KEY, userName);
					// Step two is pushed without a back control and with the extra false flag.
					retrievePwdFragment.setBackVisible(false);
					retrievePwdFragment.setArguments(bundle);
					pushFragment(retrievePwdFragment, "retrieve_pwd2_tag", false);
				}

				@Override
				public void onFailure(int code, String errorMsg) {
					
				}
			});
		} else if (v == onlineServiceView) { //在线客服
			LoginApi.getInstance().getOnlineKefuUrl(getContext(), new ApiCallback() {
				@Override
				public void onSuccess(BaseResponse response) {
					UrlResponse urlResponse = (UrlResponse) response;
					// An empty URL only logs, so nothing opens for the user.
					if (!TextUtils.isEmpty(urlResponse.getUrl())) {
						WebViewFragment webViewFragment = new WebViewFragment();
						Bundle bundle = new Bundle();
						bundle.putString(WebViewFragment.KEY_URL, urlResponse.getUrl());
						webViewFragment.setArguments(bundle);
						pushFragment(webViewFragment, "webview_tag");
					} else {
						LogUtils.e("在线客服链接为空");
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
			// The state is saved only when more than a second is left, matching the restore test.
			// The save time lets the next view subtract the time spent away.
			if (vercodeTimer.getRemainingMillis() > 1000) {
				PreferenceStore.putSswlLong(getContext(), "vercode_left_time", vercodeTimer.getRemainingMillis());
				PreferenceStore.putSswlLong(getContext(), "vercode_save_time", System.currentTimeMillis());
				String phoneNum = phoneEdit.getText().toString().trim();
				if (!TextUtils.isEmpty(phoneNum)) {
					PreferenceStore.putSswlString(getContext(), "vercode_phone_num", phoneNum);
				}
				// Empty values do not overwrite a stored phone or user name.
				if (!TextUtils.isEmpty(userName)) {
					PreferenceStore.putSswlString(getContext(), "vercode_user_name", userName);
				}
			}
			// The timer is cancelled after its remainder is read, so its callbacks stop updating
			// this destroyed view's button.
			vercodeTimer.cancel();
		}
	}
}
