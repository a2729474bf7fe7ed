package com.alibaba.sdk.android.push;

/** Stand-in for Aliyun Mobile Push's CommonCallback (the push SDK is not served here). */
public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
