package com.tendcloud.tenddata;

import android.content.Context;

/** Stand-in for TalkingData's TCAgent: analytics cannot be reached here, so every call does nothing. */
public class TCAgent {
    public static boolean LOG_ON = false;

    public static void init(Context context, String appId, String channelId) {
    }

    public static void setReportUncaughtExceptions(boolean enabled) {
    }

    public static void onPageStart(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }

    public static void onEvent(Context context, String eventId) {
    }
}
