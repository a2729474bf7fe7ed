/*
 * Describes the create-role call on the accounts host, sending the base parameters plus the role
 * id and server id of the new role.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

import java.util.Map;

public class CreateRoleRequest extends BaseRequest {
	
	private String roleId;
	private String serverId;

	/**
	 * The server id comes before the role id in the argument list, the reverse of the field order,
	 * so callers must pass them in this order.
	 */
	public CreateRoleRequest(Context context, String serverId, String roleId) {
		super(context);
		this.roleId = roleId;
		this.serverId = serverId;
	}

	@Override
	public String getUrl() {
		return "https://accounts.example/?ct=index&ac=createRole";
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		params.put("role_id", roleId);
		params.put("server_id", serverId);
		return params;
	}

}
