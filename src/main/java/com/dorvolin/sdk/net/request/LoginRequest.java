/*
 * Describes username-and-password login on the accounts host, sending the base parameters plus
 * both credentials exactly as the caller passed them.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

import java.util.Map;

public class LoginRequest extends BaseRequest {
	
	private String username;
	private String password;

	public LoginRequest(Context context, String username, String password) {
		super(context);
		this.username = username;
		this.password = password;
	}

	@Override
	public String getUrl() {
		return "https://accounts.example/?ct=index&ac=login";
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		// Put after super.getParams(), so these credentials replace any base entry named username
		// or password.
		params.put("username", username);
		params.put("password", password);
		return params;
	}

}
