package com.dorvolin.sdk.net.request;

import android.content.Context;

import java.util.Map;

/**
 * Sends an SMS code to a phone; the type says what the code is for (phone_login, bind_phone, reg).
 */
public class SmsRequest extends BaseRequest {
	
	private String phone;
	private String type;

	public SmsRequest(Context context, String phone, String type) {
		super(context);
		this.phone = phone;
		this.type = type;
	}

	@Override
	public String getUrl() {
		return "https://accounts.example/?ct=index&ac=sms";
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		params.put("phone", phone);
		// type selects what the code is for. A null phone or type is sent as empty.
		params.put("type", type);
		return params;
	}

}
