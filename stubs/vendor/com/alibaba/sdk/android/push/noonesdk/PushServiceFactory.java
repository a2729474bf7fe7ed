package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.UUID;

/**
 * Stand-in for Aliyun Mobile Push's PushServiceFactory. No push channel can be reached here: register
 * makes no connection and no message ever arrives. The device id is derived from the app key and the
 * app's package name (a name-based UUID without dashes), so it is the same on every register of the
 * same app and key. register answers at once, on the calling thread.
 */
public class PushServiceFactory {
    private static CloudPushService service;

    public static synchronized void init(Context context) {
        if (service == null) {
            service = new LocalPushService();
        }
    }

    /** Null until init has run, as with the real SDK. */
    public static synchronized CloudPushService getCloudPushService() {
        return service;
    }

    private static class LocalPushService implements CloudPushService {
        private volatile String deviceId = "";

        @Override
        public void register(Context context, String appKey, String appSecret, CommonCallback callback) {
            if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
                callback.onFailed("-1", "appKey or appSecret is empty");
                return;
            }
            String seed = appKey + "/" + context.getPackageName();
            deviceId = UUID.nameUUIDFromBytes(seed.getBytes()).toString().replace("-", "");
            Log.d("PushStandIn", "registered (no push channel here), deviceId=" + deviceId);
            callback.onSuccess(deviceId);
        }

        @Override
        public String getDeviceId() {
            return deviceId;
        }
    }
}
