/*
 * Pulls the single "account" string from the data object during construction; it is "" when the
 * key is absent and null when the response could not be parsed.
 */
package com.dorvolin.sdk.net.response;

import org.json.JSONObject;

public class AccountResponse extends BaseResponse {

    private String account;

    public AccountResponse(String response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject data) {
        account = data.optString("account");
    }

    public String getAccount() {
        return account;
    }
}
