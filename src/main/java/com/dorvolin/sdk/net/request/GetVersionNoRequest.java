/*
 * Points the version-number lookup at the accounts host's sys controller and sends only the base
 * parameters.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

public class GetVersionNoRequest extends BaseRequest {

	public GetVersionNoRequest(Context context) {
		super(context);
	}

	@Override
	public String getUrl() {
		return "https://accounts.example/?ct=sys&ac=getVersionNo";
	}

}
