/*
 * Registers a device id with the accounts host's push controller, on top of the base parameters.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

import java.util.Map;

public class SetDeviceIdRequest extends BaseRequest {
	
	private String userDeviceId;
	
	public SetDeviceIdRequest(Context context, String userDeviceId) {
		super(context);
		this.userDeviceId = userDeviceId;
	}

	@Override
	public String getUrl() {
		return "https://accounts.example/?ct=push&ac=setUserDeviceId";
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		// The userDeviceId field goes out under the key device_id and overrides any base entry of
		// that name.
		params.put("device_id", userDeviceId);
		return params;
	}

}
