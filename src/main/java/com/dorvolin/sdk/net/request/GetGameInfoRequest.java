/*
 * Points the game-info lookup at the accounts host's sys controller, with only the base
 * parameters.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

public class GetGameInfoRequest extends BaseRequest {

	public GetGameInfoRequest(Context context) {
		super(context);
	}

	@Override
	public String getUrl() {
		return "https://accounts.example/?ct=sys&ac=getGameInfo";
	}

}
