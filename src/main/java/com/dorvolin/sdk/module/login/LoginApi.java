/*
 * Wraps the SDK's login and account endpoints, one method each, in a lazily created singleton.
 * Each method builds a request object from the Context and its arguments, passes it to an
 * HttpRequester with a ResponseCallback, and calls execute. When the raw response text arrives,
 * the callback parses it into the response type for that endpoint. State 1 means success and the
 * parsed object goes to the caller's ApiCallback; any other state sends a code and message to
 * onFailure. A few methods also write results to shared preferences (activation state, app config)
 * or report registration outcomes to TodayTopTracker, and the singleton keeps no fields of its
 * own.
 */
package com.dorvolin.sdk.module.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dorvolin.sdk.callback2.ApiCallback;
import com.dorvolin.sdk.http.HttpRequester;
import com.dorvolin.sdk.http.ResponseCallback;
import com.dorvolin.sdk.net.request.ActiveRequest;
import com.dorvolin.sdk.net.request.BindPhoneRequest;
import com.dorvolin.sdk.net.request.CheckEditPwdSmsRequest;
import com.dorvolin.sdk.net.request.CheckLoginNoticeRequest;
import com.dorvolin.sdk.net.request.CheckOtherPlatformRegRequest;
import com.dorvolin.sdk.net.request.CheckSmsRequest;
import com.dorvolin.sdk.net.request.CheckTokenRequest;
import com.dorvolin.sdk.net.request.CheckUsernameRequest;
import com.dorvolin.sdk.net.request.EditPasswordRequest;
import com.dorvolin.sdk.net.request.GetAccountInfoByDeviceImeiRequest;
import com.dorvolin.sdk.net.request.GetAccountInfoRequest;
import com.dorvolin.sdk.net.request.GetHotNewGameNoticeListRequest;
import com.dorvolin.sdk.net.request.GetInfoRequest;
import com.dorvolin.sdk.net.request.GetOnlineKefuUrlRequest;
import com.dorvolin.sdk.net.request.GetRegexpRequest;
import com.dorvolin.sdk.net.request.GetUserInfoRequest;
import com.dorvolin.sdk.net.request.GetVersionNoRequest;
import com.dorvolin.sdk.net.request.GuestLoginRequest;
import com.dorvolin.sdk.net.request.GuestUsernameCreateRequest;
import com.dorvolin.sdk.net.request.LoginRequest;
import com.dorvolin.sdk.net.request.OtherPlatformLoginRequest;
import com.dorvolin.sdk.net.request.PhoneLoginRequest;
import com.dorvolin.sdk.net.request.RegisterRequest;
import com.dorvolin.sdk.net.request.SendEditPwdSmsRequest;
import com.dorvolin.sdk.net.request.SetDeviceIdRequest;
import com.dorvolin.sdk.net.request.SmsRequest;
import com.dorvolin.sdk.net.request.VerifyDynamicPasswordRequest;
import com.dorvolin.sdk.net.request.VerifyIdcardRequest;
import com.dorvolin.sdk.net.response.AccountCredentialResponse;
import com.dorvolin.sdk.net.response.RegexpResponse;
import com.dorvolin.sdk.net.response.AccountResponse;
import com.dorvolin.sdk.net.response.AckResponse;
import com.dorvolin.sdk.net.response.AnnouncementResponse;
import com.dorvolin.sdk.net.response.CommonResponse;
import com.dorvolin.sdk.net.response.BasicResponse;
import com.dorvolin.sdk.net.response.CredentialResponse;
import com.dorvolin.sdk.net.response.IdentityVerifyResponse;
import com.dorvolin.sdk.net.response.LoginResponse;
import com.dorvolin.sdk.net.response.NestedCredentialResponse;
import com.dorvolin.sdk.net.response.NumberedNoticeResponse;
import com.dorvolin.sdk.net.response.RegisterStatusResponse;
import com.dorvolin.sdk.net.response.DefaultResponse;
import com.dorvolin.sdk.net.response.SimpleResponse;
import com.dorvolin.sdk.net.response.SysInfoResponse;
import com.dorvolin.sdk.net.response.UrlResponse;
import com.dorvolin.sdk.net.response.UserInfoResponse;
import com.dorvolin.sdk.net.response.UsernameOnlyResponse;
import com.dorvolin.sdk.net.response.UsernameResponse;
import com.dorvolin.sdk.net.response.GenericResponse;
import com.dorvolin.sdk.net.response.VersionResponse;
import com.dorvolin.sdk.thirdparty.TodayTopTracker;
import com.dorvolin.sdk.utils.PreferenceStore;

