/*
 * Reads one "username" string from the data object during construction; it is "" when missing and
 * null if parsing failed.
 */
package com.dorvolin.sdk.net.response;

import org.json.JSONObject;

/**
 * Response that only contains a username
 */
public class UsernameOnlyResponse extends BaseResponse {

    private String username;

    public UsernameOnlyResponse(String response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject data) {
        username = data.optString("username");
    }

    public String getUserName() {
        return username;
    }
}
