/*
 * Reads a user's profile from the data object during construction: username, registration time,
 * head image, contact fields, real name, ID card, phone and level. Every field is kept as a
 * string, including level and reg_time, so no numeric or date parsing happens here.
 */
package com.dorvolin.sdk.net.response;

import android.util.Log;

import org.json.JSONObject;

public class UserInfoResponse extends BaseResponse {

    /**
     * Each field is "" when its key is missing and null when the raw response was empty or invalid
     * JSON.
     */
    private String username;
    private String regTime;
    private String headImg;
    private String qq;
    private String weixin;
    private String email;
    private String name;
    private String idCard;
    private String phone;
    private String level;

    public UserInfoResponse(String response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Only the fact of the call is logged: the data object holds personal fields such as
        // idcard and phone.
        Log.e("sdkdev", "getUserInfo******");

        // Keys follow the server's names, such as "headimg" and "idcard", which differ from the
        // Java field names.
        username = data.optString("username");
        regTime = data.optString("reg_time");
        headImg = data.optString("headimg");
        qq = data.optString("qq");
        weixin = data.optString("weixin");
        email = data.optString("email");
        name = data.optString("name");
        idCard = data.optString("idcard");
        phone = data.optString("phone");
        level = data.optString("level");
    }

    public String getUserName() {
        return username;
    }

    public String getRegTime() {
        return regTime;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getQq() {
        return qq;
    }

    public String getWeixin() {
        return weixin;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getPhone() {
        return phone;
    }

    public String getLevel() {
        return level;
    }
}
