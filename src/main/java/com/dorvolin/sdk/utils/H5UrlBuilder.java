/*
 * Builds web page URLs from templates stored in the "sswl" preferences and fills the gaps in each
 * template with request values inherited from BaseRequest. One lazily created singleton serves
 * every caller. Each builder method sets the context on that instance, reads its own template key
 * and splits it on "&". It then appends the platform, app id, device id, channel, token and IMEI
 * after successive pieces. The account center URL adds a saved auto-login value and the caller's
 * from argument as two more pieces.
 */
package com.dorvolin.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvolin.sdk.net.request.BaseRequest;

public class H5UrlBuilder extends BaseRequest {
    /**
     * Volatile so that the double-checked locking in getInstance cannot hand another thread a
     * partly constructed instance.
     */
    private volatile static H5UrlBuilder instance;

    /**
     * Passes null to BaseRequest; each builder method supplies the context later through
     * setContext.
     */
    private H5UrlBuilder() {
        super(null);
    }

    /**
     * The first null check skips locking once the instance exists. The second check runs inside
     * the lock and stops two threads that both saw null from creating two instances.
     */
    public static H5UrlBuilder getInstance() {
        if (instance == null) {
            synchronized (H5UrlBuilder.class) {
                if (instance == null) {
                    instance = new H5UrlBuilder();
                }
            }
        }
        return instance;
    }

    /**
     * This builder has no request URL of its own, so it returns null; the class uses BaseRequest
     * for the values its inherited getters return.
     */
    @Override
    public String getUrl() {
        return null;
    }

    /**
     * Template format: the stored string is a run of prefixes joined by "&", each ending where a
     * value belongs. A stored "page?p=&a=&d=&c=&t=&i=" splits into six pieces, and the result is
     * "page?p=" + platform + "&a=" + appId, and so on up to "&i=" + IMEI. The context must not be
     * null, because getSswlPreferences then returns null and the getString call, which sits
     * outside the try, throws.
     */
    public String getServiceUrl(Context context) {
        // Runs before the getters are read, on the one instance that every caller shares.
        setContext(context);
        SharedPreferences preferences = PreferenceStore.getSswlPreferences(context);
        // Pieces after the sixth are never read, so a template with extra "&"-separated parts
        // still builds and its tail is dropped.
        String[] params = preferences.getString("service", "").split("&");
        StringBuffer UrlString = new StringBuffer();
        try {
            // Values are appended exactly as the getters return them, with no URL encoding; a null
            // String from a getter appears as the four letters null.
            UrlString.append(params[0]).append(getPlatform()).append("&")
                    .append(params[1]).append(getAppId()).append("&")
                    .append(params[2]).append(getDeviceId()).append("&")
                    .append(params[3]).append(getAppChannel()).append("&")
                    .append(params[4]).append(getToken()).append("&")
                    .append(params[5]).append(getImei());
        } catch (Exception e) {
            e.printStackTrace();
            // A missing or short entry gives no url rather than a truncated one.
            return "";
        }
        // Reached only when the URL was built, since the failure path returns before this point.
        LogUtils.i("H5url----------> getServiceUrl");
        return UrlString.toString();
    }

