/*
 * Reads "is_online" as a string rather than a boolean, leaving its meaning to callers; it is ""
 * when absent.
 */
package com.dorvolin.sdk.net.response;

import org.json.JSONObject;

/**
 * Status Result Data
 */
public class OnlineStatusResponse extends BaseResponse {

    private String isOnline;

    public OnlineStatusResponse(String response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject data) {
        isOnline = data.optString("is_online");
    }

    public String getIsOnline() {
        return isOnline;
    }
}
