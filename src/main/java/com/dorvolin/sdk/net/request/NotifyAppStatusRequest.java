/*
 * Sends the base parameters to the affiliate host's notifyAppStatus action, adding no extra
 * fields.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

public class NotifyAppStatusRequest extends BaseRequest {

	public NotifyAppStatusRequest(Context context) {
		super(context);
	}

	@Override
	public String getUrl() {
		return "https://affiliate.example/?ct=index&ac=notifyAppStatus";
	}

}
