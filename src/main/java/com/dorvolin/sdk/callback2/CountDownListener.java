package com.dorvolin.sdk.callback2;

/**
 * 倒计时回调，由 CountDownHelper 调用。
 */
public interface CountDownListener {

    void onStart();

    /**
     * millisUntilFinished is the time left until onFinish, in milliseconds.
     */
    void onTick(long millisUntilFinished);

    void onFinish();
}
