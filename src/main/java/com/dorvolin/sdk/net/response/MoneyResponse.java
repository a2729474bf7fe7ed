/*
 * Reads the "money" value from the data object as a string, so no numeric conversion or rounding
 * happens here; it is "" when absent.
 */
package com.dorvolin.sdk.net.response;

import org.json.JSONObject;

/**
 * Money related data
 */
public class MoneyResponse extends BaseResponse {

    private String money;

    public MoneyResponse(String response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject data) {
        money = data.optString("money");
    }

    public String getMoney() {
        return money;
    }
}
