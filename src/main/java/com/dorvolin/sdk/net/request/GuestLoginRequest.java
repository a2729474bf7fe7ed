/*
 * Points guest login at the accounts host's index controller, with only the base parameters.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

public class GuestLoginRequest extends BaseRequest {

	public GuestLoginRequest(Context context) {
		super(context);
	}

	@Override
	public String getUrl() {
		return "https://accounts.example/?ct=index&ac=guestLogin";
	}

}