/**
 * 登录和账号相关服务api的管理类
 * 使用单例模式
 */
public class LoginApi {
    /**
     * Declared volatile so that, under the Java memory model, a thread that sees a non-null value
     * in the unlocked first check of getInstance also sees a fully constructed object.
     */
    private static volatile LoginApi instance;
    /**
     * The private constructor leaves getInstance as the only way to get an instance.
     */
    private LoginApi() {}

    /**
     * Uses double-checked locking, so only the first calls, made while the instance is still null,
     * ever take the class lock.
     */
    public static LoginApi getInstance() {
        // This unlocked check lets every call after creation return at once without synchronizing.
        if (instance == null) {
            synchronized (LoginApi.class) {
                // Checked again inside the lock because two threads can both pass the first check
                // while the instance is null; without this, each would build its own instance and
                // one would overwrite the other.
                if (instance == null) {
                    instance = new LoginApi();
                }
            }
        }
        // Always non-null here, because either the first check saw an existing instance or this
        // thread or another assigned one inside the lock.
        return instance;
    }

    /**
     * 未激活时上报激活，并保存激活状态
     */
    public void activate(Context context) {
        // The request is sent whenever the stored activation state is not 1. Once a response with
        // state 1 has been saved, later calls send nothing, so this can be called on every start.
        if (PreferenceStore.getSswlInt(context, "active_state") != 1) {
            ActiveRequest request = new ActiveRequest(context);
            // No ApiCallback is taken, so callers learn the outcome only through the stored
            // "active_state" value.
            new HttpRequester(context, request, new ResponseCallback() {
                @Override
                public void onResponse(String content) {
                    AckResponse response = new AckResponse(content);
                    // Saves the server's state exactly as returned, including failure values. A
                    // state other than 1 therefore makes the next activate call report again,
                    // while a 1 stops further reports.
                    PreferenceStore.putSswlInt(context, "active_state", response.getState());
                }
            }).setShowLoading(false).execute();
        }
    }

