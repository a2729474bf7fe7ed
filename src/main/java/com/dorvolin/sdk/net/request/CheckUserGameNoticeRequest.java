/*
 * Points the user game-notice check at the accounts host's notice controller and sends only the
 * base parameters.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

public class CheckUserGameNoticeRequest extends BaseRequest {

	public CheckUserGameNoticeRequest(Context context) {
		super(context);
	}

	@Override
	public String getUrl() {
		return "https://accounts.example/?ct=notice&ac=checkUserGameNotice";
	}

}
