/*
 * Checks and requests Android runtime permissions for an activity, and turns a request's results
 * into either a granted callback or a dialog. Checks go through ContextCompat or ActivityCompat.
 * From API 23 (Marshmallow) onward, a request asks the system only for the permissions not yet
 * held. The result handlers run on the activity's UI thread and call PermissionCallback.onGranted
 * when everything needed is granted; otherwise a dialog either asks again or opens the app's
 * system settings page, and its negative button reports onDenied. Callers pass in the results the
 * activity received for a request started here, with the same request code.
 */
package com.dorvolin.template.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

/**
 * 动态授权工具类
 */

public class PermissionUtil {
    public static final int REQUEST_CODE_PERMISSION = 10000;
    public static final int REQUEST_CODE_SETTINGS = 10001;
    public static final int RETRY_LIMIT = 5;

    private static final String TAG = "PermissionUtil";

    /**
     * Logs every permission the app's manifest requests, one per line as index, dash and name, for
     * example "0-android.permission.CAMERA", all in a single log call. If the package lookup
     * fails, the stack trace is printed and nothing is logged.
     */
    public static void printRequestedPermissions(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] requestedPermissions = packageInfo.requestedPermissions;
            StringBuilder sb = new StringBuilder();
            String str = "";
            for (int i = 0; i < requestedPermissions.length; i++) {
                str = requestedPermissions[i];
                sb.append(i + "-" + str + "\n");
            }
            Log.i("min77", "所需权限：" + "\n" + sb.toString());
            String[] dangerousPermissions = {"android.permission.WRITE_CONTACTS", "android.permission.GET_ACCOUNTS",
                    "android.permission.READ_CONTACTS", "android.permission.READ_CALL_LOG",
                    "android.permission.READ_PHONE_STATE", "android.permission.CALL_PHONE",
                    "android.permission.WRITE_CALL_LOG", "android.permission.USE_SIP",
                    "android.permission.PROCESS_OUTGOING_CALLS", "android.permission.READ_CALENDAR",
                    "android.permission.WRITE_CALENDAR", "android.permission.CAMERA", "android.permission.BODY_SENSORS",
                    "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
                    "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.RECORD_AUDIO", "android.permission.READ_SMS",
                    "android.permission.RECEIVE_WAP_PUSH", "android.permission.RECEIVE_MMS",
                    "android.permission.RECEIVE_SMS", "android.permission.SEND_SMS"};
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false without a lookup for a null or empty name. Unlike isPermissionGranted, it does
     * not skip the check below API 23, so the answer is whatever ContextCompat reports on that
     * version.
     */
    public static boolean hasPermission(Context context, String permission) {
        if (TextUtils.isEmpty(permission)) {
            return false;
        }

        int result = ContextCompat.checkSelfPermission(context, permission);
        // A denial is passed to Logger2.debug; the method still returns false for it below.
        if (PackageManager.PERMISSION_DENIED == result) {
            Logger2.debug(permission + " is denied");
        }
        return PackageManager.PERMISSION_GRANTED == result;
    }

