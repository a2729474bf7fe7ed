/*
 * Asks the accounts host whether an account from another platform is already registered, sending
 * the base parameters plus the platform name and its open id.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

import java.util.Map;

public class CheckOtherPlatformRegRequest extends BaseRequest {
	
	private String openPlatform;
	private String openId;
	
	public CheckOtherPlatformRegRequest(Context context, String openPlatform, String openId) {
		super(context);
		this.openPlatform = openPlatform;
		this.openId = openId;
	}

	@Override
	public String getUrl() {
		return "https://accounts.example/?ct=index&ac=checkOtherPlatformReg";
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		// The wire keys are the lowercase openplatform and openid, not the field names; both are
		// put last, so they win over any same-named base entries.
		params.put("openplatform", openPlatform);
		params.put("openid", openId);
		return params;
	}

}
