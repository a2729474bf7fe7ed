/*
 * Builds the web payment page request on the billing host: the base parameters plus eleven order
 * fields, with a target URL that callers may replace.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

import java.util.Map;

public class PayWebRequest extends BaseRequest {
	
	private String goodsId;
	private String goodsName;
	private String goodsDesc;
	private String cpTradeSn;
	private String money;
	private String moneyType;
	private String server;
	private String gameRoleId;
	private String gameRoleName;
	private String gameRoleLevel;
	private String extInfo;

	/**
	 * Defaults to the billing web action; setUrl replaces it, and getUrl returns whatever was set
	 * most recently.
	 */
	private String url = "https://billing.example/?ct=index&ac=web";

	/**
	 * Unlike PayOrderRequest2, the currency is passed in by the caller. The argument order (role,
	 * trade, money, currency, goods, server, extInfo) differs from the field order.
	 */
	public PayWebRequest(Context context, String gameRoleId, String gameRoleName, String gameRoleLevel, String cpTradeSn,
			String money, String moneyType, String goodsId, String goodsName, String goodsDesc, String server, String extInfo) {
		super(context);
		this.gameRoleId = gameRoleId;
		this.gameRoleName = gameRoleName;
		this.gameRoleLevel = gameRoleLevel;
		this.cpTradeSn = cpTradeSn;
		this.money = money;
		this.moneyType = moneyType;
		this.goodsId = goodsId;
		this.goodsName = goodsName;
		this.goodsDesc = goodsDesc;
		this.server = server;
		this.extInfo = extInfo;
	}

	@Override
	public String getUrl() {
		return url;
	}

	/**
	 * Only getUrl reads this value, so a new URL must be set before the request's address is read.
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		// All eleven fields go in after super.getParams(), so each one overrides a base entry with
		// the same key.
		params.put("game_role_id", gameRoleId);
		params.put("game_role_name", gameRoleName);
		params.put("game_role_level", gameRoleLevel);
		params.put("cp_trade_sn", cpTradeSn);
		params.put("money", money);
		params.put("extinfo", extInfo);
		params.put("money_type", moneyType);
		params.put("goods_id", goodsId);
		params.put("goods_name", goodsName);
		params.put("goods_desc", goodsDesc);
		params.put("server", server);
		return params;
	}
	

}
