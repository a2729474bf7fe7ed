/*
 * Requests the hot and new game notice list from the accounts host, sending the base parameters
 * plus one fixed type value.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

import java.util.Map;

public class GetHotNewGameNoticeListRequest extends BaseRequest {

	public GetHotNewGameNoticeListRequest(Context context) {
		super(context);
	}

	@Override
	public String getUrl() {
		return "https://accounts.example/?ct=notice&ac=getHotNewGameNoticeList";
	}
	
	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		// The type is always sdk; no constructor argument can change it.
		params.put("type", "sdk");
		return params;
	}

}
