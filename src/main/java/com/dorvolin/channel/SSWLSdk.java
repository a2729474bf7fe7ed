/*
 * Bridges IChannelSdk onto the SdkManager singleton. Each entry point logs, then calls the
 * matching SdkManager method, and results return through the single SdkCallback registered in
 * init, which turns SDK events into ChannelCallback calls. The ChannelCallback lives in a static
 * field, so init must run before exit and before any SDK event, and a later init replaces it for
 * every instance. pay converts the amount from fen to yuan, and uploadUserData routes role reports
 * by their type string.
 */
package com.dorvolin.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.dorvolin.sdk.callback.SdkCallback;
import com.dorvolin.sdk.core.SdkManager;
import com.dorvolin.sdk.platform.model.LoginResult;
import com.dorvolin.template.api.ChannelCallback;
import com.dorvolin.template.api.ChannelLoginResult;
import com.dorvolin.template.api.IChannelSdk;
import com.dorvolin.template.bean.OrderParam;
import com.dorvolin.template.bean.PayParam;
import com.dorvolin.template.bean.PayResult;
import com.dorvolin.template.bean.RoleParam;
import com.dorvolin.template.util.Logger2;
import com.dorvolin.template.util.UserStore;
import com.dorvolin.sdk.utils.ProcessUtils;

import java.util.TreeMap;

/**
 * 渠道sdk实现类，实现sswl sdk 接口
 */
public class SSWLSdk implements IChannelSdk {

    private boolean enabled = true;

    /**
     * Static, so it is shared by all instances and read both by the SdkCallback built in init and
     * by exit; it stays null until init runs.
     */
    private static ChannelCallback callback;

    @Override
    public void initApplication(Application application) {

        Logger2.info("-------- sswl initApplication ---------");
        // 获取当前进程名
        String processName = ProcessUtils.getCurrentProcessName(application);
        Logger2.info("initApplication 进程: "+processName);
        SdkManager.getInstance().initApplication(application);
    }

    @Override
    public void init(Activity activity, ChannelCallback callback) {
        Logger2.info("-------- sswl init ---------");
        //保存接口回调，在渠道回调中需要用
        SSWLSdk.callback = callback;

        //sdk实现的回调, 需要自己处理回调数据到 callback 里面去

        SdkManager.getInstance().init(activity, new SdkCallback() {
            // SdkManager.init is called only after the static field has been set, so none of these
            // forwarding methods can run while it is still null; swapping those two steps would
            // break that.
            @Override
            public void onInitSuccess() {
                SSWLSdk.callback.onInitSuccess();
            }

            @Override
            public void onInitFail(String msg) {
                SSWLSdk.callback.onInitFail(msg);
            }

            @Override
            public void onLoginSuccess(LoginResult loginResult) {
                // A TreeMap keeps the channelData keys sorted, so iteration yields age, code,
                // gameUrl, limitTotalPlayTime, token, underage, userId whatever the insertion
                // order; every value is held as a String.
                ChannelLoginResult channelLoginResult = new ChannelLoginResult();
                channelLoginResult.setUserName(loginResult.getUserName());
                TreeMap<String,String> channelData = new TreeMap<>();
                channelData.put("userId",loginResult.getUserId());
                channelData.put("token",loginResult.getToken());
                channelData.put("code",loginResult.getCode());
                channelData.put("gameUrl",loginResult.getGameUrl());
                channelData.put("underage", String.valueOf(loginResult.getUnderage()));
                channelData.put("age",String.valueOf(loginResult.getAge()));
                // limitTotalPlayTime is filled from getStatus, the only entry not named after its
                // getter.
                channelData.put("limitTotalPlayTime",String.valueOf(loginResult.getStatus()));
                channelLoginResult.setChannelData(channelData);

                channelLoginResult.setFinalResult(true);

                SSWLSdk.callback.onLoginSuccess(channelLoginResult);
            }

            @Override
            public void onLoginFail(String msg) {
                SSWLSdk.callback.onLoginFail(msg);
            }

            @Override
            public void onLogout() {
                SSWLSdk.callback.onLogout(false);
            }

            @Override
            public void onExit() {
                SSWLSdk.callback.onChannelExit();
            }

            @Override
            public void onPaySuccess() {
                // This event carries no payment details, so listeners receive a null PayResult and
                // must handle it.
                SSWLSdk.callback.onPaySuccess((PayResult) null);
            }

            @Override
            public void onPayFail(String msg) {
                SSWLSdk.callback.onPayFail(msg);
            }
        });
    }

