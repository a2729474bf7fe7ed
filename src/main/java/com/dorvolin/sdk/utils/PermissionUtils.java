/*
 * Checks Android runtime permissions, asks the system only for those still denied, and turns
 * request results into PermissionCallback calls or a dialog. A request goes through
 * requestPermissionsIfNeeded, which filters with getDeniedPermissions and calls
 * ActivityCompat.requestPermissions. The caller then passes the asynchronous results to one of the
 * handlePermissionResult methods, which run on the UI thread. On a denial, the dialog either
 * re-requests with the same request code, which restarts the cycle, or sends the user to the app's
 * settings page. Below API 23 the version-checked helpers report everything as held, so nothing is
 * requested.
 */
package com.dorvolin.sdk.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.dorvolin.sdk.callback2.CallbackHolder;
import com.dorvolin.sdk.callback2.PermissionListener;
import com.dorvolin.sdk.module.common.activity.PermissionActivity;

import java.util.ArrayList;


/**
 * 获取应用动态权限
 * 存储卡权限
 * 电话状态权限
 */

public class PermissionUtils {
    public static final int REQUEST_CODE_FIRST = 10000;
    public static final int REQUEST_CODE_SECOND = 10001;
    public static final int MAX_REQUEST_TIMES = 5;

    private static final String TAG = "PermissionUtil";
    /**
     * 电话状态和存储卡权限组
     */
    public static String[] STORAGE_AND_PHONE_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE };

    /**
     * 存储卡权限组
     */
    public static String[] STORAGE_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * 获取当前是否授权
     */
    public static boolean isPermissionGranted(Context context, String permission) {
        // An empty or null permission name counts as granted. Unlike hasPermission, this method
        // has no API-level check and calls ContextCompat directly.
        if (TextUtils.isEmpty(permission)) {
            return true;
        }
        int permissionResult = ContextCompat.checkSelfPermission(context, permission);
        if (PackageManager.PERMISSION_DENIED == permissionResult) {
            LogUtils.d(permission + " is denied");
        }
        return PackageManager.PERMISSION_GRANTED == permissionResult;

    }

    /**
     * 是否已获取读写存储卡权限
     *
     * @param context
     */
    public static boolean isStorageGranted(Context context) {
        // Only WRITE_EXTERNAL_STORAGE is checked; READ_EXTERNAL_STORAGE is not consulted.
        return isPermissionGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 是否已获取电话状态权限
     *
     * @param context
     */
    public static boolean isPhoneStateGranted(Context context) {
        return isPermissionGranted(context, Manifest.permission.READ_PHONE_STATE);
    }


    public static void requestPermission(Activity activity, String permission, int requestCode) {
        // The boolean from requestPermissionsIfNeeded is dropped, so callers learn the outcome
        // only from the result callback.
        requestPermissionsIfNeeded(activity, new String[]{permission}, requestCode);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        requestPermissionsIfNeeded(activity, permissions, requestCode);
    }

    public static void startPermissionActivity(Activity activity, String[] needPermissions, String[] needForcePermissions, PermissionListener permissionListener) {
        // The listener goes into a static field before the activity starts, so it must be set
        // first. A later call replaces it, and only one listener is held at a time.
        CallbackHolder.permissionListener = permissionListener;
        Intent intent = new Intent(activity, PermissionActivity.class);
        intent.putExtra("need_permissions", needPermissions);
        intent.putExtra("need_force_permissions", needForcePermissions);
        activity.startActivity(intent);
    }

    /**
     * Returns true when nothing needs asking, which includes every device below API 23. False
     * means a system request has been started, and its results arrive later under requestCode.
     */
    private static boolean requestPermissionsIfNeeded(Activity activity, String[] permissions, int requestCode) {
        String[] deniedPermissions = getDeniedPermissions(activity, permissions);
        if (deniedPermissions.length > 0) {
            ActivityCompat.requestPermissions(activity, deniedPermissions, requestCode);
            return false;
        }
        return true;
    }

    /* 权限  */
    final static String[] PHONE_STATE_PERMISSION = {Manifest.permission.READ_PHONE_STATE};
    /**
     * Package-level groups used by the request helpers below; each helper asks only for the
     * members still denied.
     */
    final static String[] STORAGE_PERMISSION = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    final static String[] ACCOUNTS_PERMISSION = {Manifest.permission.GET_ACCOUNTS};
    final static String[] PHONE_AND_STORAGE_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    final static String[] PHONE_STORAGE_ACCOUNTS_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.GET_ACCOUNTS};

    /**
     * requestPhoneStatePermission 请求动态权限的模板
     */
    public static boolean requestPhoneStatePermission(Activity activity, int requestCode) {
        return requestPermissionsIfNeeded(activity, PHONE_STATE_PERMISSION, requestCode);
    }

    /**
     * requestStoragePermission
     */
    public static boolean requestStoragePermission(Activity activity, int requestCode) {
        return requestPermissionsIfNeeded(activity, STORAGE_PERMISSION, requestCode);
    }

    /**
     * requestAccountsPermission
     */
    public static boolean requestAccountsPermission(Activity activity, int requestCode) {
        return requestPermissionsIfNeeded(activity, ACCOUNTS_PERMISSION, requestCode);
    }

    /**
     * requestPhoneAndStoragePermissions
     */
    public static boolean requestPhoneAndStoragePermissions(Activity activity, int requestCode) {
        return requestPermissionsIfNeeded(activity, PHONE_AND_STORAGE_PERMISSIONS, requestCode);
    }

    /**
     * requestAllPermissions
     */
    public static boolean requestAllPermissions(Activity activity, int requestCode) {
        // Asks for phone state, storage and accounts in one system request, so a single result
        // call covers all three.
        return requestPermissionsIfNeeded(activity, PHONE_STORAGE_ACCOUNTS_PERMISSIONS, requestCode);
    }

    /**
     * 回调结果模板
     */
    public static boolean allGranted(int[] grantResults) {
        // An empty result array, as from an interrupted request, counts as not granted.
        for (int grantResult : grantResults) {
            // Any single non-granted entry decides the result; for example, {GRANTED, DENIED}
            // returns false at the second element.
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return grantResults.length > 0;
    }

    /**
     * 是否已获取全部权限
     */
    @SuppressLint("NewApi")
    public static boolean hasPermissions(Activity activity, String[] permissions) {
        // Below API 23, permissions are granted at install, so all are reported as held. An empty
        // array also returns true.
        if (!PermissionUtils.isMarshmallowOrLater()) {
            return true;
        }

        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    /**
     * requestPermissionsIfNeeded中用到的判断
     */
    @SuppressLint("NewApi")
    public static String[] getDeniedPermissions(Activity activity, String[] permissions) {
        if (!PermissionUtils.isMarshmallowOrLater()) {
            return new String[0];
        }

        ArrayList<String> permissionsList = new ArrayList<String>();
        // Keeps the input order of the denied entries. For example, {WRITE_EXTERNAL_STORAGE,
        // READ_PHONE_STATE} with only storage granted gives {READ_PHONE_STATE}.
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED)
                permissionsList.add(permission);
        }
        // Never returns null, so callers can test length directly.
        return permissionsList.isEmpty() ? new String[0] : permissionsList.toArray(new String[permissionsList.size()]);
    }

    /**
     * 检查单个权限
     */
    @SuppressLint("NewApi")
    public static boolean checkPermission(Activity activity, String permission) {
        if (!PermissionUtils.isMarshmallowOrLater()) {
            return true;
        }

        return ActivityCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPermission(Context context, String permission) {
        if (!PermissionUtils.isMarshmallowOrLater()) {
            return true;
        }
        return ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isMarshmallowOrLater() {
        // True on API 23 (Marshmallow) and above, where runtime permission requests apply.
        return !(Build.VERSION.SDK_INT < Build.VERSION_CODES.M);
    }

    //检查授权结果: 用户有可能拒绝授权(可再次授权), 用户也有可能永久拒绝授权
    public static void handlePermissionResult(final Activity activity, final int requestCode, final String[] permissions, final int[] grantResults, final String message, final PermissionCallback callback) {
        // The work is posted to the UI thread because it may build and show a dialog. A denial or
        // an empty result array leads to the dialog, not to onDenied.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!PermissionUtils.allGranted(grantResults)) {
                    showPermissionDialog(activity, requestCode, permissions, message, callback);
                } else {
                    callback.onGranted();
                }
            }
        });
    }

    /**
     * 带权限强弹窗
     *
     * @param forcePermissions //1.用户强制授权的权限
     * @param permissions      //2.全部申请的权限
     * @param grantResults
     * @param message
     * @param callback
     */
    public static void handlePermissionResultWithRationale(final Activity activity, final int requestCode, final String[] forcePermissions, final String[] permissions, final int[] grantResults, final String message, final PermissionCallback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only denials of permissions listed in forcePermissions block success; other
                // denials still end in onGranted. Example: with permissions {READ_PHONE_STATE,
                // WRITE_EXTERNAL_STORAGE} and forcePermissions {WRITE_EXTERNAL_STORAGE}, results
                // {DENIED, GRANTED} give onGranted, while {GRANTED, DENIED} show the dialog.
                if (!PermissionUtils.allGranted(grantResults)) {
                    boolean callbackSuccess = true;//未勾选到forcePermissions中的任何一项 则GRANTED成功
                    if (grantResults.length == 0 && forcePermissions != null && !hasPermissions(activity, forcePermissions)) {
                        // An interrupted request has no results, so forced permissions still
                        // missing are asked for again.
                        showPermissionDialog(activity, requestCode, forcePermissions, message, callback);
                        callbackSuccess = false;
                    }
                    // permissions[i] is read with the index of grantResults, so both arrays must
                    // line up entry for entry. Setting callbackSuccess to false ends this loop, so
                    // at most one dialog is shown per result.
                    for (int i = 0; i < grantResults.length && callbackSuccess; ++i) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            Log.e("sdklog", "未授权:" + permissions[i]);
                            if (forcePermissions != null && forcePermissions.length > 0) {
                                for (String forcePermission : forcePermissions) {
                                    if (!TextUtils.isEmpty(forcePermission) && forcePermission.equals(permissions[i])) {
                                        // The dialog is built for the full permissions array, not
                                        // only the forced one, so its rationale check and its
                                        // re-request cover every permission.
                                        showPermissionDialog(activity, requestCode, permissions, message, callback);
                                        callbackSuccess = false;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // Also reached with an empty result when forcePermissions is null or already
                    // held, which then reports onGranted.
                    if (callbackSuccess) {
                        callback.onGranted();
                    }

                } else {
                    callback.onGranted();
                }
            }
        });
    }

    /**
     * 带权限拒绝提示消息
     *
     * @param grantResults
     * @param message
     * @param callback
     */
    public static void handlePermissionResultWithTip(final Activity activity, final int requestCode, final String[] permissions, final int[] grantResults, final String message, final String cancelText, final PermissionCallback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!PermissionUtils.allGranted(grantResults)) {
                    // onDenied fires before the dialog is shown, and the dialog's cancel button
                    // calls it again, so a callback here can receive two onDenied calls.
                    callback.onDenied();
                    showPermissionDialogWithCancel(activity, requestCode, permissions, message, cancelText, callback);
                } else {
                    callback.onGranted();
                }
            }
        });
    }

    private static void showPermissionDialog(final Activity activity, final int requestCode, final String[] permissions, String message, final PermissionCallback callback) {
        // Stays true only while every permission not granted still allows a rationale; the first
        // false, such as a "don't ask again" denial, fixes it false, and the settings path is then
        // offered.
        boolean showRationaleFlag = true;
        for (int i = 0; i < permissions.length; ++i) {
            // shouldShowRequestPermissionRationale also returns false for a permission that has
            // never been requested, which likewise leads to the settings path.
            if (showRationaleFlag && !hasPermission(activity, permissions[i])) {
                showRationaleFlag = ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
            }
        }
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

        alertDialogBuilder.setTitle("温馨提示");
        // An empty message falls back to a default that names the app; the settings branch below
        // replaces either text.
        if (TextUtils.isEmpty(message)) {
            String msg = "%1$s需要您授予相关的权限才能正常运行哦";
            String appName = getAppName(activity);
            alertDialogBuilder.setMessage(String.format(msg, appName));
        } else {
            alertDialogBuilder.setMessage(message);
        }
        if (showRationaleFlag) {
            alertDialogBuilder.setPositiveButton("继续授权", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Re-requests through requestPermissions, which asks only for entries still
                    // denied and reports back under the same requestCode, so the caller's result
                    // handler runs again.
                    PermissionUtils.requestPermissions(activity, permissions, requestCode);
                }
            });
        } else {
            String msg = "%1$s需要您授予相关的权限才能正常运行哦,请到“设置-应用管理-%2$s-权限”设置后重新打开游戏";
            String appName = getAppName(activity);
            // Both %1$s and %2$s receive the app label, so the settings hint names the app twice.
            alertDialogBuilder.setMessage(String.format(msg, appName, appName));
            alertDialogBuilder.setPositiveButton("前往设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // onGoToSettings runs before the settings screen opens. The package URI opens
                    // this app's details page, and FLAG_ACTIVITY_NEW_TASK starts it as a new task.
                    callback.onGoToSettings();
                    final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                }
            });
        }

        alertDialogBuilder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Among this dialog's buttons, only this one reports onDenied.
                callback.onDenied();
            }
        });
        alertDialogBuilder.show();
    }

    /**
     * Builds the same dialog as showPermissionDialog, with the same rationale check and button
     * choice, except that the negative button label comes from cancelText.
     */
    private static void showPermissionDialogWithCancel(final Activity activity, final int requestCode, final String[] permissions, String message, String cancelText, final PermissionCallback callback) {
        boolean showRationaleFlag = true;
        for (int i = 0; i < permissions.length; ++i) {
            if (showRationaleFlag && !hasPermission(activity, permissions[i])) {
                showRationaleFlag = ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
            }
        }
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

        alertDialogBuilder.setTitle("温馨提示");
        if (TextUtils.isEmpty(message)) {
            String msg = "%1$s需要您授予相关的权限才能正常运行哦";
            String appName = getAppName(activity);
            alertDialogBuilder.setMessage(String.format(msg, appName));
        } else {
            alertDialogBuilder.setMessage(message);
        }
        if (showRationaleFlag) {
            alertDialogBuilder.setPositiveButton("继续授权", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PermissionUtils.requestPermissions(activity, permissions, requestCode);
                }
            });
        } else {
            String msg = "%1$s需要您授予相关的权限才能正常运行哦,请到“设置-应用管理-%2$s-权限”设置后重新打开游戏";
            String appName = getAppName(activity);
            alertDialogBuilder.setMessage(String.format(msg, appName, appName));
            alertDialogBuilder.setPositiveButton("前往设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.onGoToSettings();
                    final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                }
            });
        }
        // A null or empty cancelText falls back to the same "退出" label that showPermissionDialog
        // uses.
        if (TextUtils.isEmpty(cancelText)) {
            cancelText = "退出";
        }
        alertDialogBuilder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                callback.onDenied();
            }
        });
        alertDialogBuilder.show();
    }

    /**
     * Receives the outcome of the handlePermissionResult methods and of the dialog buttons.
     * onDenied comes from the exit button and, in the tip variant, also before the dialog is
     * shown.
     */
    public interface PermissionCallback {
        void onGranted();

        void onDenied();

        void onGoToSettings();//跳转到设置界面进行权限授予时回调
    }

    /**
     * Returns the application label, "" when the label is empty, and null if reading it throws.
     */
    public static String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            CharSequence charSequence = applicationInfo.loadLabel(packageManager);
            if (TextUtils.isEmpty(charSequence)) return "";
            return charSequence.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
