package com.ss.android.common.applog;

/** Stand-in for the ByteDance AppLog ("Tea") SDK's config, built by TeaConfigBuilder. */
public class TeaConfig {
    TeaConfig() {
    }
}
