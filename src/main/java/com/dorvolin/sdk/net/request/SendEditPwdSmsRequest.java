package com.dorvolin.sdk.net.request;

import android.content.Context;

import java.util.Map;

/**
 * Sends the SMS code for resetting a password to the phone bound to the account.
 */
public class SendEditPwdSmsRequest extends BaseRequest {
	
	private String phone;

	public SendEditPwdSmsRequest(Context context, String phone) {
		super(context);
		this.phone = phone;
	}

	@Override
	public String getUrl() {
		return "https://accounts.example/?ct=index&ac=sendEditPwdSms";
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		// The phone given here must match the phone later passed to EditPasswordRequest.
		params.put("phone", phone);
		return params;
	}

}
