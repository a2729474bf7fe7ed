/*
 * Holds the base addresses that SdkConstants.ApiUrls extends with query strings, one each for
 * user, pay and partner requests, plus the agreement and H5 page addresses.
 */
package com.dorvolin.sdk.config;

public class UrlConstants {

    // 用户协议地址
    public static final String userAgreementUrl = "https://user.sdkhost.example/xy/agreement.html";

    // 三个域名
    public static final String syuserBaseUrl = "https://user.sdkhost.example/";
    public static final String syczBaseUrl = "https://pay.sdkhost.example/";
    public static final String sypartnerBaseUrl = "https://partner.sdkhost.example/";
    // h5页面地址
    public static final String sdkH5Url = "https://static.sdkhost.example/sdkh5/vuece/index.html";

}
