package com.dorvolin.sdk.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * 记录当前处于前台的 Activity（只记录，不转发生命周期；转发由模板层的 ActivityLifecycle 负责）
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Weak, so a resumed activity is not kept alive after it is destroyed; volatile for readers on
     * other threads. get() may return null.
     */
    public static volatile WeakReference<Activity> curActivityRef = null;

    @Override
    public void onActivityResumed(Activity activity) {
        // Only resume updates it and nothing clears it, so it can point at an activity that is
        // paused or finishing.
        curActivityRef = new WeakReference<>(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
