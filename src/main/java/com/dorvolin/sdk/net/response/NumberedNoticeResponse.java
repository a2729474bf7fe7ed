/*
 * Reads a notice's title and content strings and its integer "number" from the data object during
 * construction.
 */
package com.dorvolin.sdk.net.response;

import org.json.JSONObject;

/**
 * Announcement related data
 */
public class NumberedNoticeResponse extends BaseResponse {

    private String title;
    private String content;
    private int number;

    public NumberedNoticeResponse(String response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject data) {
        title = data.optString("title");
        content = data.optString("content");
        // optInt gives 0 when "number" is missing or not numeric, the same value a response that
        // failed to parse leaves.
        number = data.optInt("number");
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getNumber() {
        return number;
    }
}
