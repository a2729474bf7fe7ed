/*
 * Describes the token check on the accounts host, which sends the base parameters plus the
 * username and the token to be validated together.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

import java.util.Map;

public class CheckTokenRequest extends BaseRequest {
	
	private String username;
	private String token;

	public CheckTokenRequest(Context context, String username, String token) {
		super(context);
		this.username = username;
		this.token = token;
	}

	@Override
	public String getUrl() {
		return "https://accounts.example/?ct=index&ac=checkToken";
	}
	
	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		// Put after super.getParams(), so a base entry named username or token would be replaced
		// by these constructor values.
		params.put("username", username);
		params.put("token", token);
		return params;
	}

}
