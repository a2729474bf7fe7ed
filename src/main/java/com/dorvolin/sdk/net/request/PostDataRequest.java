/*
 * Sends arbitrary tracking data to the accounts host's ad controller. The post type goes out as a
 * plain field, and the caller's map is packed into one JSON string field.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PostDataRequest extends BaseRequest {
	
	private String postType;
	private Map<String, Object> postParams;

	public PostDataRequest(Context context, String postType, Map<String, Object> postParams) {
		super(context);
		this.postType = postType;
		this.postParams = postParams;
	}

	@Override
	public String getUrl() {
		return "https://accounts.example/?ct=ad&ac=postData";
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		params.put("post_type", this.postType);
		// The JSON object is built on each call, so it always shows the map's current contents; a
		// null or empty map sends {}.
		JSONObject jsonObject = new JSONObject();
		try {
			if (postParams != null && postParams.size() > 0) {
				for (String key : postParams.keySet()) {
					jsonObject.put(key, postParams.get(key));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("post_params", jsonObject.toString());
		return params;
	}
	

}
