package com.ss.android.common.applog;

import android.content.Context;

/** Stand-in for the ByteDance AppLog ("Tea") SDK's config builder; nothing reads the config here. */
public class TeaConfigBuilder {
    public static TeaConfigBuilder create(Context context) {
        return new TeaConfigBuilder();
    }

    public TeaConfigBuilder setAppName(String appName) {
        return this;
    }

    public TeaConfigBuilder setChannel(String channel) {
        return this;
    }

    public TeaConfigBuilder setAid(int aid) {
        return this;
    }

    public TeaConfig createTeaConfig() {
        return new TeaConfig();
    }
}
