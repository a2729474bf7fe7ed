/*
 * Describes the username-availability check on the accounts host, sending the base parameters plus
 * the username and its user type.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

import java.util.Map;

public class CheckUsernameRequest extends BaseRequest {
	
	private String username;
	private String userType;

	public CheckUsernameRequest(Context context, String username, String userType) {
		super(context);
		this.username = username;
		this.userType = userType;
	}

	@Override
	public String getUrl() {
		return "https://accounts.example/?ct=index&ac=checkUsername";
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		params.put("username", username);
		// The field userType goes out under the snake-case key user_type; like username, it
		// overrides any same-named base entry.
		params.put("user_type", userType);
		return params;
	}

}
