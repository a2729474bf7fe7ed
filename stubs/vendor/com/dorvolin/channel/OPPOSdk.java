package com.dorvolin.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.dorvolin.template.api.ChannelCallback;
import com.dorvolin.template.api.ChannelLoginResult;
import com.dorvolin.template.api.IChannelSdk;
import com.dorvolin.template.bean.OrderParam;
import com.dorvolin.template.bean.PayParam;
import com.dorvolin.template.bean.PayResult;
import com.dorvolin.template.bean.RoleParam;

import java.util.TreeMap;
import java.util.UUID;

/**
 * Stand-in for the OPPO channel (ChannelType id 2). The real class wraps the app store's sign-in and
 * billing SDK, which is not rebuilt here, so no store is reached: init succeeds at once; login signs
 * the device in as its channel user (channel_uid from the device's ANDROID_ID and the package name,
 * a fresh channel_token each login) and is not a final result, so the SDK's own server is asked;
 * pay answers unpaid unless a test called {@link #setPaid(boolean)}; there is no exit screen.
 */
public class OPPOSdk implements IChannelSdk {
    private static boolean paid;
    private ChannelCallback callback;

    /** On: the player completes the store's billing, and the SDK's order is to be notified. */
    public static void setPaid(boolean on) {
        paid = on;
    }

    @Override
    public void initApplication(Application application) {
    }

    @Override
    public void init(Activity activity, ChannelCallback callback) {
        this.callback = callback;
        callback.onInitSuccess();
    }

    @Override
    public void login(Activity activity) {
        String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String uid = UUID.nameUUIDFromBytes((device + "/" + activity.getPackageName()).getBytes()).toString().replace("-", "");
        TreeMap<String, String> data = new TreeMap<>();
        data.put("channel_uid", uid);
        data.put("channel_token", UUID.nameUUIDFromBytes((uid + "/" + System.nanoTime()).getBytes()).toString());
        ChannelLoginResult result = new ChannelLoginResult();
        result.setChannelData(data);
        callback.onLoginSuccess(result);
    }

    @Override
    public void logout(Activity activity) {
        callback.onLogout(true);
    }

    @Override
    public void pay(Activity activity, OrderParam orderParam) {
        if (paid) {
            callback.onPaySuccess(new PayResult(null, orderParam.getSswlOrderId(), false, true));
        } else {
            callback.onPayFail("支付未完成");
        }
    }

    @Override
    public void uploadUserData(Activity activity, RoleParam roleParam) {
    }

    @Override
    public boolean exit(Activity activity) {
        callback.onGameExit();
        return true;
    }

    @Override
    public OrderParam createOrderParam(PayParam payParam) {
        return new OrderParam(payParam, null);
    }

    @Override
    public void onLaunchCreate(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onLaunchNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