    @Override
    public void login(Activity activity) {
        Logger2.info("-------- sswl login ---------");
        SdkManager.getInstance().login(activity);
    }

    @Override
    public void logout(Activity activity) {
        Logger2.info("-------- sswl logout ---------");
        SdkManager.getInstance().logout(activity);
    }

    @Override
    public void pay(Activity activity, OrderParam orderParam) {
        Logger2.info("-------- sswl pay ---------");
        // Every field except role level and amount passes straight through from PayParam. The
        // amount is price times count divided by 100.0, turned into text: 600 fen for 2 items
        // gives 1200 / 100.0 = 12.0, sent as "12.0".
        PayParam pm = orderParam.getPayParam();
        // 传递上去的roleLevel可能为空
        RoleParam roleParam = UserStore.getRoleParam(activity);
        // The level comes from the role saved in UserStore, not from PayParam, and falls back to
        // "1" when none is saved.
        String roleLevel = "1";
        if (roleParam != null) {
            roleLevel = String.valueOf(roleParam.getRoleLevel());
        }
        // 单位由分→元，对传过来的参数进行整理
        SdkManager.getInstance().pay(activity, pm.getRoleID(), pm.getRoleName(), roleLevel,
                pm.getCpOrderId(), String.valueOf(pm.getPrice() * pm.getCount() / 100.0),
                pm.getProductId(), pm.getProductName(), pm.getProductDesc(),
                pm.getServerID(), pm.getExtend());
    }

    /**
     * type: enterServer, createRole, levelUp
     */
    @Override
    public void uploadUserData(Activity activity, RoleParam roleParam) {
        Logger2.info("-------- sswl uploadUserData ---------");
        // isEmpty is true for both null and "", so this check also keeps the string switch from
        // receiving null, which would throw.
        if (TextUtils.isEmpty(roleParam.getType())) {
            Logger2.error("用户数据上报类型为空:");
            return;
        }
        String type = roleParam.getType();
        // Each type maps to a different SdkManager call; createRole passes the server id
        // unconverted while the other two pass it through String.valueOf.
        switch (type) {
            case "enterServer":
                SdkManager.getInstance().setUserInfo(activity, String.valueOf(roleParam.getServerId()), String.valueOf(roleParam.getRoleId()));
                break;
            case "createRole":
                SdkManager.getInstance().submitRoleInfo(activity, roleParam.getServerId(), String.valueOf(roleParam.getRoleId()));
                break;
            case "levelUp":
                SdkManager.getInstance().submitEvent(activity, roleParam.getServerId(),
                        String.valueOf(roleParam.getRoleId()), String.valueOf(roleParam.getRoleLevel()));
                break;
            // String switch matching is exact and case-sensitive, so any other spelling is only
            // logged and nothing is reported.
            default:
                    Logger2.error("没处理的数据上报类型：" + roleParam.getType());
                break;
        }
    }

    @Override
    public boolean exit(Activity activity) {
        Logger2.info("-------- sswl exit ---------");
        // Reports the exit to the ChannelCallback first, then opens the user center, and returns
        // true; it reads the static callback directly, so init must have run.
        callback.onChannelExit();

        SdkManager.getInstance().showUserCenter(activity);
        return true;
    }

    @Override
    public OrderParam createOrderParam(PayParam payParam) {
        Logger2.info("-------- sswl createOrderParam ---------");
        // The second OrderParam argument is null; pay later uses only the PayParam it carries.
        return new OrderParam(payParam,null);
    }

    /**
     * This hook, onLaunchNewIntent and onNewIntent do nothing, so those events never reach
     * SdkManager; the other lifecycle and result hooks forward their arguments unchanged.
     */
    @Override
    public void onLaunchCreate(Activity activity) {

    }

    @Override
    public void onLaunchNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onRestart(Activity activity) {
        SdkManager.getInstance().onRestart(activity);
    }

    @Override
    public void onStart(Activity activity) {
        SdkManager.getInstance().onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        SdkManager.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        SdkManager.getInstance().onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        SdkManager.getInstance().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        SdkManager.getInstance().onDestroy(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        SdkManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        SdkManager.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }
}
