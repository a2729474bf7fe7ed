package com.alibaba.sdk.android.push.register;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Aliyun Mobile Push's Huawei channel: there is no Huawei push here, so nothing is
 * registered.
 */
public class HuaWeiRegister {
    public static void register(Context context) {
        Log.d("PushStandIn", "Huawei push channel not available");
    }
}
