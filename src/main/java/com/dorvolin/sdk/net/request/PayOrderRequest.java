package com.dorvolin.sdk.net.request;

import android.content.Context;

import java.util.Map;

/**
 * Places a payment order with the partner service; the fields are those of PayOrderRequest2.
 */
public class PayOrderRequest extends PayOrderRequest2 {

	/**
	 * Every argument goes straight to PayOrderRequest2. This class keeps its getParams unchanged
	 * and differs only in the address.
	 */
	public PayOrderRequest(Context context, Map<String, String> extraParams, String money, String server,
						   String cpTradeSn, String goodsId, String goodsName, String goodsDesc, String gameRoleId,
						   String gameRoleName, String gameRoleLevel, String extInfo) {
		super(context, extraParams, money, server, cpTradeSn, goodsId, goodsName, goodsDesc, gameRoleId,
				gameRoleName, gameRoleLevel, extInfo);
	}

	@Override
	public String getUrl() {
		return "https://affiliate.example/?ct=index&ac=po";
	}

}