    public static boolean hasStoragePermission(Context context) {
        return hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean hasPhoneStatePermission(Context context) {
        return hasPermission(context, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Both public request methods drop the boolean from requestMissingPermissions, so if nothing
     * is missing, no request is made and no result ever reaches the activity.
     */
    public static void requestPermission(Activity activity, String permission, int requestCode) {
        requestMissingPermissions(activity, new String[]{permission}, requestCode);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        requestMissingPermissions(activity, permissions, requestCode);
    }

    /**
     * Asks the system only for the permissions not yet granted. Returns true when nothing is
     * missing, in which case no request is made; false means a request was started and its result
     * arrives later under requestCode. Example: asking for phone state and storage while storage
     * is already held requests only phone state.
     */
    private static boolean requestMissingPermissions(Activity activity, String[] permissions, int requestCode) {
        String[] missingPermissions = getDeniedPermissions(activity, permissions);
        if (missingPermissions.length > 0) {
            ActivityCompat.requestPermissions(activity, missingPermissions, requestCode);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Fixed permission groups used by the request shortcuts below; each shortcut returns true when
     * its whole group is already held.
     */
    static final String[] PHONE_STATE_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};
    static final String[] STORAGE_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    static final String[] ACCOUNT_PERMISSIONS = {Manifest.permission.GET_ACCOUNTS};
    static final String[] PHONE_STORAGE_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    static final String[] PHONE_STORAGE_ACCOUNT_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.GET_ACCOUNTS,
    };

    public static boolean requestPhonePermission(Activity activity, int requestCode) {
        return requestMissingPermissions(activity, PHONE_STATE_PERMISSIONS, requestCode);
    }

    public static boolean requestStoragePermission(Activity activity, int requestCode) {
        return requestMissingPermissions(activity, STORAGE_PERMISSIONS, requestCode);
    }

    public static boolean requestAccountPermission(Activity activity, int requestCode) {
        return requestMissingPermissions(activity, ACCOUNT_PERMISSIONS, requestCode);
    }

    public static boolean requestPhoneStoragePermission(Activity activity, int requestCode) {
        return requestMissingPermissions(activity, PHONE_STORAGE_PERMISSIONS, requestCode);
    }

    public static boolean requestAllPermissions(Activity activity, int requestCode) {
        return requestMissingPermissions(activity, PHONE_STORAGE_ACCOUNT_PERMISSIONS, requestCode);
    }

    /**
     * An empty results array, as from a cancelled request, counts as not granted.
     */
    public static boolean isAllGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return grantResults.length > 0;
    }

    /**
     * Below API 23 returns true without checking; otherwise true only if every listed permission
     * is granted, so an empty array also gives true.
     */
    @SuppressLint("NewApi")
    public static boolean hasPermissions(Activity activity, String[] permissions) {
        if (!isRuntimePermissionRequired()) {
            return true;
        }

        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Lists, in input order, the permissions not granted. Below API 23 it returns an empty array,
     * since those versions grant at install time. The result is never null, which lets
     * requestMissingPermissions test its length directly.
     */
    @SuppressLint("NewApi")
    public static String[] getDeniedPermissions(Activity activity, String[] permissions) {
        if (!isRuntimePermissionRequired()) {
            return new String[0];
        }

        ArrayList<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }

        if (permissionList.isEmpty()) {
            return new String[0];
        } else {
            return permissionList.toArray(new String[permissionList.size()]);
        }
    }

    @SuppressLint("NewApi")
    public static boolean checkPermission(Activity activity, String permission) {
        if (!isRuntimePermissionRequired()) {
            return true;
        }

        return ActivityCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 需要动态权限的的权限检测（不包括普通权限）
     *
     * @param context    上下文
     * @param permission 申请的权限
     * @return true is granted
     * false is not
     */
    public static boolean isPermissionGranted(Context context, String permission) {
        // Below API 23 every permission, even one the manifest never declares, is reported granted
        // here.
        if (!isRuntimePermissionRequired()) {
            return true;
        }
        return ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True from API 23 onward, the level where dangerous permissions must be granted at run time.
     */
    public static boolean isRuntimePermissionRequired() {
        return !(Build.VERSION.SDK_INT < Build.VERSION_CODES.M);
    }

    /**
     * Shows the rationale or settings dialog when any result is not granted, including an empty
     * results array, and otherwise calls onGranted. The work is posted with runOnUiThread because
     * the dialog must be built on the UI thread; when the call is already on that thread, it runs
     * at once.
     */
    public static void onPermissionResult(final Activity activity, final int requestCode, final String[] permissions,
                                          final int[] grantResults, final String message, final PermissionCallback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isAllGranted(grantResults)) {
                    showRationaleDialog(activity, requestCode, permissions, message, callback);
                } else {
                    callback.onGranted();
                }
            }
        });
    }


    /**
     * Like onPermissionResult, but only denials of permissions listed in rationalePermissions
     * block. A denied permission that matches a listed one shows the dialog for the full
     * permissions array; denials of unlisted ones are only logged, and onGranted is called.
     * Example: permissions {READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE}, results {GRANTED, DENIED}
     * and rationalePermissions {READ_PHONE_STATE} give onGranted; with rationalePermissions
     * {WRITE_EXTERNAL_STORAGE} the dialog is shown.
     */
    public static void handleDeniedPermissions(final Activity activity, final int requestCode, final String[] rationalePermissions,
                                               final String[] permissions,
                                               final int[] grantResults, final String message, final PermissionCallback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isAllGranted(grantResults)) {
                    // Stays true until a dialog is shown; it both ends the scan and keeps
                    // onGranted from also running.
                    boolean isAllowPermission = true;
                    if (grantResults.length == 0 && rationalePermissions != null && !hasPermissions(activity, rationalePermissions)) {
                        // A cancelled request has no results, so listed permissions still
                        // missing are asked for again.
                        showRationaleDialog(activity, requestCode, rationalePermissions, message, callback);
                        isAllowPermission = false;
                    }
                    // grantResults[i] is paired with permissions[i], so the arrays must be
                    // parallel, as the system delivers them. The scan stops after the first
                    // blocking denial, so at most one dialog appears.
                    for (int i = 0; i < grantResults.length && isAllowPermission; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            Log.e("min77", "未授权:" + permissions[i]);
                            if (rationalePermissions != null && rationalePermissions.length > 0) {
                                for (String rationalePermission : rationalePermissions) {
                                    // Null or empty entries in the list are skipped rather than
                                    // compared.
                                    if (!TextUtils.isEmpty(rationalePermission) && rationalePermission.equals(permissions[i])) {
                                        showRationaleDialog(activity, requestCode, permissions, message, callback);
                                        isAllowPermission = false;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // Still true when results are empty and either the listed permissions are held
                    // or rationalePermissions is null, or when every denial was for an unlisted
                    // permission.
                    if (isAllowPermission) {
                        callback.onGranted();
                    }
                } else {
                    callback.onGranted();
                }
            }
        });
    }

