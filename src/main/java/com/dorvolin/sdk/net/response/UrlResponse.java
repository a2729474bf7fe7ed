/*
 * Reads a single "url" string from the data object during construction, giving "" when absent and
 * null when the response could not be parsed.
 */
package com.dorvolin.sdk.net.response;

import org.json.JSONObject;

/**
 * Result containing a URL
 */
public class UrlResponse extends BaseResponse {

    private String url;

    public UrlResponse(String response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject data) {
        url = data.optString("url");
    }

    public String getUrl() {
        return url;
    }
}
