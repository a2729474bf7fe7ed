/*
 * Reads the "type" value from the data object as a string; it is "" when the key is absent and
 * null when the response failed to parse.
 */
package com.dorvolin.sdk.net.response;

import org.json.JSONObject;

/**
 * Result carrying a type value
 */
public class TypeResponse extends BaseResponse {

    private String type;

    public TypeResponse(String response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject data) {
        type = data.optString("type");
    }

    public String getType() {
        return type;
    }
}
