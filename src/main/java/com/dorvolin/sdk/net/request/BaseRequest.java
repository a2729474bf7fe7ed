package com.dorvolin.sdk.net.request;

import android.content.Context;
import android.text.TextUtils;

import com.dorvolin.sdk.BuildConfig;
import com.dorvolin.sdk.config.SdkConstants.ParamKeys;
import com.dorvolin.sdk.utils.DeviceInfo;
import com.dorvolin.sdk.utils.HashUtils;
import com.dorvolin.sdk.utils.SdkConfig;
import com.dorvolin.sdk.utils.TimeUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * 所有后台请求的基类：公共参数、签名与请求方式。子类给出地址，并在公共参数上加入自己的参数。
 */
public abstract class BaseRequest {

    /**
     * 登录后的 token，随每个请求发送
     */
    public static String TOKEN = "";

    /**
     * 设备 OAID，取到后随每个请求发送
     */
    public static String oaid = "";

    private Context context;

    /**
     * @param context 可以为 null（之后用 setContext 设置）；设备信息在发送时才读取
     */
    public BaseRequest(Context context) {
        this.context = context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 完整地址，含 ?ct=..&ac=..
     */
    public abstract String getUrl();

    public String getMethod() {
        return "POST";
    }

    /**
     * 公共参数；每次返回新的可修改的 Map，按参数名排序
     */
    public Map<String, String> getParams() {
        // The TreeMap keeps keys sorted, and the signature depends on that order; subclasses add
        // their own keys to this same map.
        Map<String, String> params = new TreeMap<>();
        params.put(ParamKeys.appId, getAppId());
        params.put(ParamKeys.appChannel, getAppChannel());
        params.put(ParamKeys.deviceId, getDeviceId());
        params.put(ParamKeys.imei, getImei());
        params.put(ParamKeys.oaid, oaid);
        params.put(ParamKeys.TOKEN, getToken());
        params.put(ParamKeys.platform, getPlatform());
        params.put(ParamKeys.sdkVersion, BuildConfig.VERSION_NAME);
        params.put(ParamKeys.packageName, DeviceInfo.getPackageName(context));
        params.put(ParamKeys.appName, DeviceInfo.getAppName(context));
        params.put(ParamKeys.appVersion, DeviceInfo.getVersionName(context));
        params.put(ParamKeys.versionNo, DeviceInfo.getVersionCode(context));
        params.put(ParamKeys.model, DeviceInfo.getModel());
        params.put(ParamKeys.brand, DeviceInfo.getBrand());
        params.put(ParamKeys.systemVersion, DeviceInfo.getOsVersion());
        params.put(ParamKeys.screenSize, DeviceInfo.getScreenResolution(context));
        params.put(ParamKeys.isRoot, DeviceInfo.isRooted());
        params.put(ParamKeys.imsi, DeviceInfo.getImsi(context));
        params.put(ParamKeys.time, TimeUtil.getCurrentTime());
        return params;
    }

    /**
     * 未签名的参数串 k=v&k=v（URL 编码）
     */
    public String getQueryString() {
        return toQueryString(getParams());
    }

    /**
     * 签名后的参数串，既作 POST 表单，也可拼在网页地址后：
     * sign = md5(按参数名排序的 k=v&k=v 原值 + appKey)
     */
    public String buildSignedQuery() {
        // The copy re-sorts even when an override returns an unsorted map. The query and the plain
        // text are both built from this one map, so every value, including any that changes
        // between calls, is the same in both.
        Map<String, String> params = new TreeMap<>(getParams());
        StringBuilder plain = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Raw values are signed, not URL-encoded ones, and null becomes empty. Example: {b=2,
            // a=1} with appKey K signs "a=1&b=2&K".
            plain.append(param.getKey()).append('=').append(valueOf(param.getValue())).append('&');
        }
        plain.append(SdkConfig.getAppKey(context));
        String query = toQueryString(params);
        // sign always comes last, e.g. "a=1&b=2&sign=..."; with no parameters the result is only
        // "sign=...".
        return query + (query.isEmpty() ? "" : "&") + "sign=" + HashUtils.md5String(plain.toString());
    }

    private static String toQueryString(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        // UTF-8 is always supported, so the catch is not reached in practice.
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(valueOf(param.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return query.toString();
    }

    private static String valueOf(String value) {
        return value == null ? "" : value;
    }

    protected String getPlatform() {
        return "android";
    }

    protected String getAppId() {
        return SdkConfig.getAppId(context);
    }

    protected String getAppChannel() {
        return SdkConfig.getChannelId(context);
    }

    protected String getDeviceId() {
        return DeviceInfo.getDeviceId(context);
    }

    protected String getImei() {
        return DeviceInfo.getImei(context);
    }

    protected String getToken() {
        // A null or empty token is sent as an empty value.
        return TextUtils.isEmpty(TOKEN) ? "" : TOKEN;
    }
}
