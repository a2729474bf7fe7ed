/*
 * Logs in with an account from another platform on the accounts host, sending the base parameters
 * plus the platform name and its open id.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

import java.util.Map;

public class OtherPlatformLoginRequest extends BaseRequest {
	
	private String openPlatform;
	private String openId;
	
	public OtherPlatformLoginRequest(Context context, String openPlatform, String openId) {
		super(context);
		this.openPlatform = openPlatform;
		this.openId = openId;
	}
	
	@Override
	public String getUrl() {
		return "https://accounts.example/?ct=index&ac=otherPlatformLogin";
	}
	
	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		// The keys are the lowercase openplatform and openid, as in the registration check; both
		// are put last, so they override any same-named base entries.
		params.put("openplatform", openPlatform);
		params.put("openid", openId);
		return params;
	}

}
