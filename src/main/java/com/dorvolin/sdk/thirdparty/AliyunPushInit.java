/*
 * Starts Alibaba Cloud push only when both its key and secret are configured. It initializes the
 * push service, registers the device and saves the returned device id. It then registers the
 * Xiaomi and Huawei auxiliary channels and, on Android 8.0 and later, creates a high-importance
 * notification channel named after the app. Any Throwable is caught and logged, including an error
 * raised when a library class cannot be loaded. A failure at one step therefore skips the steps
 * after it without reaching the caller.
 */
package com.dorvolin.sdk.thirdparty;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.HuaWeiRegister;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.dorvolin.sdk.utils.LogUtils;
import com.dorvolin.sdk.utils.PreferenceStore;
import com.dorvolin.sdk.utils.SdkConfig;

public class AliyunPushInit {

    public static void initCloudPush(final Context context) {

        Log.e("pushdev", "初始化阿里云推送");

        // Without either value nothing starts, including the Xiaomi and Huawei channels and the
        // notification channel.
        if (TextUtils.isEmpty(SdkConfig.getAlipushAppKey(context)) || TextUtils.isEmpty(SdkConfig.getAlipushAppSecret(context))) {
            LogUtils.d("没配置阿里云推送...");
            return;
        }
        try {
            PushServiceFactory.init(context);
            final CloudPushService cloudPushService = PushServiceFactory.getCloudPushService();
            // Registration is asynchronous, so onSuccess runs later. The device id is stored only
            // when it is non-empty; otherwise the stored value is left untouched.
            cloudPushService.register(context, SdkConfig.getAlipushAppKey(context), SdkConfig.getAlipushAppSecret(context), new CommonCallback() {
                @Override
                public void onSuccess(String response) {
                    LogUtils.d("init cloudchannel success");
                    LogUtils.d("pushService.getDeviceId() = " + cloudPushService.getDeviceId());
                    if (!TextUtils.isEmpty(cloudPushService.getDeviceId())) {
                        PreferenceStore.saveAlipushDeviceId(context, cloudPushService.getDeviceId());
                    }
                }

                @Override
                public void onFailed(String errorCode, String errorMessage) {
                    LogUtils.e("init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
                }
            });

            //小米推送配置
            MiPushRegister.register(context, SdkConfig.getXiaomiPushAppId(context), SdkConfig.getXiaomiPushAppKey(context)); // 初始化小米辅助推送
            //华为推送配置
            HuaWeiRegister.register(context);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // The channel id is the fixed string "1", so repeated calls address the same
                // channel. For an existing channel, Android updates only the name and description,
                // and keeps the importance, lights and vibration it was first created with.
                String id = "1";
                // If getAppName returns null, string concatenation puts the word null in front of
                // the suffix.
                String name = getAppName(context) + "通知";
                String description = getAppName(context) + "贴心小管家";
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = new NotificationChannel(id, name, importance);
                mChannel.setDescription(description);
                mChannel.enableLights(true);
                mChannel.setLightColor(Color.RED);
                mChannel.enableVibration(true);
                mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                mNotificationManager.createNotificationChannel(mChannel);
            }
        } catch (Throwable e) {
            LogUtils.d("阿里云推送jar没有打进去");
            e.printStackTrace();
        }
    }

    /**
     * 获取当前应用程序名称
     */
    public static String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            CharSequence label = applicationInfo.loadLabel(packageManager);
            // An empty or absent label gives an empty string, while an exception gives null, so
            // callers must handle both.
            if (TextUtils.isEmpty(label)) {
                return "";
            }
            return label.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
