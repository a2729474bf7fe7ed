/*
 * Parses the same "username" key as UsernameOnlyResponse and exposes it through getUserName; a
 * missing key gives "".
 */
package com.dorvolin.sdk.net.response;

import org.json.JSONObject;

public class UsernameResponse extends BaseResponse {

    private String username;

    public UsernameResponse(String response) {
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
