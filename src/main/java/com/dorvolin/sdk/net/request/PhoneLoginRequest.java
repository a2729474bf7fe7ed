/*
 * Describes phone-and-code login on the accounts host, sending the base parameters plus the phone
 * number, the code and a fixed auto-registration flag.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

import java.util.Map;

public class PhoneLoginRequest extends BaseRequest {
	
	private String phone;
	private String code;
	
	public PhoneLoginRequest(Context context, String phone, String code) {
		super(context);
		this.phone = phone;
		this.code = code;
	}

	@Override
	public String getUrl() {
		return "https://accounts.example/?ct=index&ac=phoneLogin";
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		params.put("phone", phone);
		params.put("code", code);
		// auto_reg is always 1, whatever the caller passes in.
		params.put("auto_reg", "1");
		return params;
	}

}
