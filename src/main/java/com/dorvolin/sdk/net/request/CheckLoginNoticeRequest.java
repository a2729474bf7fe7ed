/*
 * Points the login-notice check at the accounts host; getParams is not overridden, so only the
 * base parameters go out.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

public class CheckLoginNoticeRequest extends BaseRequest {

	public CheckLoginNoticeRequest(Context context) {
		super(context);
	}

	@Override
	public String getUrl() {
		return "https://accounts.example/?ct=notice&ac=checkLoginNotice";
	}

}
