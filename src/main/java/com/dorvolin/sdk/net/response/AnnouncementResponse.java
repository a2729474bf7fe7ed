/*
 * Copies six announcement fields from the data object into strings during construction; the record
 * id comes from the "id" key and is returned by getId. Each field is "" when its key is absent and
 * null when the whole response failed to parse.
 */
package com.dorvolin.sdk.net.response;

import org.json.JSONObject;

/**
 * Announcement related data
 */
public class AnnouncementResponse extends BaseResponse {

    private String recordId;
    private String appId;
    private String title;
    private String content;
    /**
     * Begin and end times are kept as the raw server strings; no date parsing happens here.
     */
    private String beginTime;
    private String endTime;

    public AnnouncementResponse(String response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject data) {
        recordId = data.optString("id");
        appId = data.optString("app_id");
        title = data.optString("title");
        content = data.optString("content");
        beginTime = data.optString("begin_time");
        endTime = data.optString("end_time");
    }

    public String getId() {
        return recordId;
    }

    public String getAppId() {
        return appId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
