/*
 * Asks the accounts host to create a guest username; nothing beyond the base parameters is sent.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

public class GuestUsernameCreateRequest extends BaseRequest {

	public GuestUsernameCreateRequest(Context context) {
		super(context);
	}

	@Override
	public String getUrl() {
		return "https://accounts.example/?ct=index&ac=guestUsernameCreate";
	}

}
