/*
 * Wraps the TalkingData agent. init turns on its logging, starts it with the configured app id and
 * channel, and enables uncaught-exception reporting. The page and event methods forward to the
 * agent only after init has succeeded.
 */
package com.dorvolin.sdk.thirdparty;

import android.content.Context;

import com.dorvolin.sdk.utils.LogUtils;
import com.dorvolin.sdk.utils.SdkConfig;
import com.tendcloud.tenddata.TCAgent;

public class TalkingDataAnalytics {

    /**
     * Public and mutable. It stays false until init completes without a Throwable, including when
     * the TalkingData library cannot be loaded.
     */
    public static boolean initialized = false;

    public static void init(Context context) {
        try {
            LogUtils.d("TalkingData 初始化");

            TCAgent.LOG_ON = true;
            TCAgent.init(context, SdkConfig.getTalkingDataAppId(context), SdkConfig.getTalkingDataChannelId(context));
            TCAgent.setReportUncaughtExceptions(true);

            initialized = true;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            initialized = false;
            LogUtils.d("TalkingData jar没有打进去");
        }
    }

    public static void onPageStart(Context context, String pageName) {
        // Exceptions from the agent are printed and not rethrown, so a failing report does not
        // interrupt the calling screen.
        try {
            if (initialized) {
                LogUtils.d("TalkingData onPageStart：pageName = " + pageName);
                TCAgent.onPageStart(context, pageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onPageEnd(Context context, String pageName) {
        try {
            if (initialized) {
                LogUtils.d("TalkingData onPageEnd：pageName = " + pageName);
                TCAgent.onPageEnd(context, pageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onEvent(Context context, String eventName) {
        try {
            if (initialized) {
                LogUtils.d("TalkingData onEvent：eventName = " + eventName);
                TCAgent.onEvent(context, eventName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
