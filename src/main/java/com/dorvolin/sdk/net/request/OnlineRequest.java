package com.dorvolin.sdk.net.request;

import android.content.Context;

/**
 * Reads the online switch of the packaged channel. It sends only the base parameters.
 */
public class OnlineRequest extends BaseRequest {

	public OnlineRequest(Context context) {
		super(context);
	}

	/**
	 * getMethod is inherited, so this request is sent as POST.
	 */
	@Override
	public String getUrl() {
		return "https://affiliate.example/?ct=index&ac=getOnline";
	}

}
