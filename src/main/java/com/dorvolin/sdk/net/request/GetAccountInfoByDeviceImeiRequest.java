/*
 * Calls the accounts action getAccountInfoByDeviceIdAndImei, which is longer than the class name,
 * with only the base parameters.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

public class GetAccountInfoByDeviceImeiRequest extends BaseRequest {

	public GetAccountInfoByDeviceImeiRequest(Context context) {
		super(context);
	}

	@Override
	public String getUrl() {
		return "https://accounts.example/?ct=index&ac=getAccountInfoByDeviceIdAndImei";
	}

}
