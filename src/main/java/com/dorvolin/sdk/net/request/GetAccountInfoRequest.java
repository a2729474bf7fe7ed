/*
 * Fetches account details from the accounts host by sending the base parameters plus the SDK token
 * supplied at construction.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

import java.util.Map;

public class GetAccountInfoRequest extends BaseRequest {

	private String sdkToken;
	
	public GetAccountInfoRequest(Context context, String sdkToken) {
		super(context);
		this.sdkToken = sdkToken;
	}

	@Override
	public String getUrl() {
		return "https://accounts.example/?ct=index&ac=getAccountInfo";
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		// The token goes out under the key sdk_token and replaces any base entry of that name.
		params.put("sdk_token", sdkToken);
		return params;
	}

}
