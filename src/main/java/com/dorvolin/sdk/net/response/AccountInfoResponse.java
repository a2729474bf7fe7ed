package com.dorvolin.sdk.net.response;

import org.json.JSONObject;

public class AccountInfoResponse extends BaseResponse {

    private String phone;     // Phone number
    private String userAccount;      // Account
    private String guestUserName;     // Guest username
    private String password;  // Password
    private String qq;        // QQ number
    private String idCard;    // ID card

    public AccountInfoResponse(String response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Each field defaults to an empty string when its key is absent.
        phone = data.optString("phone");
        // The account comes from the "user_name" key, not "account".
        userAccount = data.optString("user_name");
        guestUserName = data.optString("guest_user_name");
        password = data.optString("password");
        qq = data.optString("qq");
        idCard = data.optString("idcard");
    }

    public String getPhone() {
        return phone;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public String getGuestUserName() {
        return guestUserName;
    }

    public String getPassword() {
        return password;
    }

    public String getQq() {
        return qq;
    }

    public String getIdCard() {
        return idCard;
    }
}
