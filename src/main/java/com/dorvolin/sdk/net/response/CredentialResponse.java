/*
 * Reads "username" and "password" from the data object during construction; each is "" when its
 * key is absent and null if the response could not be parsed.
 */
package com.dorvolin.sdk.net.response;

import org.json.JSONObject;

/**
 * Result containing both username and password
 */
public class CredentialResponse extends BaseResponse {

    private String username;
    private String password;

    public CredentialResponse(String response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject data) {
        username = data.optString("username");
        password = data.optString("password");
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