    /**
     * Same six-piece scheme as getServiceUrl, using the "gift" template.
     */
    public String getGiftUrl(Context context) {
        setContext(context);
        SharedPreferences preferences = PreferenceStore.getSswlPreferences(context);
        String[] params = preferences.getString("gift", "").split("&");
        StringBuffer UrlString = new StringBuffer();
        try {
            UrlString.append(params[0]).append(getPlatform()).append("&")
                    .append(params[1]).append(getAppId()).append("&")
                    .append(params[2]).append(getDeviceId()).append("&")
                    .append(params[3]).append(getAppChannel()).append("&")
                    .append(params[4]).append(getToken()).append("&")
                    .append(params[5]).append(getImei());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        LogUtils.i("H5url----------> getGiftUrl");
        return UrlString.toString();
    }

    /**
     * Needs eight template pieces: the six shared values, then the saved auto-login value, then
     * from, which is appended verbatim as the last value.
     */
    public String getAccountCenterUrl(Context context, String from) {
        setContext(context);
        SharedPreferences preferences = PreferenceStore.getSswlPreferences(context);
        String[] params = preferences.getString("account", "").split("&");
        StringBuffer UrlString = new StringBuffer();
        // The auto-login value comes from the separate "autoLoginInfo" file, under a per-context
        // key from AccountStore, and reads as "0" when nothing is saved.
        SharedPreferences autoPreferences = context.getSharedPreferences("autoLoginInfo", Context.MODE_PRIVATE);
        String autoInfo = autoPreferences.getString(AccountStore.getAutoLoginKey(context), "0");

        // A template with exactly six pieces is enough for the other builders but fails here at
        // params[6], so this method returns an empty string for it.
        try {
            UrlString.append(params[0]).append(getPlatform()).append("&")
                    .append(params[1]).append(getAppId()).append("&")
                    .append(params[2]).append(getDeviceId()).append("&")
                    .append(params[3]).append(getAppChannel()).append("&")
                    .append(params[4]).append(getToken()).append("&")
                    .append(params[5]).append(getImei()).append("&")
                    .append(params[6]).append(autoInfo).append("&")
                    .append(params[7]).append(from);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        LogUtils.i("H5url----------> getAccountCenterUrl");
        return UrlString.toString();
    }

    /**
     * Same six-piece scheme, using the "login_before_notice" template.
     */
    public String getLoginBeforeNoticeUrl(Context context) {
        setContext(context);
        SharedPreferences preferences = PreferenceStore.getSswlPreferences(context);
        String[] params = preferences.getString("login_before_notice", "").split("&");
        StringBuffer UrlString = new StringBuffer();
        try {
            UrlString.append(params[0]).append(getPlatform()).append("&")
                    .append(params[1]).append(getAppId()).append("&")
                    .append(params[2]).append(getDeviceId()).append("&")
                    .append(params[3]).append(getAppChannel()).append("&")
                    .append(params[4]).append(getToken()).append("&")
                    .append(params[5]).append(getImei());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        LogUtils.i("H5url----------> getLoginBeforeNoticeUrl");
        return UrlString.toString();
    }

    /**
     * Same six-piece scheme, using the "login_after_notice" template.
     */
    public String getLoginAfterNoticeUrl(Context context) {
        setContext(context);
        SharedPreferences preferences = PreferenceStore.getSswlPreferences(context);
        String[] params = preferences.getString("login_after_notice", "").split("&");
        StringBuffer UrlString = new StringBuffer();
        try {
            UrlString.append(params[0]).append(getPlatform()).append("&")
                    .append(params[1]).append(getAppId()).append("&")
                    .append(params[2]).append(getDeviceId()).append("&")
                    .append(params[3]).append(getAppChannel()).append("&")
                    .append(params[4]).append(getToken()).append("&")
                    .append(params[5]).append(getImei());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        LogUtils.i("H5url----------> getLoginAfterNoticeUrl");
        return UrlString.toString();
    }

    /**
     * Same six-piece scheme, using the "login_after_notice_list" template. This key differs from
     * getLoginAfterNoticeUrl's only by its suffix, so the two templates are stored separately.
     */
    public String getLoginAfterNoticeListUrl(Context context) {
        setContext(context);
        SharedPreferences preferences = PreferenceStore.getSswlPreferences(context);
        String[] params = preferences.getString("login_after_notice_list", "").split("&");
        StringBuffer UrlString = new StringBuffer();
        try {
            UrlString.append(params[0]).append(getPlatform()).append("&")
                    .append(params[1]).append(getAppId()).append("&")
                    .append(params[2]).append(getDeviceId()).append("&")
                    .append(params[3]).append(getAppChannel()).append("&")
                    .append(params[4]).append(getToken()).append("&")
                    .append(params[5]).append(getImei());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        LogUtils.i("H5url----------> getLoginAfterNoticeListUrl");
        return UrlString.toString();
    }

    /**
     * Same six-piece scheme, using the "exit_show_game_list" template.
     */
    public String getExitShowGameUrl(Context context) {
        setContext(context);
        SharedPreferences preferences = PreferenceStore.getSswlPreferences(context);
        String[] params = preferences.getString("exit_show_game_list", "").split("&");
        StringBuffer UrlString = new StringBuffer();
        try {
            UrlString.append(params[0]).append(getPlatform()).append("&")
                    .append(params[1]).append(getAppId()).append("&")
                    .append(params[2]).append(getDeviceId()).append("&")
                    .append(params[3]).append(getAppChannel()).append("&")
                    .append(params[4]).append(getToken()).append("&")
                    .append(params[5]).append(getImei());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        LogUtils.i("H5url----------> getExitShowGameUrl");
        return UrlString.toString();
    }

    /**
     * Same six-piece scheme, using the "bbs" template.
     */
    public String getBbsUrl(Context context) {
        setContext(context);
        SharedPreferences preferences = PreferenceStore.getSswlPreferences(context);
        String[] params = preferences.getString("bbs", "").split("&");
        StringBuffer UrlString = new StringBuffer();
        try {
            UrlString.append(params[0]).append(getPlatform()).append("&")
                    .append(params[1]).append(getAppId()).append("&")
                    .append(params[2]).append(getDeviceId()).append("&")
                    .append(params[3]).append(getAppChannel()).append("&")
                    .append(params[4]).append(getToken()).append("&")
                    .append(params[5]).append(getImei());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        LogUtils.i("H5url----------> getBbsUrl");
        return UrlString.toString();
    }
}
