/*
 * Asks the accounts host's sys controller for the online Kefu URL, sending only the base
 * parameters.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

public class GetOnlineKefuUrlRequest extends BaseRequest {

	public GetOnlineKefuUrlRequest(Context context) {
		super(context);
	}

	@Override
	public String getUrl() {
		return "https://accounts.example/?ct=sys&ac=getOnlineKefuUrl";
	}

}
