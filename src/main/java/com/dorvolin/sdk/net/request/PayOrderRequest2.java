/*
 * Builds a payment order for the billing host by merging three layers: the base parameters, then
 * optional caller pairs, then eleven fixed order fields. The layering order decides which value
 * survives when keys collide, and the currency comes from this class, not from the caller.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

import java.util.Map;

public class PayOrderRequest2 extends BaseRequest {

	private String money;
	private String moneyType;
	private String server;
	private String cpTradeSn;
	private String goodsId;
	private String goodsName;
	private String goodsDesc;
	private String gameRoleId;
	private String gameRoleName;
	private String gameRoleLevel;
	private String extInfo;

	/**
	 * Optional; a null map is skipped in getParams.
	 */
	private Map<String, String> extraParams;

	/**
	 * The argument order, with money before server and goods data before role data, differs from
	 * the field order, so callers must follow this signature and not the field list.
	 */
	public PayOrderRequest2(Context context, Map<String, String> extraParams, String money, String server,
							String cpTradeSn, String goodsId, String goodsName, String goodsDesc, String gameRoleId,
							String gameRoleName, String gameRoleLevel, String extInfo) {
		super(context);
		this.extraParams = extraParams;
		this.money = money;
		this.server = server;
		this.cpTradeSn = cpTradeSn;
		this.goodsId = goodsId;
		this.goodsName = goodsName;
		this.goodsDesc = goodsDesc;
		this.gameRoleId = gameRoleId;
		this.gameRoleName = gameRoleName;
		this.gameRoleLevel = gameRoleLevel;
		this.extInfo = extInfo;
		// The currency is always CNY; no constructor argument sets it.
		this.moneyType = "CNY";
	}

	@Override
	public String getUrl() {
		return "https://billing.example/?ct=index&ac=payOrder";
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		if (extraParams != null) {
			// Caller pairs go in before the order fields, so an extra key such as money=1 is
			// replaced by the constructor's money value two lines later.
			params.putAll(extraParams);
		}
		params.put("money", money);
		params.put("money_type", moneyType);
		params.put("server", server);
		params.put("cp_trade_sn", cpTradeSn);
		params.put("goods_id", goodsId);
		params.put("goods_name", goodsName);
		params.put("goods_desc", goodsDesc);
		params.put("game_role_id", gameRoleId);
		params.put("game_role_name", gameRoleName);
		params.put("game_role_level", gameRoleLevel);
		params.put("extinfo", extInfo);
		return params;
	}
	
}
