package com.dorvolin.sdk.net.request;

import android.content.Context;

import java.util.Map;

/**
 * Sets a new password, checked with the SMS code sent to the phone.
 */
public class EditPasswordRequest extends BaseRequest {
	
	private String phone;
	private String code;
	private String password;

	public EditPasswordRequest(Context context, String phone, String code, String password) {
		super(context);
		this.phone = phone;
		this.code = code;
		this.password = password;
	}

	@Override
	public String getUrl() {
		return "https://accounts.example/?ct=index&ac=editPwd";
	}

	@Override
	public Map<String, String> getParams() {
		// The SMS code sent by SendEditPwdSmsRequest goes in "code". A null field is signed and
		// sent as empty.
		Map<String, String> params = super.getParams();
		params.put("phone", phone);
		params.put("code", code);
		params.put("password", password);
		return params;
	}

}
