/*
 * A contract for receiving an activity's lifecycle, result and permission callbacks, each given
 * the activity involved. It has no default methods, so an implementation must supply all of them.
 */
package com.dorvolin.sdk.lifecycle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Activity生命周期监听器
 */
public interface ActivityLifecycleListener {
    void onCreate(Activity activity, Bundle savedInstanceState);

    void onStart(Activity activity);
    void onRestart(Activity activity);
    void onResume(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onPause(Activity activity);

    void onStop(Activity activity);
    void onDestroy(Activity activity);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
