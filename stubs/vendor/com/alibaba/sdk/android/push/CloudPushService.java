package com.alibaba.sdk.android.push;

import android.content.Context;

/** Stand-in for Aliyun Mobile Push's CloudPushService (the push SDK is not served here). */
public interface CloudPushService {
    void register(Context context, String appKey, String appSecret, CommonCallback callback);

    /** The push device id, or "" before a successful register. */
    String getDeviceId();
}
