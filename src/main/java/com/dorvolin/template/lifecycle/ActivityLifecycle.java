/*
 * Forwards each Activity lifecycle callback to the SDK instance and records the most recently
 * resumed Activity in a static weak reference. On create, it also checks whether the Activity is
 * the package's launcher entry, and only that one triggers onLaunchCreate.
 */
package com.dorvolin.template.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.dorvolin.template.SSWLSdkApi;

import java.lang.ref.WeakReference;

/**
 * activity生命周期
 * 把各个 Activity 的生命周期回调转发给 SDK，并记录当前处于前台的 Activity
 */
public class ActivityLifecycle implements Application.ActivityLifecycleCallbacks {
    /**
     * Only onActivityResumed writes this here, so it keeps the last resumed Activity even after
     * that Activity pauses or is destroyed. Readers must handle both a null reference and a null
     * get().
     */
    public static volatile WeakReference<Activity> curActivityRef = null;
    /**
     * Null until the first onActivityCreated, which resolves the launcher component once and
     * reuses it for every later Activity.
     */
    private ComponentName mLaunchComponentName;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // 判断是否为首次启动的app入口
        if (mLaunchComponentName == null) {
            final Intent launchIntent = activity.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(activity.getPackageName());
            mLaunchComponentName = launchIntent.getComponent();
        }
        final ComponentName componentName = activity.getComponentName();
        // Compares the string forms, which carry both package and class, so any other Activity of
        // the same app does not match.
        if (componentName.toString().equals(mLaunchComponentName.toString())) {
            SSWLSdkApi.getInstance().onLaunchCreate(activity);
            Log.i("min77", componentName.getClassName() + "是第一个启动的activity");
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        SSWLSdkApi.getInstance().onStart(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        SSWLSdkApi.getInstance().onResume(activity);
        Log.d("playTime", "SswlLifecycleCallback onActivityResumed：" + activity);
        curActivityRef = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        SSWLSdkApi.getInstance().onPause(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        SSWLSdkApi.getInstance().onStop(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        SSWLSdkApi.getInstance().onDestroy(activity);
        Log.d("playTime", "SswlLifecycleCallback onActivityDestroyed：" + activity);
    }
}
