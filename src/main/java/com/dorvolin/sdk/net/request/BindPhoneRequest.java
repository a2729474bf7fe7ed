/*
 * Describes the bind-phone call on the accounts host, which sends the base parameters plus the
 * phone number and verification code.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

import java.util.Map;

public class BindPhoneRequest extends BaseRequest {
	
	private String phone;
	private String code;
	
	public BindPhoneRequest(Context context, String phone, String code) {
		super(context);
		this.phone = phone;
		this.code = code;
	}

	@Override
	public String getUrl() {
		return "https://accounts.example/?ct=user&ac=bindPhone";
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		// Added after the base map is built, so these two values replace any base entries that
		// share the keys phone or code.
		params.put("phone", phone);
		params.put("code", code);
		return params;
	}
	

}
