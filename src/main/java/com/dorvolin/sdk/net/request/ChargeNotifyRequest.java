package com.dorvolin.sdk.net.request;

import android.content.Context;

import java.util.Map;

/**
 * Asks the partner service for the pay result of a channel order.
 */
public class ChargeNotifyRequest extends BaseRequest {
	
	private String orderSn;

	public ChargeNotifyRequest(Context context, String orderSn) {
		super(context);
		this.orderSn = orderSn;
	}

	@Override
	public String getUrl() {
		// Sent to the affiliate host, not the billing host that OrderQueryRequest uses.
		return "https://affiliate.example/?ct=index&ac=zfhd";
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		// A null orderSn is signed and sent as an empty value.
		params.put("order_sn", orderSn);
		return params;
	}

}
