/*
 * Reads the integer "reg" status; optInt yields 0 both when the key is missing and when the
 * response could not be parsed, so 0 alone does not show which happened.
 */
package com.dorvolin.sdk.net.response;

import org.json.JSONObject;

/**
 * Registration Status Result
 */
public class RegisterStatusResponse extends BaseResponse {

    private int regStatus;

    public RegisterStatusResponse(String response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject data) {
        regStatus = data.optInt("reg");
    }

    public int getRegStatus() {
        return regStatus;
    }
}
