/*
 * Fetches regular-expression rules from the accounts host's sys controller, sending the base
 * parameters plus a fixed language value.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

import java.util.Map;

public class GetRegexpRequest extends BaseRequest {

	public GetRegexpRequest(Context context) {
		super(context);
	}

	@Override
	public String getUrl() {
		return "https://accounts.example/?ct=sys&ac=getRegexp";
	}
	
	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		// Always sends language=Java; no argument can change it.
		params.put("language", "Java");
		return params;
	}

}
