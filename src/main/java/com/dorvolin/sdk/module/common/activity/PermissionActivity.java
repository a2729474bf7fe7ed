/*
 * Asks for the runtime permissions named in its launching intent, then closes. onCreate reads the
 * permission list and a config flag from the intent. When the list is missing or empty and the
 * flag is set, it falls back to PermissionUtils.STORAGE_AND_PHONE_PERMISSIONS, then requests the
 * permissions under code 5. onRequestPermissionsResult matches that same code and picks the force
 * list the same way. PermissionUtils then reports granted, denied or settings: the first two reach
 * the static CallbackHolder.permissionListener, and every outcome finishes the activity.
 */
package com.dorvolin.sdk.module.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorvolin.sdk.callback2.CallbackHolder;
import com.dorvolin.sdk.utils.LogUtils;
import com.dorvolin.sdk.utils.PermissionUtils;

/**
 * <p>Description:动态权限申请页
 */
public class PermissionActivity extends Activity {

    public static final String KEY_NEED_PERMISSIONS = "need_permissions";
    public static final String KEY_NEED_FORCE_PERMISSIONS = "need_force_permissions";
    public static final String KEY_USE_CONFIG_PERMISSION = "use_config_permission";

    /**
     * Set only from the intent in onCreate and read again in onRequestPermissionsResult, so both
     * fallback lists follow the same flag.
     */
    private boolean useConfigPermission ;

    private String[] requestedPermissions;
    private String[] forcePermissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if(intent != null) {
            requestedPermissions = intent.getStringArrayExtra(KEY_NEED_PERMISSIONS);
            useConfigPermission = intent.getBooleanExtra(KEY_USE_CONFIG_PERMISSION, false);
        }

        // The fallback applies only when the caller passed no list and opted in; with no list and
        // the flag false, nothing is requested.
        if((requestedPermissions == null || requestedPermissions.length < 1) && useConfigPermission){
            requestedPermissions = PermissionUtils.STORAGE_AND_PHONE_PERMISSIONS;
        }

        if(requestedPermissions != null && requestedPermissions.length > 0) {
            // Request code 5 must match the check in onRequestPermissionsResult, or the result is
            // ignored and the activity stays open.
            PermissionUtils.requestPermissions(this, requestedPermissions, 5);
        } else {
            // With nothing to ask for, the activity closes at once and no listener is notified.
            this.finish();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 5) {

            Intent intent = getIntent();
            if(intent != null) {
                // The force list is read here, at result time, not in onCreate; with the flag set
                // and no list given it falls back to the storage-only set.
                forcePermissions = intent.getStringArrayExtra(KEY_NEED_FORCE_PERMISSIONS);
            }

            if((forcePermissions == null || forcePermissions.length < 1) && useConfigPermission){
                forcePermissions = PermissionUtils.STORAGE_PERMISSIONS;
            }

            PermissionUtils.handlePermissionResultWithRationale(this, requestCode, forcePermissions, permissions, grantResults, "", new PermissionUtils.PermissionCallback() {
                @Override
                public void onGranted() {
                    // The listener is a shared static field, so whichever caller set it last
                    // receives the outcome; a null listener only produces a log line.
                    if (CallbackHolder.permissionListener != null) {
                        CallbackHolder.permissionListener.onPermissionGranted(permissions, grantResults);
                    } else {
                        LogUtils.e("GlobalListener.permissionCallback = null");
                    }
                    PermissionActivity.this.finish();
                }
                @Override
                public void onDenied() {
                    if (CallbackHolder.permissionListener != null) {
                        CallbackHolder.permissionListener.onPermissionDenied(permissions, grantResults);
                    } else {
                        LogUtils.e("GlobalListener.permissionCallback = null");
                    }
                    PermissionActivity.this.finish();
                }
                @Override
                public void onGoToSettings() {
                    PermissionActivity.this.finish();
                }
            });
        }
    }
}
