package com.dorvolin.sdk.net.request;

import android.content.Context;

import java.util.Map;

/**
 * Asks the billing service whether an order has been paid.
 */
public class OrderQueryRequest extends BaseRequest {
	
	private String orderSn;

	public OrderQueryRequest(Context context, String orderSn) {
		super(context);
		this.orderSn = orderSn;
	}

	@Override
	public String getUrl() {
		return "https://billing.example/?ct=index&ac=query";
	}

	@Override
	public Map<String, String> getParams() {
		// A null orderSn is signed and sent as an empty value, like the other added keys.
		Map<String, String> params = super.getParams();
		params.put("order_sn", orderSn);
		return params;
	}

}
