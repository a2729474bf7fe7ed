/*
 * Builds the authenticate-and-login call to the affiliate host, sending the base parameters merged
 * with whatever login pairs the caller hands in.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

import java.util.Map;

public class AuthAndLoginRequest extends BaseRequest {
	
	private Map<String, String> extraParams;

	/**
	 * @param extraParams 外部提交过来的登录参数
	 */
	public AuthAndLoginRequest(Context context, Map<String, String> extraParams) {
		super(context);
		this.extraParams = extraParams;
	}

	@Override
	public String getUrl() {
		return "https://affiliate.example/?ct=index&ac=authAndLogin";
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		// Caller pairs are added after the base ones, so a duplicate key replaces the base value;
		// putAll throws if the map is null.
		params.putAll(extraParams);
		return params;
	}

}
