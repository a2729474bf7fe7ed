package com.dorvolin.sdk.net.request;

import android.content.Context;

import java.util.Map;

/**
 * Records that a role is online on a server.
 */
public class RoleOnlineRequest extends BaseRequest {
	
	private String serverId;
	private String roleId;

	public RoleOnlineRequest(Context context, String serverId, String roleId) {
		super(context);
		this.serverId = serverId;
		this.roleId = roleId;
	}

	@Override
	public String getUrl() {
		return "https://accounts.example/?ct=index&ac=roleOnline";
	}

	@Override
	public Map<String, String> getParams() {
		// Adds server_id and role_id to the base set. A null one is signed and sent as empty.
		Map<String, String> params = super.getParams();
		params.put("server_id", serverId);
		params.put("role_id", roleId);
		return params;
	}

}
