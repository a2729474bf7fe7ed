package com.dorvolin.sdk.net.response;

import org.json.JSONObject;

/**
 * Carries only the common state, code and msg fields; the data object is ignored.
 */
public class CommonResponse extends BaseResponse {

    public CommonResponse(String response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Nothing to read beyond the common fields
    }
}
