/*
 * Submits a real-name identity check to the accounts host's user controller, sending the base
 * parameters plus the name and ID card number. Getters expose both values.
 */
package com.dorvolin.sdk.net.request;

import android.content.Context;

import java.util.Map;

public class VerifyIdcardRequest extends BaseRequest {
	
	private String idcard;
	private String name;
	

	/**
	 * The name comes before the ID card number here, the reverse of the field order.
	 */
	public VerifyIdcardRequest(Context context, String name, String idcard) {
		super(context);
		this.name = name;
		this.idcard = idcard;
	}

	@Override
	public String getUrl() {
		return "https://accounts.example/?ct=user&ac=verifyIdcard";
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		params.put("name", name);
		params.put("idcard", idcard);
		return params;
	}
	
	/**
	 * Returns the name exactly as passed to the constructor; nothing else sets it.
	 */
	public String getName() {
		return this.name;
	}
	
	public String getIdcard() {
		return this.idcard;
	}

}
