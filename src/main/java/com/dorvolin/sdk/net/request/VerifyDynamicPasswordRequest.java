/*
 * Checks a dynamic password on the accounts host, sending the base parameters plus the password
 * the caller supplies.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

import java.util.Map;

public class VerifyDynamicPasswordRequest extends BaseRequest {
	
	private String dynamicPassword;
	
	public VerifyDynamicPasswordRequest(Context context, String dynamicPassword) {
		super(context);
		this.dynamicPassword = dynamicPassword;
	}

	@Override
	public String getUrl() {
		return "https://accounts.example/?ct=index&ac=verifyDynamicPassword";
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		// The password goes out under the generic key key, not under a password name.
		params.put("key", dynamicPassword);
		return params;
	}

}
