/*
 * Describes the check of a password-change SMS code on the accounts host, sending the base
 * parameters plus the phone number and the code.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

import java.util.Map;

public class CheckEditPwdSmsRequest extends BaseRequest {
	
	private String phone;
	private String code;
	
	public CheckEditPwdSmsRequest(Context context, String phone, String code) {
		super(context);
		this.phone = phone;
		this.code = code;
	}

	@Override
	public String getUrl() {
		return "https://accounts.example/?ct=index&ac=checkEditPwdSms";
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		// Put after super.getParams(), so a base entry named phone or code would be overwritten by
		// these values.
		params.put("phone", phone);
		params.put("code", code);
		return params;
	}

}
