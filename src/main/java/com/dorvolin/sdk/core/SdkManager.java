/*
 * Singleton facade the game calls for SDK setup, login, payment, logout and stats, and the bridge
 * that passes SDK events back to the game's SdkCallback. initApplication sets up process-wide
 * pieces such as crash handling, the web view core, push, analytics and activity tracking. init
 * stores the game callback and installs a SdkEventListener in CallbackHolder. It then chains OAID
 * lookup, a permission check and, once permissions are granted, server requests that end by
 * reporting init success. Login success drives the float window, dialogs and device-id reporting.
 * pay checks identity verification before creating an order.
 */
package com.dorvolin.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.dorvolin.sdk.BuildConfig;
import com.dorvolin.sdk.callback.SdkCallback;
import com.dorvolin.sdk.callback.SdkEventListener;
import com.dorvolin.sdk.callback2.ApiCallback;
import com.dorvolin.sdk.callback2.CallbackHolder;
import com.dorvolin.sdk.callback2.PermissionListener;
import com.dorvolin.sdk.lifecycle.ActivityLifecycleListener;
import com.dorvolin.sdk.lifecycle.ActivityTracker;
import com.dorvolin.sdk.platform.model.LoginResult;
import com.dorvolin.sdk.platform.model.PayResult;
import com.dorvolin.sdk.net.request.BaseRequest;
import com.dorvolin.sdk.net.response.RegexpResponse;
import com.dorvolin.sdk.net.response.BaseResponse;
import com.dorvolin.sdk.net.response.NumberedNoticeResponse;
import com.dorvolin.sdk.net.response.RechargeOrderResponse;
import com.dorvolin.sdk.net.response.SysInfoResponse;
import com.dorvolin.sdk.net.response.VersionResponse;
import com.dorvolin.sdk.service.PlatformService;
import com.dorvolin.sdk.thirdparty.AliyunPushInit;
import com.dorvolin.sdk.thirdparty.GdtAnalytics;
import com.dorvolin.sdk.thirdparty.OaidHelper;
import com.dorvolin.sdk.thirdparty.TalkingDataAnalytics;
import com.dorvolin.sdk.thirdparty.TodayTopTracker;
import com.dorvolin.sdk.crash.CrashHandler;
import com.dorvolin.sdk.module.login.LoginApi;
import com.dorvolin.sdk.module.login.activity.PageContainerActivity;
import com.dorvolin.sdk.module.pay.PayManager;
import com.dorvolin.sdk.module.pay.activity.PayActivity;
import com.dorvolin.sdk.module.report.StatsApi;
import com.dorvolin.sdk.module.usercenter.floatwindow.FloatWindowManager;
import com.dorvolin.sdk.services.AntiAddictionService;
import com.dorvolin.sdk.utils.ApkDownloader;
import com.dorvolin.sdk.utils.DeviceInfo;
import com.dorvolin.sdk.utils.DensityAdapter;
import com.dorvolin.sdk.utils.H5UrlBuilder;
import com.dorvolin.sdk.utils.LogUtils;
import com.dorvolin.sdk.utils.LogWriter;
import com.dorvolin.sdk.utils.PermissionUtils;
import com.dorvolin.sdk.utils.PreferenceStore;
import com.dorvolin.sdk.utils.ProcessUtils;
import com.dorvolin.sdk.utils.SdkConfig;
import com.dorvolin.sdk.utils.UpdateHelper;
import com.dorvolin.sdk.widget.dialog.AnnouncementDialog;
import com.dorvolin.sdk.widget.dialog.BindPhoneDialog;
import com.dorvolin.sdk.widget.dialog.CertificationDialog;
import com.dorvolin.sdk.widget.dialog.ExitGameDialog;
import com.dorvolin.sdk.widget.dialog.UpdateDialog;
import com.dorvolin.sdk.widget.x5.X5Initializer;

import java.lang.ref.WeakReference;

