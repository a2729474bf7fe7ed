package com.dorvolin.sdk.net.request;

import android.content.Context;

import java.util.Map;

/**
 * Records a role's new level on a server.
 */
public class RoleLevelRequest extends BaseRequest {
	
	private String serverId;
	private String roleId;
	private String level;

	public RoleLevelRequest(Context context, String serverId, String roleId, String level) {
		super(context);
		this.serverId = serverId;
		this.roleId = roleId;
		this.level = level;
	}

	@Override
	public String getUrl() {
		return "https://accounts.example/?ct=index&ac=roleLevel";
	}

	@Override
	public Map<String, String> getParams() {
		// level is passed as a string. Null values are signed and sent as empty.
		Map<String, String> params = super.getParams();
		params.put("server_id", serverId);
		params.put("role_id", roleId);
		params.put("level", level);
		return params;
	}

}