    /**
     * Calls onDenied as soon as any result is not granted, then still shows the dialog. Pressing
     * the dialog's negative button calls onDenied a second time, so the callback must tolerate
     * repeated calls. A non-empty negativeText labels that button.
     */
    public static void onPermissionResultWithMessage(final Activity activity, final int requestCode, final String[] permissions,
                                                     final int[] grantResults, final String message, final String negativeText, final PermissionCallback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isAllGranted(grantResults)) {
                    callback.onDenied();
                    showRationaleDialogWithExit(activity, requestCode, permissions, message, negativeText, callback);
                } else {
                    callback.onGranted();
                }
            }
        });
    }

    /**
     * 显示权限拒绝弹框
     *
     * @param activity    上下文
     * @param requestCode 请求码
     * @param permissions 权限组
     * @param message     提示信息
     * @param callback    回调
     */
    private static void showRationaleDialog(final Activity activity, final int requestCode, final String[] permissions,
                                            String message, final PermissionCallback callback) {
        // isShow stays true only if the system would show a rationale for every permission not
        // granted. One false result switches the dialog to the settings path.
        boolean isShow = true;
        // Permissions already granted are not asked about, so if all are granted the retry path is
        // kept. shouldShowRequestPermissionRationale is false after the user has chosen not to be
        // asked again, when only the settings page can grant the permission.
        for (int i = 0; i < permissions.length; i++) {
            if (isShow && !isPermissionGranted(activity, permissions[i])) {
                isShow = ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("温馨提示");
        // A null or empty message falls back to a default text built around the app label from
        // getAppName.
        if (TextUtils.isEmpty(message)) {
            builder.setMessage(String.format("%1$s需要您授予相关的权限才能正常运行哦", getAppName(activity)));
        } else {
            builder.setMessage(message);
        }

        if (isShow) {
            builder.setPositiveButton("继续授权", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Re-requests only the permissions still missing; the outcome comes back to
                    // the activity under the same requestCode.
                    requestPermissions(activity, permissions, requestCode);
                }
            });
        } else {
            String appName = getAppName(activity);
            // On this path the settings text replaces the message set above, including a caller's
            // own; the app label fills both placeholders.
            builder.setMessage(String.format("%1$s需要您授予相关的权限才能正常运行哦,请到“设置-应用管理-%2$s-权限”设置后重新打开游戏",
                    appName, appName));
            builder.setPositiveButton("前往设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The package URI selects this app's details page, and FLAG_ACTIVITY_NEW_TASK
                    // starts it in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                }
            });
        }

        // The exit button dismisses the dialog and reports onDenied; neither positive button calls
        // the callback.
        builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                callback.onDenied();

            }
        });
        builder.show();
    }

    /**
     * 显示权限拒绝弹框
     *
     * @param activity     上下文
     * @param requestCode  请求码
     * @param permissions  权限组
     * @param message      提示信息 (空为默认信息)
     * @param negativeText 按钮显示内容 (空为默认信息)
     * @param callback     回调
     */
    private static void showRationaleDialogWithExit(final Activity activity, final int requestCode, final String[] permissions,
                                                    String message, String negativeText, final PermissionCallback callback) {
        // Same choice as in showRationaleDialog: one missing permission with no rationale switches
        // the dialog to the settings path.
        boolean isShow = true;
        for (int i = 0; i < permissions.length; i++) {
            if (isShow && !isPermissionGranted(activity, permissions[i])) {
                isShow = ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("温馨提示");
        if (TextUtils.isEmpty(message)) {
            builder.setMessage(String.format("%1$s需要您授予相关的权限才能正常运行哦", getAppName(activity)));
        } else {
            builder.setMessage(message);
        }

        if (isShow) {
            builder.setPositiveButton("继续授权", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    requestPermissions(activity, permissions, requestCode);
                }
            });
        } else {
            String appName = getAppName(activity);
            builder.setMessage(String.format("%1$s需要您授予相关的权限才能正常运行哦,请到“设置-应用管理-%2$s-权限”设置后重新打开游戏",
                    appName, appName));
            builder.setPositiveButton("前往设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                }
            });
        }
        // A null or empty negativeText falls back to the same exit label showRationaleDialog uses.
        String txt = negativeText;
        if (TextUtils.isEmpty(txt)) {
            txt = "退出";
        }
        builder.setNegativeButton(txt, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                callback.onDenied();
            }
        });
        builder.show();
    }

    /**
     * Returns the application's label from the package manager: an empty string when the label is
     * empty, and null if loading it throws.
     */
    public static String getAppName(Context context) {
        try {
            CharSequence appName = context.getApplicationInfo().loadLabel(context.getPackageManager());
            if (TextUtils.isEmpty(appName)) {
                return "";
            }
            return appName.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Receives the outcome of the result handlers: onGranted when the needed permissions are
     * granted, and onDenied from a dialog's negative button, or, in onPermissionResultWithMessage,
     * right after a denial as well.
     */
    public interface PermissionCallback {
        /**
         * 权限已授权时回调
         */
        void onGranted();

        /**
         * 权限被拒绝时回调
         */
        void onDenied();
    }
}
