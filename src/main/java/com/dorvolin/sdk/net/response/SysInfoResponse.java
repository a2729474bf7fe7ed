/*
 * Collects the app's startup configuration from one reply: top-level link and version strings, six
 * ID-card check switches from the nested "idcard_check" object and eight page links from the
 * nested "h5_url" object. The whole data object is logged before any field is read. Top-level
 * strings are "" when missing, while fields from an absent nested object stay null or false.
 */
package com.dorvolin.sdk.net.response;

import android.util.Log;

import org.json.JSONObject;

public class SysInfoResponse extends BaseResponse {

    /**
     * Field initializers must not be added here: they would run after the base constructor and
     * wipe what parseData stored.
     */
    private String appUrl;
    private String tel;
    private boolean regUserIdcardCheck;
    private boolean regUserIdcardCheckNeed;
    private boolean userIdcardCheck;
    private boolean userIdcardCheckNeed;
    private boolean payUserIdcardCheck;
    private boolean payUserIdcardCheckNeed;
    private String bbs;
    private String gift;
    private String service;
    private String account;
    private String loginBeforeNotice;
    private String loginAfterNotice;
    private String loginAfterNoticeList;
    private String exitShowGameList;
    /**
     * Read with optInt, so a missing "pop_perfect_userinfo" gives 0.
     */
    private int popPerfectUserinfo;
    private String sdkVersion;
    /**
     * The patch location and its MD5 are both stored as the raw server strings; nothing in this
     * class checks them.
     */
    private String hotterPatch;
    private String hotterPatchMd5;

    public SysInfoResponse(String response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject data) {
        Log.e("sdkdev", "getSysInfo--- " + data);

        appUrl = data.optString("app_url");
        tel = data.optString("tel");
        popPerfectUserinfo = data.optInt("pop_perfect_userinfo");
        sdkVersion = data.optString("sdk_version");
        hotterPatch = data.optString("hotter_patch");
        hotterPatchMd5 = data.optString("hotter_patch_md5");

        // If "idcard_check" is missing or not an object, all six switches keep their default
        // false.
        JSONObject idcardCheck = data.optJSONObject("idcard_check");
        if (idcardCheck != null) {
            // Any non-zero number turns a switch on; for example 2 gives true, and 0 or a missing
            // key gives false.
            regUserIdcardCheck = idcardCheck.optInt("reg_user_idcard_check") != 0;
            regUserIdcardCheckNeed = idcardCheck.optInt("reg_user_idcard_check_need") != 0;
            userIdcardCheck = idcardCheck.optInt("user_idcard_check") != 0;
            userIdcardCheckNeed = idcardCheck.optInt("user_idcard_check_need") != 0;
            payUserIdcardCheck = idcardCheck.optInt("pay_user_idcard_check") != 0;
            payUserIdcardCheckNeed = idcardCheck.optInt("pay_user_idcard_check_need") != 0;
        }

        // If "h5_url" is absent, all eight link fields stay null rather than "", so both null and
        // "" can mean no link.
        JSONObject h5Url = data.optJSONObject("h5_url");
        if (h5Url != null) {
            bbs = h5Url.optString("bbs");
            gift = h5Url.optString("gift");
            service = h5Url.optString("service");
            account = h5Url.optString("account");
            loginBeforeNotice = h5Url.optString("login_before_notice");
            loginAfterNotice = h5Url.optString("login_after_notice");
            loginAfterNoticeList = h5Url.optString("login_after_notice_list");
            exitShowGameList = h5Url.optString("exit_show_game_list");
        }
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getTel() {
        return tel;
    }

    public boolean isRegUserIdcardCheck() {
        return regUserIdcardCheck;
    }

    public boolean isRegUserIdcardCheckNeed() {
        return regUserIdcardCheckNeed;
    }

    public boolean isUserIdcardCheck() {
        return userIdcardCheck;
    }

    public boolean isUserIdcardCheckNeed() {
        return userIdcardCheckNeed;
    }

    public boolean isPayUserIdcardCheck() {
        return payUserIdcardCheck;
    }

    public boolean isPayUserIdcardCheckNeed() {
        return payUserIdcardCheckNeed;
    }

    public String getBbs() {
        return bbs;
    }

    public String getGift() {
        return gift;
    }

    public String getService() {
        return service;
    }

    public String getAccount() {
        return account;
    }

    public String getLoginBeforeNotice() {
        return loginBeforeNotice;
    }

    public String getLoginAfterNotice() {
        return loginAfterNotice;
    }

    public String getLoginAfterNoticeList() {
        return loginAfterNoticeList;
    }

    public String getExitShowGameList() {
        return exitShowGameList;
    }

    public int getPopPerfectUserinfo() {
        return popPerfectUserinfo;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getHotterPatch() {
        return hotterPatch;
    }

    public String getHotterPatchMd5() {
        return hotterPatchMd5;
    }
}
