package com.ss.android.common.applog;

import android.content.Context;

import org.json.JSONObject;

/**
 * Stand-in for the ByteDance AppLog ("Tea") SDK's TeaAgent: its analytics service cannot be reached
 * here, so every call does nothing. onResume/onPause take a Context, as callers look them up by
 * reflection with Context.class.
 */
public class TeaAgent {
    public static void init(TeaConfig config) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String category, String tag, String label, long value,
            long extValue, JSONObject ext) {
    }
}
