/*
 * Points the user-info lookup at the accounts host's user controller and sends only the base
 * parameters.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

public class GetUserInfoRequest extends BaseRequest {

	public GetUserInfoRequest(Context context) {
		super(context);
	}

	@Override
	public String getUrl() {
		return "https://accounts.example/?ct=user&ac=getUserInfo";
	}

}
