package com.dorvolin.template.lifecycle;

import android.app.Activity;
import android.content.Intent;

/**
 * Callbacks the host forwards per Activity; ActivityLifecycle drives only the create-of-launcher,
 * start, resume, pause, stop and destroy methods.
 */
public interface ILifecycle {

    /**
     * 在 Activity 的 onCreate 方法中调用
     */
    void onLaunchCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    /**
     * 在 Activity 的 onPause 方法中调用
     */
    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    /**
     * if Manifest not configure： android:launchMode="singleTask"
     * if your Context is Activity
     * call in the first Activity onNewIntent(Intent intent)
     */
    void onLaunchNewIntent(Activity activity, Intent intent);

    /**
     * Restart, new-intent, activity-result and permission callbacks have no automatic caller in
     * ActivityLifecycle and must be forwarded from the Activity itself.
     */
    void onRestart(Activity activity);

    /**
     * 在 Activity 的 onNewIntent 方法中调用
     */
    void onNewIntent(Activity activity, Intent intent);

    /**
     * The request and result codes are passed through unchanged from the Activity.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
