/*
 * Reads age, the underage flag, name, ID card and play time from the data object during
 * construction; the FLAG constants name the values -1, 0 and 1.
 */
package com.dorvolin.sdk.net.response;

import org.json.JSONObject;

/**
 * Identity Verification Result
 */
public class IdentityVerifyResponse extends BaseResponse {

    public static final int FLAG_UNKNOWN = -1;
    public static final int FLAG_OFF = 0;
    public static final int FLAG_ON = 1;

    private int age;
    private int underage;
    private String name;
    private String idCard;
    private int playTime;

    public IdentityVerifyResponse(String response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject data) {
        // A missing "age" or "underage" key yields FLAG_UNKNOWN (-1), but a missing "play_time"
        // yields 0, so only the first two can tell absence apart from a real zero.
        age = data.optInt("age", FLAG_UNKNOWN);
        underage = data.optInt("underage", FLAG_UNKNOWN);
        name = data.optString("name");
        idCard = data.optString("idcard");
        playTime = data.optInt("play_time");
    }

    public int getAge() {
        return age;
    }

    public int getUnderage() {
        return underage;
    }

    public String getName() {
        return name;
    }

    public String getIdCard() {
        return idCard;
    }

    public int getPlayTime() {
        return playTime;
    }
}
