package com.dorvolin.sdk.net.request;

import android.content.Context;

/**
 * Reports the SDK's activation on this device. It sends only the base parameters.
 */
public class ActiveRequest extends BaseRequest {

	public ActiveRequest(Context context) {
		super(context);
	}

	@Override
	public String getUrl() {
		// getMethod is inherited, so this request is sent as POST.
		return "https://accounts.example/?ct=index&ac=active";
	}

}
