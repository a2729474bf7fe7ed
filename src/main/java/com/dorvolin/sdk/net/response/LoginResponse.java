/*
 * Turns a login reply into the session's token, user id, username and related strings, plus an
 * optional "user_info" object with age, real-name and binding flags. parseData runs from the base
 * constructor, so every value is set before the constructor returns; the setters then let callers
 * overwrite single values.
 */
package com.dorvolin.sdk.net.response;

import java.io.Serializable;

import org.json.JSONObject;

public class LoginResponse extends BaseResponse implements Serializable {

    public static final int FLAG_UNKNOWN = -1;
    public static final int FLAG_OFF = 0;
    public static final int FLAG_ON = 1;

    /**
     * Read from the "code" key inside data, which is separate from the top-level code returned by
     * getCode.
     */
    private String verifyCode;//验证码

    private String token; // Login Token
    private String userId;
    private String username;
    private String sdkToken;

    private String authType;//登录方式
    private String password;
    private String h5GameUrl;

    /**
     * Read with optInt, so a missing "first_login" gives 0.
     */
    private int firstLogin;

    /**
     * These seven fields come only from the nested "user_info" object; if that object is missing
     * they keep Java defaults (0 or null), not the FLAG_UNKNOWN or "" defaults used in parseData.
     */
    private int age;
    private int underage;
    private String name;
    private String idCard;
    private int playTime;
    private int isVerified;
    private int bindPhone;
    public static final int STATE_ONE = 1;
    public static final int STATE_ZERO = 0;

    public static final int STATE_ONE_ALT = 1;

    public static final int STATE_ZERO_ALT = 0;

    /**
     * Fields here have no initializers; adding one would reset the values parseData set, because
     * initializers run after the base constructor returns.
     */
    public LoginResponse(String response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject data) {
        verifyCode = data.optString("code");
        token = data.optString("token");
        userId = data.optString("user_id");
        username = data.optString("username");
        sdkToken = data.optString("sdk_token");
        authType = data.optString("auth_type");
        password = data.optString("password");
        h5GameUrl = data.optString("h5_game_url");
        firstLogin = data.optInt("first_login");

        // Example: with "user_info": {"age": 20} the age is 20, underage and play time are -1,
        // name and ID card are "", and is_verified and bind_phone are 0; without "user_info" age
        // is 0 as well.
        JSONObject userInfo = data.optJSONObject("user_info");
        if (userInfo != null) {
            age = userInfo.optInt("age", FLAG_UNKNOWN);
            underage = userInfo.optInt("underage", FLAG_UNKNOWN);
            name = userInfo.optString("name", "");
            idCard = userInfo.optString("idcard", "");
            playTime = userInfo.optInt("play_time", FLAG_UNKNOWN);

            isVerified = userInfo.optInt("is_verified", FLAG_OFF);
            bindPhone = userInfo.optInt("bind_phone", FLAG_OFF);
        }
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return username;
    }

    public String getSdkToken() {
        return sdkToken;
    }

    public String getAuthType() {
        return authType;
    }

    public String getPassword() {
        return password;
    }

    public String getH5GameUrl() {
        return h5GameUrl;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public int getFirstLogin() {
        return firstLogin;
    }

    /**
     * Setters change only this object's field; the raw JSON and the data object keep the server's
     * values.
     */
    public void setAuthType(String authTypeStr) {
        this.authType = authTypeStr;
    }

    public void setUserName(String username) {
        this.username = username;
    }

    public void setPassword(String pwd) {
        this.password = pwd;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getUnderage() {
        return underage;
    }

    public void setUnderage(int underage) {
        this.underage = underage;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public int getIsVerified() {
        return isVerified;
    }

    public void setIsVerified(int isVerified) {
        this.isVerified = isVerified;
    }

    public int getBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(int bindPhone) {
        this.bindPhone = bindPhone;
    }
}
