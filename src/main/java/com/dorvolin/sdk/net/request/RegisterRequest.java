package com.dorvolin.sdk.net.request;

import android.content.Context;

import java.util.Map;

/**
 * Registers a new account (reg_type "1" registers a phone account).
 */
public class RegisterRequest extends BaseRequest {
	
	private String username;
	private String password;
	private String paypwd;
	private String regType;

	public RegisterRequest(Context context, String username, String password, String paypwd, String regType) {
		super(context);
		this.username = username;
		this.password = password;
		this.paypwd = paypwd;
		this.regType = regType;
	}

	@Override
	public String getUrl() {
		return "https://accounts.example/?ct=index&ac=reg";
	}

	@Override
	public Map<String, String> getParams() {
		// All four values join the base parameters under these keys. A null one is signed and sent
		// as empty.
		Map<String, String> params = super.getParams();
		params.put("username", username);
		params.put("password", password);
		params.put("paypwd", paypwd);
		params.put("reg_type", regType);
		return params;
	}

}
