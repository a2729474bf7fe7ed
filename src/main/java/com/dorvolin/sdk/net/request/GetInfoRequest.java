/*
 * Points the general info lookup at the accounts host's sys controller and sends only the base
 * parameters.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

public class GetInfoRequest extends BaseRequest {

	public GetInfoRequest(Context context) {
		super(context);
	}

	@Override
	public String getUrl() {
		return "https://accounts.example/?ct=sys&ac=getInfo";
	}

}