    /**
     * 获取并缓存app配置
     */
    public void fetchAppConfig(Context context, final ApiCallback callback) {
        // Caches the config fields in the same preference store that activate uses, then hands the
        // parsed response to the caller.
        GetInfoRequest request = new GetInfoRequest(context);
        new HttpRequester(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String content) {
                // TextUtils.isEmpty is true for both null and "". In that case nothing is parsed
                // or stored and neither onSuccess nor onFailure is called, so the caller gets no
                // reply at all.
                if (!TextUtils.isEmpty(content)) {
                    SysInfoResponse response = new SysInfoResponse(content);
                    // Preferences are written only on success. A failed fetch keeps whatever
                    // config values an earlier successful fetch left in place.
                    if (1 == response.getState()) {
                        // All keys go through one Editor and one apply, so the new config values
                        // are committed together rather than one key at a time.
                        SharedPreferences.Editor editor = PreferenceStore.getSswlPreferences(context).edit();
                        editor.putString("safe_app_url", response.getAppUrl());
                        editor.putString("customer_service_tel", response.getTel());
                        editor.putString("login_before_notice", response.getLoginBeforeNotice());
                        editor.putString("login_after_notice", response.getLoginAfterNotice());
                        editor.putString("login_after_notice_list", response.getLoginAfterNoticeList());
                        editor.putString("service", response.getService());
                        editor.putString("bbs", response.getBbs());
                        editor.putString("account", response.getAccount());
                        editor.putString("exit_show_game_list", response.getExitShowGameList());
                        editor.putString("gift", response.getGift());
                        // Each feature has a check/force pair of flags (registration, login and
                        // payment), copied unchanged from the matching response getters.
                        editor.putBoolean("reg_idcard_check", response.isRegUserIdcardCheck());
                        editor.putBoolean("reg_idcard_force", response.isRegUserIdcardCheckNeed());
                        editor.putBoolean("login_idcard_check", response.isUserIdcardCheck());
                        editor.putBoolean("login_idcard_force", response.isUserIdcardCheckNeed());
                        editor.putBoolean("pay_idcard_check", response.isPayUserIdcardCheck());
                        editor.putBoolean("pay_idcard_force", response.isPayUserIdcardCheckNeed());
                        // Stored as a boolean derived from an integer. For example,
                        // getPopPerfectUserinfo() returning 1 stores true, while 0 or 2 stores
                        // false, so only the exact value 1 turns the flag on.
                        editor.putBoolean("is_open_complete_user_info", response.getPopPerfectUserinfo() == 1);
                        // apply updates the in-memory preferences immediately and writes to disk
                        // in the background. Code that reads these keys from the same preferences
                        // inside onSuccess therefore already sees the new values.
                        editor.apply();
                        callback.onSuccess(response);
                    } else {
                        // Unlike the other methods, which pass response.getCode(), this failure
                        // path passes response.getState() as the first argument to onFailure.
                        callback.onFailure(response.getState(), response.getMsg());
                    }
                }
            }
        }).setShowLoading(false).execute();
    }

    /**
     * 获取正则配置
     */
    public void fetchRegexps(Context context, final ApiCallback callback) {
        // Fetches the regexp config and returns it to the caller only. Nothing is cached here,
        // unlike fetchAppConfig.
        GetRegexpRequest request = new GetRegexpRequest(context);
        new HttpRequester(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String content) {
                // There is no empty-content check as in fetchAppConfig, so empty or null text goes
                // straight to the RegexpResponse constructor, and how that is handled is up to the
                // constructor.
                RegexpResponse response = new RegexpResponse(content);
                if (1 == response.getState()) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(response.getCode(), response.getMsg());
                }
            }
        }).setShowLoading(false).execute();
    }

    /**
     * 获取版本号
     */
    public void fetchVersionNo(Context context, final ApiCallback callback) {
        // Follows the same state-1 rule as the other endpoints. The version data is reached only
        // through the VersionResponse passed to onSuccess.
        GetVersionNoRequest request = new GetVersionNoRequest(context);
        new HttpRequester(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String content) {
                VersionResponse response = new VersionResponse(content);
                if (1 == response.getState()) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(response.getCode(), response.getMsg());
                }
            }
        }).setShowLoading(false).execute();
    }

    /**
     * 检查登录公告
     */
    public void checkLoginNotice(Context context, final ApiCallback callback) {
        // Like fetchHotNewGameNotices, this sets both the loading and the error-toast flags to
        // false. A failed notice check reaches the caller only through onFailure.
        CheckLoginNoticeRequest request = new CheckLoginNoticeRequest(context);
        new HttpRequester(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String content) {
                // A successful check hands the AnnouncementResponse to the caller. Whether a
                // notice should be displayed is left to the caller.
                AnnouncementResponse response = new AnnouncementResponse(content);
                if (1 == response.getState()) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(response.getCode(), response.getMsg());
                }
            }
        }).setShowLoading(false).setShowErrorToast(false).execute();
    }

    /**
     * 获取热门新游公告列表
     */
    public void fetchHotNewGameNotices(Context context, final ApiCallback callback) {
        // Parses into NumberedNoticeResponse; the same state-1 rule as the other methods decides
        // between onSuccess and onFailure.
        GetHotNewGameNoticeListRequest request = new GetHotNewGameNoticeListRequest(context);
        new HttpRequester(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String content) {
                NumberedNoticeResponse response = new NumberedNoticeResponse(content);
                if (1 == response.getState()) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(response.getCode(), response.getMsg());
                }
            }
        }).setShowLoading(false).setShowErrorToast(false).execute();
    }

    /**
     * 上报设备id
     */
    public void reportDeviceId(final Context context, String deviceId, final ApiCallback callback) {
        // The deviceId is passed straight into the request without checking, so null or empty
        // values reach SetDeviceIdRequest unchanged.
        SetDeviceIdRequest request = new SetDeviceIdRequest(context, deviceId);
        new HttpRequester(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String content) {
                // Here the callback may be null, and the response is then not parsed at all. Most
                // other methods call the callback without this check, so passing null to them
                // throws a NullPointerException when the response arrives.
                if (callback != null) {
                    DefaultResponse response = new DefaultResponse(content);
                    if (1 == response.getState()) {
                        callback.onSuccess(response);
                    } else {
                        callback.onFailure(response.getCode(), response.getMsg());
                    }
                }
            }
        }).setShowLoading(false).execute();
    }

    /**
     * 检查用户名
     */
    public void checkUsername(Context context, String username, String userType, final ApiCallback callback) {
        // The userType string is forwarded as is. Only the request object decides how it affects
        // the username check.
        CheckUsernameRequest request = new CheckUsernameRequest(context, username, userType);
        new HttpRequester(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String content) {
                if (callback != null) {
                    // As in reportDeviceId, the response is parsed only when a callback was given.
                    UsernameOnlyResponse response = new UsernameOnlyResponse(content);
                    if (1 == response.getState()) {
                        callback.onSuccess(response);
                    } else {
                        callback.onFailure(response.getCode(), response.getMsg());
                    }
                }
            }
        }).execute();
    }

    /**
     * 注册
     * type:   "1" 时按手机账号上报注册结果，否则按普通账号上报
     */
    public void register(Context context, String username, String password, String paypwd, final String type, final ApiCallback callback) {
        // The password and paypwd are both forwarded unchanged. The type argument is sent to the
        // server and also chooses the tracker label below.
        RegisterRequest request = new RegisterRequest(context, username, password, paypwd, type);
        new HttpRequester(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String content) {
                // The server answers a registration with the same LoginResponse as a login, so
                // onSuccess receives a response that can be used like one returned by
                // loginByAccount.
                LoginResponse response = new LoginResponse(content);
                if (1 == response.getState()) {
                    // The caller's callback runs before the tracker report. An exception thrown
                    // from onSuccess or onFailure would therefore skip the registration report for
                    // this attempt.
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(response.getCode(), response.getMsg());
                }
                // "1".equals(type) is false for null or any other string. Only type "1" reports
                // under the phone-account label, and everything else, including null, reports
                // under the ordinary-account label.
                if ("1".equals(type)) {
                    // The boolean sent to the tracker is simply whether state is 1. For example,
                    // state 1 reports true and state 0 reports false, under whichever label was
                    // chosen above.
                    if (1 == response.getState()) {
                        TodayTopTracker.reportRegister(context, "手机账号", true);
                    } else {
                        TodayTopTracker.reportRegister(context, "手机账号", false);
                    }
                } else {
                    if (1 == response.getState()) {
                        TodayTopTracker.reportRegister(context, "普通账号", true);
                    } else {
                        TodayTopTracker.reportRegister(context, "普通账号", false);
                    }
                }
            }
        }).execute();
    }

    /**
     * 用账号密码方式登录
     */
    public void loginByAccount(Context context, String userName, String password, final ApiCallback callback) {
        // Credentials are forwarded unchanged. Success and failure follow only from the response
        // state, and nothing is stored or reported here.
        LoginRequest request = new LoginRequest(context, userName, password);
        new HttpRequester(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String content) {
                LoginResponse response = new LoginResponse(content);
                if (1 == response.getState()) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(response.getCode(), response.getMsg());
                }
            }
        }).execute();
    }

    /**
     * 使用手机号和验证码登录，首次登录时上报手机账号注册
     */
    public void loginByPhoneCode(Context context, String phone, String code, final ApiCallback callback) {
        // Logs in with a phone number and SMS code. A phone account that did not exist yet is
        // counted as a new registration.
        PhoneLoginRequest request = new PhoneLoginRequest(context, phone, code);
        new HttpRequester(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String content) {
                LoginResponse response = new LoginResponse(content);
                if (1 == response.getState()) {
                    callback.onSuccess(response);
                    // Reports a phone-account registration only when the login succeeded and
                    // getFirstLogin() is exactly 1. Repeat logins and failures send no tracker
                    // event, unlike register, which reports failures too.
                    if (response.getFirstLogin() == 1) {
                        TodayTopTracker.reportRegister(context, "手机账号", true);
                    }
                } else {
                    callback.onFailure(response.getCode(), response.getMsg());
                }
            }
        }).execute();
    }

    /**
     * 游客登录
     */
    public void loginAsGuest(final Context context, final ApiCallback callback) {
        // Every guest login attempt is reported to the tracker as a guest-account registration,
        // whether it succeeds or fails.
        GuestLoginRequest request = new GuestLoginRequest(context);
        new HttpRequester(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String content) {
                LoginResponse response = new LoginResponse(content);
                if (1 == response.getState()) {
                    callback.onSuccess(response);
                    // Sent after onSuccess, so an exception thrown by the caller's callback would
                    // skip this report.
                    TodayTopTracker.reportRegister(context, "游客账号", true);
                } else {
                    callback.onFailure(response.getCode(), response.getMsg());
                    // A failed guest login is still reported, with success set to false.
                    TodayTopTracker.reportRegister(context, "游客账号", false);
                }
            }
        }).execute();
    }

    /**
     * 检查第三方平台账号是否已注册
     */
    public void checkOtherPlatformReg(Context context, String openPlatform, String openId, final ApiCallback callback) {
        // Checks the openPlatform and openId pair. The parsed RegisterStatusResponse goes to
        // onSuccess so the caller can decide between loginByOtherPlatform and a registration flow.
        CheckOtherPlatformRegRequest request = new CheckOtherPlatformRegRequest(context, openPlatform, openId);
        new HttpRequester(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String content) {
                RegisterStatusResponse response = new RegisterStatusResponse(content);
                if (1 == response.getState()) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(response.getCode(), response.getMsg());
                }
            }
        }).execute();
    }

    /**
     * 根据帐号查询帐号信息
     */
    public void queryUserByName(Context context, final String userName, final ApiCallback callback) {
        // userName is final because the anonymous callback below captures it and passes it into
        // the response constructor.
        GetAccountInfoRequest request = new GetAccountInfoRequest(context, userName);
        new HttpRequester(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String content) {
                // The response gets the queried userName as well as the raw content, so the parsed
                // result is tied to the account that was asked for.
                NestedCredentialResponse response = new NestedCredentialResponse(content, userName);
                if (1 == response.getState()) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(response.getCode(), response.getMsg());
                }
            }
        }).execute();
    }

    /**
     * 第三方平台登录
     */
    public void loginByOtherPlatform(Context context, String openPlatform, String openId, final ApiCallback callback) {
        // Takes the same openPlatform and openId pair as checkOtherPlatformReg. On success it
        // returns a LoginResponse like the other login methods, but makes no tracker report.
        OtherPlatformLoginRequest request = new OtherPlatformLoginRequest(context, openPlatform, openId);
        new HttpRequester(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String content) {
                LoginResponse response = new LoginResponse(content);
                if (1 == response.getState()) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(response.getCode(), response.getMsg());
                }
            }
        }).execute();
    }

    /**
     * 发送修改密码短信
     */
    public void sendEditPwdSms(Context context, String phone, final ApiCallback callback) {
        // Parses into UsernameResponse, the same type checkEditPwdSms uses, so both steps of the
        // SMS password-change flow hand the caller the same kind of result.
        SendEditPwdSmsRequest request = new SendEditPwdSmsRequest(context, phone);
        new HttpRequester(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String content) {
                UsernameResponse response = new UsernameResponse(content);
                if (1 == response.getState()) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(response.getCode(), response.getMsg());
                }
            }
        }).execute();
    }

    /**
     * 校验token
     */
    public void checkToken(Context context, String userName, String token, final ApiCallback callback) {
        // Sets the error-toast flag to false, so a rejected token reaches the caller only through
        // onFailure with its code and message.
        CheckTokenRequest request = new CheckTokenRequest(context, userName, token);
        new HttpRequester(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String content) {
                // A valid token yields a full LoginResponse, which the caller can handle like any
                // other login result.
                LoginResponse response = new LoginResponse(content);
                if (1 == response.getState()) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(response.getCode(), response.getMsg());
                }
            }
        }).setShowErrorToast(false).execute();
    }

    /**
     * 修改密码
     */
    public void editPassword(Context context, String phone, String code, String password, final ApiCallback callback) {
        // The phone, code and new password travel together in one request. Checking the code is
        // left to the server; this method does not call checkEditPwdSms first.
        EditPasswordRequest request = new EditPasswordRequest(context, phone, code, password);
        new HttpRequester(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String content) {
                AccountResponse response = new AccountResponse(content);
                if (1 == response.getState()) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(response.getCode(), response.getMsg());
                }
            }
        }).execute();
    }

    /**
     * 通过手机号码获取验证码
     */
    public void sendSms(Context context, String phone, String type, final ApiCallback callback) {
        // The type string is forwarded unchanged to SmsRequest. The response is only a
        // SimpleResponse, so success just means the server accepted the send.
        SmsRequest request = new SmsRequest(context, phone, type);
        new HttpRequester(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String content) {
                SimpleResponse response = new SimpleResponse(content);
                if (1 == response.getState()) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(response.getCode(), response.getMsg());
                }
            }
        }).execute();
    }

    /**
     * 校验短信验证码
     */
    public void checkSms(Context context, String phone, String code, final ApiCallback callback) {
        // Parses into BasicResponse, unlike checkEditPwdSms, which uses UsernameResponse for its
        // own code check.
        CheckSmsRequest request = new CheckSmsRequest(context, phone, code);
        new HttpRequester(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String content) {
                BasicResponse response = new BasicResponse(content);
                if (1 == response.getState()) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(response.getCode(), response.getMsg());
                }
            }
        }).execute();
    }

    /**
     * 校验修改密码短信验证码
     */
    public void checkEditPwdSms(Context context, String phone, String code, final ApiCallback callback) {
        // On success the caller receives a UsernameResponse for the phone, matching what
        // sendEditPwdSms returns.
        CheckEditPwdSmsRequest request = new CheckEditPwdSmsRequest(context, phone, code);
        new HttpRequester(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String content) {
                UsernameResponse response = new UsernameResponse(content);
                if (1 == response.getState()) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(response.getCode(), response.getMsg());
                }
            }
        }).execute();
    }

    /**
     * 用户提交实名信息
     */
    public void verifyIdcard(Context context, String name, String idcard, final ApiCallback callback) {
        // Sends the name and idcard strings unchanged. The parsed IdentityVerifyResponse carries
        // the verification result to onSuccess.
        VerifyIdcardRequest request = new VerifyIdcardRequest(context, name, idcard);
        new HttpRequester(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String content) {
                IdentityVerifyResponse response = new IdentityVerifyResponse(content);
                if (1 == response.getState()) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(response.getCode(), response.getMsg());
                }
            }
        }).execute();
    }

    /**
     * 校验动态密码
     */
    public void verifyDynamicPassword(Context context, String dynamicPassword, final ApiCallback callback) {
        // A single dynamic password is sent with no username argument. The parsed GenericResponse
        // is forwarded under the state-1 rule.
        VerifyDynamicPasswordRequest request = new VerifyDynamicPasswordRequest(context, dynamicPassword);
        new HttpRequester(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String content) {
                GenericResponse response = new GenericResponse(content);
                if (1 == response.getState()) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(response.getCode(), response.getMsg());
                }
            }
        }).execute();
    }

    /**
     * 获取在线客服
     */
    public void getOnlineKefuUrl(Context context, final ApiCallback callback) {
        // Sets the loading flag to false. On success the URL is reached through the UrlResponse
        // passed to onSuccess, and nothing is cached.
        GetOnlineKefuUrlRequest request = new GetOnlineKefuUrlRequest(context);
        new HttpRequester(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String content) {
                UrlResponse response = new UrlResponse(content);
                if (1 == response.getState()) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(response.getCode(), response.getMsg());
                }
            }
        }).setShowLoading(false).execute();
    }

    /**
     * 创建游客用户名
     */
    public void createGuestUsername(Context context, final ApiCallback callback) {
        // Sets the loading flag to false. The response is a CredentialResponse, so a success hands
        // the caller the newly created guest credentials.
        GuestUsernameCreateRequest request = new GuestUsernameCreateRequest(context);
        new HttpRequester(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String content) {
                CredentialResponse response = new CredentialResponse(content);
                if (1 == response.getState()) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(response.getCode(), response.getMsg());
                }
            }
        }).setShowLoading(false).execute();
    }

    /**
     * 用IMEI获取账号
     */
    public void getAccountByDevice(Context context, final ApiCallback callback) {
        // GetAccountInfoByDeviceImeiRequest is built from the Context alone, so the device lookup
        // key comes from inside the request object, not from an argument.
        GetAccountInfoByDeviceImeiRequest request = new GetAccountInfoByDeviceImeiRequest(context);
        new HttpRequester(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String content) {
                AccountCredentialResponse response = new AccountCredentialResponse(content);
                if (1 == response.getState()) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(response.getCode(), response.getMsg());
                }
            }
        }).execute();
    }

    /**
     * 绑定手机号
     */
    public void bindPhone(Context context, String phone, String code, final ApiCallback callback) {
        // Needs the SMS code together with the phone number. The result is a CommonResponse passed
        // on under the usual state-1 rule.
        BindPhoneRequest request = new BindPhoneRequest(context, phone, code);
        new HttpRequester(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String content) {
                CommonResponse response = new CommonResponse(content);
                if (1 == response.getState()) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(response.getCode(), response.getMsg());
                }
            }
        }).execute();
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo(Context context, final ApiCallback callback) {
        // Unlike most methods here, this one sets the loading flag explicitly to true before
        // execute.
        GetUserInfoRequest request = new GetUserInfoRequest(context);
        new HttpRequester(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String content) {
                UserInfoResponse response = new UserInfoResponse(content);
                if (1 == response.getState()) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(response.getCode(), response.getMsg());
                }
            }
        }).setShowLoading(true).execute();
    }

}
