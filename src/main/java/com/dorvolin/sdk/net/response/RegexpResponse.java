/*
 * Carries validation patterns sent by the server, one string per input kind, read from the data
 * object during construction.
 */
package com.dorvolin.sdk.net.response;

import org.json.JSONObject;

public class RegexpResponse extends BaseResponse {

    private String phone;     // Phone number pattern
    private String userAccount;      // Account name pattern
    private String guestUserName;     // Guest user name pattern
    private String password;  // Password pattern
    /**
     * Each pattern is kept as the raw string; a missing key gives "", not null, so callers see an
     * empty pattern rather than a null one.
     */
    private String qq;        // QQ number pattern
    private String idCard;    // ID card number pattern

    public RegexpResponse(String response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject data) {
        phone = data.optString("phone");
        // The server key "user_name" fills the field exposed as getUserAccount.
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
