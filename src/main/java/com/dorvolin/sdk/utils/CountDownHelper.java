package com.dorvolin.sdk.utils;

import android.content.Context;
import android.os.CountDownTimer;

import com.dorvolin.sdk.callback2.CountDownListener;

/**
 * CountDownTimer that forwards its ticks to a CountDownListener and remembers the last remaining
 * time.
 */
public class CountDownHelper extends CountDownTimer {


    private Context mContext;
    private CountDownListener callback;
    /**
     * 剩余时间（毫秒）
     */
    private long remainingMillis;

    /**
     * @param millisInFuture    The number of millis in the future from the call to {@link #start()} * until the countdown is done and {@link #onFinish()} * is called.
     * @param countDownInterval The interval along the way to receive * {@link #onTick(long)} callbacks.
     */
    public CountDownHelper(Context context, long millisInFuture, long countDownInterval, CountDownListener callBack) {
        super(millisInFuture, countDownInterval);
        this.mContext = context;
        this.callback = callBack;
        // onStart fires on construction, not when start() is called, so it runs even if the timer
        // is never started. callBack must not be null.
        this.callback.onStart();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Holds the value from the most recent tick. It is 0 before the first tick and is not
        // reset by onFinish.
        remainingMillis = millisUntilFinished;
        callback.onTick(millisUntilFinished);
    }

    /**
     * 获取剩余时间（毫秒）
     *
     * @return
     */
    public long getRemainingMillis() {
        return remainingMillis;
    }

    @Override
    public void onFinish() {
        callback.onFinish();
    }
}
