/*
 * Reports that a role entered a server, sending the base parameters plus the server id, the role
 * id and a login time taken when the parameters are built.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

import com.dorvolin.sdk.utils.TimeUtil;

import java.util.Map;

public class ServerLoginRequest extends BaseRequest {

	private String serverId;
	private String roleId;
	
	public ServerLoginRequest(Context context, String serverId, String roleId) {
		super(context);
		this.serverId = serverId;
		this.roleId = roleId;
	}

	@Override
	public String getUrl() {
		return "https://accounts.example/?ct=index&ac=serverLogin";
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		params.put("server_id", serverId);
		params.put("role_id", roleId);
		// TimeUtil.getCurrentTime() is called inside getParams, not in the constructor. Each call
		// stamps the time of that call, so a request built earlier and sent later carries the
		// later time.
		params.put("login_time", TimeUtil.getCurrentTime());
		return params;
	}

}
