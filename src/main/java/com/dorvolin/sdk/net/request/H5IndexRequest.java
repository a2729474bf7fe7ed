/*
 * Unlike the ct/ac endpoints, this URL is a static HTML page on the assets host, served with the
 * base parameters.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

public class H5IndexRequest extends BaseRequest {

	public H5IndexRequest(Context context) {
		super(context);
	}

	@Override
	public String getUrl() {
		return "https://assets.example/sdkh5/vuece/index.html";
	}

}
