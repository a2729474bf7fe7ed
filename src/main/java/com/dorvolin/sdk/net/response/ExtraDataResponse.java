/*
 * Holds the string under data key "o", read once during construction and replaceable afterwards
 * through setExtra.
 */
package com.dorvolin.sdk.net.response;

import org.json.JSONObject;

/**
 * Result carrying an extra data value
 */
public class ExtraDataResponse extends BaseResponse {

    private String extra;

    public ExtraDataResponse(String response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Stays null rather than "" only when the raw response was empty or invalid JSON.
        extra = data.optString("o", "");
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
