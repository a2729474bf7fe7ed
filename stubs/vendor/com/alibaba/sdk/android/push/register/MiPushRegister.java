package com.alibaba.sdk.android.push.register;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Aliyun Mobile Push's Xiaomi channel: there is no Xiaomi push here, so nothing is
 * registered.
 */
public class MiPushRegister {
    public static void register(Context context, String appId, String appKey) {
        Log.d("PushStandIn", "Xiaomi push channel not available, appId=" + appId);
    }
}
