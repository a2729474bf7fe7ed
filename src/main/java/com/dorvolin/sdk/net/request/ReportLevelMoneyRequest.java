/*
 * Reports a role level and money value to the billing host's jc action, on top of the base
 * parameters.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

import java.util.Map;

public class ReportLevelMoneyRequest extends BaseRequest {
	
	private String gameRoleLevel;
	private String money;
	
	public ReportLevelMoneyRequest(Context context, String gameRoleLevel, String money) {
		super(context);
		this.gameRoleLevel = gameRoleLevel;
		this.money = money;
	}

	@Override
	public String getUrl() {
		return "https://billing.example/?ct=index&ac=jc";
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		// Both values go in after super.getParams(), so they replace any base entries named
		// game_role_level or money.
		params.put("game_role_level", gameRoleLevel);
		params.put("money", money);
		return params;
	}

}