public class SdkManager implements PlatformService,ActivityLifecycleListener {
    /**
     * volatile together with the lock in getInstance, so a thread that sees a non-null instance
     * also sees it fully constructed.
     */
    private static volatile SdkManager instance = null;
    /**
     * Held weakly so this process-long singleton does not keep a finished activity alive; every
     * reader must allow get() to return null. init and login replace it.
     */
    private WeakReference<Activity> activityRef;
    private static final int FLAG_DEFAULT = 1;
    private Handler mHandler;
    private Runnable mRunnable;
    /**
     * Static and overwritten by every init, so each forward in the listener goes to the callback
     * passed most recently; an event that fires before any init has nothing to forward to.
     */
    private static SdkCallback callback;
    /**
     * Replaced on every initApplication, after the previous tracker has been unregistered.
     */
    public ActivityTracker lifecycleCallbacks;

    private SdkManager() {
    }
    /**
     * Double-checked locking: the first check keeps later calls lock-free, and the second stops
     * two threads that both saw null from building two instances.
     */
    public static SdkManager getInstance() {
        if (instance == null) {
            synchronized (SdkManager.class) {
                if (instance == null) {
                    instance = new SdkManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void initApplication(Application application) {
        OaidHelper.init(application);

        LogWriter.initPackageName(application);
        CrashHandler.getInstance().register();

        /**设置屏幕适配**/
        DensityAdapter.initDensity(application,1080, 1920, 3F);


        // X5内核初始化 -- 初始化WebView
        X5Initializer.init(application);

        //  云推送
        AliyunPushInit.initCloudPush(application);

        // 动态申请权限
        requestDynamicPermissions(application);

        // initApplication runs in every process that starts this Application, including any
        // process whose name differs from the package name. The two install-activation trackers
        // start only in the main process, so other processes do not repeat them.
        String mainProcessName = application.getPackageName();
        String processName = ProcessUtils.getCurrentProcessName(application);
        if(mainProcessName.equals(processName)) {
            // 上报tt安装激活
            TodayTopTracker.init(application);

            // 上报广点通安装激活
            GdtAnalytics.init(application);
        }

        // Talking data
        TalkingDataAnalytics.init(application);

        //   生命周期回调
        if (null != lifecycleCallbacks) {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        lifecycleCallbacks = new ActivityTracker();
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);

    }

    /**
     * Ensures the permission step starts only once per init, whichever of the OAID success, OAID
     * error or unsupported paths gets there first.
     */
    private volatile Boolean oaidRequested = false;

    @Override
    public void init(Activity activity, SdkCallback callback) {
        SdkManager.callback = callback;
        // 每次初始化都重新走一遍 OAID 与权限流程（例如游戏的启动页重建后再次初始化）
        oaidRequested = false;
        activityRef = new WeakReference<>(activity);
        // SDK screens report to the game through CallbackHolder.sdkCallback. Most methods here
        // forward straight to the static callback; login and pay results first add their own
        // steps.
        CallbackHolder.sdkCallback = new SdkEventListener() {

            @Override
            public void onInitSuccess() {
                SdkManager.callback.onInitSuccess();
            }

            @Override
            public void onInitFail(String msg) {
                SdkManager.callback.onInitFail(msg);
            }

            @Override
            public void onLoginSuccess(LoginResult loginResult) {
                // The post-login UI runs only while the activity from init or login is still alive
                // and not finishing. The game's onLoginSuccess below fires in every case.
                Activity activity = activityRef.get();
                if(activity != null && !activity.isFinishing()) {
                    // 显示浮标
                    FloatWindowManager.getInstance().show(activity);

                    SharedPreferences preferences = PreferenceStore.getSswlPreferences(
                            activity);
                    boolean isBindPhone = preferences.getBoolean("bind_phone", false);
                    boolean isFirstLogin = preferences.getBoolean("first_login", true);
                    boolean isJMPage = preferences.getBoolean("is_open_complete_user_info", false);
                    LogUtils.e("isFirstLogin:" + isFirstLogin + ", openBoundPage ? " + isJMPage);
                    //是否需要展示个人信息页面
                    if (!isBindPhone && !isFirstLogin && isJMPage) {
                        showBindPhoneDialog();
                    } else {
                        loadLoginAfterNotice();
                        //登录成功后修改
                        preferences.edit().putBoolean("first_login", false).apply();
                    }

                    // 上报 阿里推送 设备信息
                    String deviceId = PreferenceStore.getAlipushDeviceId(activity);
                    // The push device id is reported only once a non-empty one has been stored.
                    if(!TextUtils.isEmpty(deviceId)) {
                        LoginApi.getInstance().reportDeviceId(activity, deviceId, null);
                    }
                }

                SdkManager.callback.onLoginSuccess(loginResult);
            }

            @Override
            public void onLoginFail(String msg) {
                SdkManager.callback.onLoginFail(msg);
            }

            @Override
            public void onLogout() {
                SdkManager.callback.onLogout();
            }

            @Override
            public void onExit() {
                SdkManager.callback.onExit();
            }

            @Override
            public void onPayResult(PayResult payResult) {
                Log.i("dev42", payResult.toString());
                // When a query is needed, queryRechargeResult's callback decides whether the game
                // gets onPaySuccess or onPayFail; results that need no query count as success
                // straight away.
                if(payResult.isNeedQueryResult()) {
                    // 传给 init 的页面已结束时（如启动页），用应用上下文查询，结果照样回给游戏
                    if(activity != null) {
                        Log.i("dev42", "activity != null, finishing = " + activity.isFinishing());
                        // The activity used here is the one captured from init's parameter, not
                        // activityRef, so a later login with another activity does not change it.
                        PayManager.getInstance().queryRechargeResult(activity.isFinishing() ? activity.getApplicationContext() : activity, payResult.getOrderSn(), new ApiCallback() {
                            @Override
                            public void onSuccess(BaseResponse response) {
                                SdkManager.callback.onPaySuccess();
                            }

                            @Override
                            public void onFailure(int code, String message) {
                                SdkManager.callback.onPayFail(message);
                            }
                        });
                    }
                } else {
                    SdkManager.callback.onPaySuccess();
                }
            }

            @Override
            public void onPayFail(String msg) {
                SdkManager.callback.onPayFail(msg);
            }

            @Override
            public void onDataCleared() {
                // 登录信息已随本地数据清除，按登出通知游戏
                SdkManager.callback.onLogout();
            }
        };

        // When requestOaid returns false, the permission step starts at once on the calling
        // thread. The two callbacks may arrive on another thread, so they post to the main looper
        // before requestPermissions, which can start an activity.
        if(!OaidHelper.requestOaid(activity.getApplication(), new OaidHelper.OaidCallback() {
            @Override
            public void onOaidReceived(String oaid) {
                // The OAID is written to the static BaseRequest field on every callback, even a
                // repeated one; only the permission step is guarded.
                BaseRequest.oaid = oaid;
                Log.i("dev42", "-----> RequestData.OAID = " + BaseRequest.oaid);
                if(!oaidRequested) {
                    oaidRequested = true;
                    if (Looper.myLooper() != Looper.getMainLooper()) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                requestPermissions(activity);
                            }
                        });
                    } else {
                        requestPermissions(activity);
                    }
                }
            }

            @Override
            public void onOaidError(String msg) {
                Log.e("dev42", "-----> RequestData.OAID fail :" + msg);
                if(!oaidRequested) {
                    oaidRequested = true;
                    if (Looper.myLooper() != Looper.getMainLooper()) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                requestPermissions(activity);
                            }
                        });
                    } else {
                        requestPermissions(activity);
                    }
                }            }
        })) {
            if(!oaidRequested) {
                // 不支持oaid获取
                Log.e("dev42", "-----> 不支持获取oaid");
                oaidRequested = true;
                requestPermissions(activity);
            }

        }
    }


    private void startAntiAddiction(final Activity activity, LoginResult loginResult) {
        LogUtils.i("playTime", "年龄：" + loginResult.getAge());
        // 启动防沉迷服务
        // 未成年时限制游戏时长
        if (loginResult.getUnderage() == 1) {
            // 限制游戏时长
            int limit_total_play_time = loginResult.getStatus();
            String uid = loginResult.getUserId();
            Intent intent = new Intent(activity, AntiAddictionService.class);
            intent.putExtra("uid", uid);
            intent.putExtra("limit_total_play_time", limit_total_play_time);
            activity.startService(intent);
        } else {
            LogUtils.i("playTime", "已成年或者未知年龄");
        }
    }

    private void requestPermissions(final Activity activity) {
        Log.i("dev42", "requestPermissions");
        // Permissions already held go straight to onPermissionsGranted. Otherwise a permission
        // activity is started, and its listener either continues the same path or shuts the app
        // down.
        if (PermissionUtils.hasPermissions(activity, PermissionUtils.STORAGE_AND_PHONE_PERMISSIONS)) {
            // 已获得权限
            onPermissionsGranted(activity);
        } else {
            // 未获得权限，发起权限请求
            Log.e("dev42", "未授权，发起权限请求");
            PermissionUtils.startPermissionActivity(activity,
                    PermissionUtils.STORAGE_AND_PHONE_PERMISSIONS, PermissionUtils.STORAGE_PERMISSIONS,
                    new PermissionListener() {
                        @Override
                        public void onPermissionGranted(String[] permissions, int[] grantResults) {
                            onPermissionsGranted(activity);
                        }

                        @Override
                        public void onPermissionDenied(String[] permissions,
                                                       int[] grantResults) {
                            // grantResults is indexed in step with permissions; each entry that is
                            // not PERMISSION_GRANTED is logged with its name.
                            for (int i = 0; i < permissions.length; i++) {
                                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                                    Log.e("dev42", "未授权:" + permissions[i]);
                                }
                            }

                            // 有权限被拒绝时回到桌面并结束进程
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_HOME);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            activity.startActivity(intent);
                            // Ending the process right after sending the home intent means
                            // onInitSuccess is never reached on this path, so the game gets no
                            // init result at all.
                            Process.killProcess(Process.myPid());
                        }
                    });
        }
    }

    private void requestDynamicPermissions(final Context context) {
        Log.i("dev42", "获取需要动态申请的权限...");
        try {
            // A failure while loading the permission config is printed and ignored, so the rest of
            // initApplication still runs.
            SdkConfig.loadPermissionsConfig(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 权限被允许后的回调
     *
     * @param activity 上下文
     */
    private void onPermissionsGranted(final Activity activity) {
        Log.i("dev42", "已授权");
        // 登录sdk 计入 激活数
        LoginApi.getInstance().activate(activity);

        // 第一步 查询sdk状态
        LoginApi.getInstance().fetchAppConfig(activity, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse response) {
                SysInfoResponse configResponse = (SysInfoResponse) response;
                String version = configResponse.getSdkVersion();
                String zipUrl = configResponse.getHotterPatch();
                String md5 = configResponse.getHotterPatchMd5();
                // 当前sdk版本是否是最新版本，如果不是，下载补丁修复
                if (UpdateHelper.isVersionLower(BuildConfig.VERSION_NAME, version)
                        && !TextUtils.isEmpty(zipUrl)
                        && !TextUtils.isEmpty(md5)) {
                    final ApkDownloader apkDownloader = new ApkDownloader(activity);
                    apkDownloader.download(zipUrl, new ApkDownloader.DownloadCallback() {
                        @Override
                        public void onSuccess(String absolutePath) {
                            apkDownloader.applyPatch(absolutePath, md5);
                        }

                        @Override
                        public void onError(String msg) {
                            LogUtils.e("下载补丁文件失败：" + msg);
                        }
                    });
                }

                // 查询登录公告
                LoginApi.getInstance().checkLoginNotice(activity, new ApiCallback() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        showWelcomeDialog(activity);
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });

        // 缓存注册正则
        LoginApi.getInstance().fetchRegexps(activity, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse response) {
                RegexpResponse regexpResponse = (RegexpResponse) response;
                SharedPreferences.Editor editor = PreferenceStore.getSswlPreferences(
                        activity).edit();
                editor.putString("user_name_reg", regexpResponse.getUserAccount());
                editor.putString("phone_reg", regexpResponse.getPhone());
                editor.putString("pwd_reg", regexpResponse.getPassword());
                editor.putString("idcard_reg", regexpResponse.getIdCard());
                editor.apply();
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });

        // 升级用
        LoginApi.getInstance().fetchVersionNo(activity, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse response) {
                VersionResponse versionResponse = (VersionResponse) response;

                // Compares the installed app's version name with the server's; only a lower local
                // version opens the update dialog, which gets the download URL and its MD5.
                if (UpdateHelper.isVersionLower(DeviceInfo.getVersionName(activity), versionResponse.getVersionNo())) {
                    LogUtils.i("服务端有更新的版本apk,需要更新");
                    UpdateDialog dialog = new UpdateDialog(activity, versionResponse.getDownloadAndroid(),
                            versionResponse.getDownloadAndroidMd5());
                    dialog.show();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });

        // 给内核回调
        if (CallbackHolder.sdkCallback != null) {
            LogUtils.i("官方sdk回调初始化成功");
            CallbackHolder.sdkCallback.onInitSuccess();
        } else {
            LogUtils.e("GlobalListener.callback == null");
        }
    }


    /**
     * 显示手机绑定对话框
     */
    private void showBindPhoneDialog() {
        // The after-login notice is requested before the bind dialog is shown, so both can appear.
        loadLoginAfterNotice();

        if(activityRef!=null && !activityRef.get().isFinishing()) {
            BindPhoneDialog bindPhoneDialog = new BindPhoneDialog(activityRef.get());
            bindPhoneDialog.show();
        }
    }

    /**
     * 获取登录后公告
     */
    private void loadLoginAfterNotice() {
        // The activity is checked again when the response arrives, because it may have finished
        // during the request; the response's number is passed to the dialog.
        LoginApi.getInstance().fetchHotNewGameNotices(activityRef.get(), new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse response) {
                NumberedNoticeResponse noticeResponse = (NumberedNoticeResponse) response;

                if(activityRef.get() != null && !activityRef.get().isFinishing()) {
                    showLoginAfterNoticeDialog(activityRef.get(), noticeResponse.getNumber());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * 显示欢迎对话框
     */
    private void showWelcomeDialog(Activity activity) {
        // Uses the before-login notice URL and passes 1 where the after-login dialog passes the
        // server's number.
        AnnouncementDialog dialog = new AnnouncementDialog(activity, H5UrlBuilder.getInstance().getLoginBeforeNoticeUrl(activity), 1);
        dialog.show();
    }

    private void showLoginAfterNoticeDialog(Activity activity, int number) {
        AnnouncementDialog dialog = new AnnouncementDialog(activity, H5UrlBuilder.getInstance().getLoginAfterNoticeUrl(activity), number);
        dialog.show();
    }

    @Override
    public void login(Activity activity) {
        // Replacing activityRef here makes the login-success UI appear over the activity that
        // started login.
        activityRef = new WeakReference<>(activity);
        // 开始登录界面循环
        Intent mainIntent = new Intent(activity, PageContainerActivity.class);
        activity.startActivity(mainIntent);
        activity.overridePendingTransition(
                android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void pay(final Activity activity, final String gameRoleId, final String gameRoleName, final String gameRoleLevel, final String cpTradeSn,
                    final String money, final String goodsId, final String goodsName, final String goodsDesc, final String server, final String extInfo) {
        // 未实名且查询证件开关打开时，需要先验证身份才能充值
        SharedPreferences preferences = PreferenceStore.getSswlPreferences(
                activity);
        // Verified users, and unverified users while the pay_idcard_check switch is off, go
        // straight to doPay. Unverified users with the switch on pay only from onVerified. A
        // failed verification ends quietly, without the game's pay-fail callback.
        boolean payIdcardCheck = preferences.getBoolean("pay_idcard_check", false);
        boolean isVerified = preferences.getBoolean("is_verified", false);
        String userId = PreferenceStore.getUserId(activity);

        if (!isVerified) {
            //显示身份验证对话框
            if (payIdcardCheck) {
                CertificationDialog certificationDialog = new CertificationDialog(activity,
                        new CertificationDialog.CertificationCallback() {
                            @Override
                            public void onVerified() {
                                doPay(activity, gameRoleId, gameRoleName, gameRoleLevel, cpTradeSn,
                                        money, goodsId, goodsName, goodsDesc, server, extInfo);
                            }

                            @Override
                            public void onFailed(String msg) {
                            }
                        });
                certificationDialog.show();
            } else {
                doPay(activity, gameRoleId, gameRoleName, gameRoleLevel, cpTradeSn, money,
                        goodsId, goodsName, goodsDesc, server, extInfo);
            }
        } else {
            doPay(activity, gameRoleId, gameRoleName, gameRoleLevel, cpTradeSn, money, goodsId,
                    goodsName, goodsDesc, server, extInfo);
        }
    }

    private void doPay(final Activity activity, final String gameRoleId, final String gameRoleName, final String gameRoleLevel,
                       final String cpTradeSn, final String money, final String goodsId, final String goodsName, final String goodsDesc,
                       final String server, final String extInfo) {
        // PayManager takes the fields in its own order (money, server, trade number, goods, role,
        // extra) and receives null as its second argument, so keep both signatures aligned when
        // changing either one.
        PayManager.getInstance().pay(activity, null, money, server, cpTradeSn, goodsId, goodsName, goodsDesc, gameRoleId, gameRoleName, gameRoleLevel, extInfo, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse response) {
                RechargeOrderResponse rechargeOrderResponse = (RechargeOrderResponse) response;
                // The order response's extra field holds the payment page URL, passed to
                // PayActivity as h5_url. The other extras repeat the game's inputs plus the new
                // order number.
                String payUrl = rechargeOrderResponse.getExtra();
                // 开启支付H5
                Intent gameIntent = new Intent(activity, PayActivity.class);
                String orderSn = rechargeOrderResponse.getOrderSn();
                LogUtils.i("DemoSdk orderSn = " + orderSn);
                gameIntent.putExtra("order_sn", orderSn);
                gameIntent.putExtra("game_role_id", gameRoleId);
                gameIntent.putExtra("game_role_name", gameRoleName);
                gameIntent.putExtra("game_role_level", gameRoleLevel);
                gameIntent.putExtra("cp_trade_sn", cpTradeSn);
                gameIntent.putExtra("money", money);
                gameIntent.putExtra("extinfo", extInfo);
                gameIntent.putExtra("goods_id", goodsId);
                gameIntent.putExtra("goods_name", goodsName);
                gameIntent.putExtra("goods_desc", goodsDesc);
                gameIntent.putExtra("server", server);
                gameIntent.putExtra("h5_url", payUrl);
                activity.startActivity(gameIntent);
            }

            @Override
            public void onFailure(int code, String msg) {
                // If order creation fails, the game's pay-fail callback is called directly,
                // without going through CallbackHolder.
                SdkManager.callback.onPayFail(msg);
            }
        });

    }

    @Override
    public void logout(Activity activity) {
        {

            // Falls back to the tracker's current activity when the given one is null or
            // finishing, so token removal still has a context.
            if(activity==null || activity.isFinishing()) {
                activity = ActivityTracker.curActivityRef.get();
            }

            // 关闭浮标
            FloatWindowManager.getInstance().dismiss();

            // 删除保存的token
            PreferenceStore.removeToken(activity);

            // 退出登录的回调
            if (CallbackHolder.sdkCallback != null) {
                // The logout event goes through the listener, which exists only after init; before
                // that, the token is removed with no callback.
                CallbackHolder.sdkCallback.onLogout();
            }
        }
    }

    @Override
    public void showUserCenter(Activity activity) {
        ExitGameDialog dialog = new ExitGameDialog(activity);
        dialog.show();
    }

    @Override
    public void submitRoleInfo(Context context, String serverId, String roleId) {
        // Role creation is reported at once. Each call also posts one online report to the main
        // looper five minutes later, which keeps the context reachable until it runs.
        StatsApi.getInstance().reportCreateRole(context, serverId, roleId);

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                StatsApi.getInstance().reportRoleOnline(context, serverId, roleId);
            }
        },5 * 60 * 1000 ); // 5分钟
    }

    @Deprecated
    @Override
    public void onEvent(Context context, String lv) {
        // Maps the old single-value call onto submitRoleInfo, with server "0" and the level string
        // as the role id.
        submitRoleInfo(context, "0", lv);
    }

    @Deprecated
    @Override
    public void submitExtraData(Context context, String eventName, String eventValue) {
        // eventName becomes the role id and eventValue the level, under server "0".
        submitEvent(context, "0", eventName, eventValue);
    }

    @Override
    public void submitEvent(Context context, String serverId, String roleId, String level) {
        StatsApi.getInstance().reportRoleLevel(context, serverId, roleId, level);
    }

    @Override
    public void showNotice(Context context, String serverId) {
        // Reports a server login with role id "0".
        setUserInfo(context, serverId, "0");
    }

    @Override
    public void setUserInfo(Context context, String serverId, String roleId) {
        StatsApi.getInstance().reportServerLogin(context, serverId, roleId);
    }


    @Override
    public void onCreate(Activity activity, Bundle saveInstanceState) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
        // Resume goes to both install trackers; only TodayTopTracker also receives pause in
        // onPause.
        TodayTopTracker.onResume(activity);
        GdtAnalytics.onResume(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onPause(Activity activity) {
        TodayTopTracker.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }


    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    public ActivityTracker getLifecycleCallbacks() {
        return lifecycleCallbacks;
    }
}
