/*
 * Describes the SMS-code check on the accounts host, sending the base parameters plus the phone
 * number and the code the user typed.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

import java.util.Map;

public class CheckSmsRequest extends BaseRequest {
	
	private String phone;
	private String code;
	
	public CheckSmsRequest(Context context, String phone, String code) {
		super(context);
		this.phone = phone;
		this.code = code;
	}

	@Override
	public String getUrl() {
		return "https://accounts.example/?ct=index&ac=checkSms";
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		// Both values go in after the base map is filled, so they override any base entries with
		// the same keys.
		params.put("phone", phone);
		params.put("code", code);
		return params;
	}

}
