/*
 * Wraps another SDK implementation and, after forwarding each call to it, appends a JSON record of
 * the call's outcome to the log through LogUtil. Every public method hands its arguments to the
 * delegate unchanged, and the checks in pay and uploadUserData run only after that call, so a
 * failed check never stops the delegate. Each result passes through logResult, which writes one
 * object keyed by the call name, holding a timestamp, a state of 1 or 0 and a description.
 * attachBaseContext has to run before any other logged call, because it is where LogUtil is set
 * up.
 */
package com.dorvolin.template;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.dorvolin.template.bean.PayParam;
import com.dorvolin.template.bean.RoleParam;
import com.dorvolin.template.callback.ISSWLCallback;
import com.dorvolin.template.util.LogUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoggingSdkApi extends SSWLSdkApi {

    /**
     * Receives every forwarded call; it is set once in the constructor and never replaced.
     */
    private SSWLSdkApiImpl delegate;

    public LoggingSdkApi(SSWLSdkApiImpl sswlSdkApi) {
        delegate = sswlSdkApi;
    }

    @Override
    public void attachBaseContext(Application application) {
        prepareBaseContext(application);
        delegate.attachBaseContext(application);
        // LogUtil is set up after the delegate's attachBaseContext and before logResult, which
        // writes through LogUtil.
        LogUtil.init(application);
        logResult("attachBaseContext", 1, "ok");
    }

    private void prepareBaseContext(Application application) {
    }

    /**
     * Returns the package name only when the calling pid belongs to the package's own process; a
     * secondary process, or an empty or null process list, yields null.
     */
    public static String getCurrentProcessName(Context context) {
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfoList = mActivityManager.getRunningAppProcesses();

        int pid = android.os.Process.myPid();
        String processName = null;
        if (processInfoList == null || processInfoList.size() == 0) {
            return null;
        }

        for (ActivityManager.RunningAppProcessInfo info : processInfoList) {
            // The loop does not break, so if more than one entry matches, the last one is kept.
            if (info.processName.equals(context.getPackageName()) && info.pid == pid) {
                processName = info.processName;
            }
        }
        return processName;
    }

    private void initDefaults() {
    }

    private void createLoadDexMarker(Context context) {
        try {
            File file = new File(context.getCacheDir().getAbsolutePath(), "load_dex.tmp");
            if (!file.exists()) {
                Log.d("min77", "newTempFile");
                file.createNewFile();
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // Polls until the load-dex marker file is gone or the wait times out.
    private void waitForLoadDex(Context context) {

        File tempFile = new File(context.getCacheDir().getAbsolutePath(), "load_dex.tmp");
        int count = 0;
        // With 100 ms sleeps and a break once count passes 40, the wait stops after 41 sleeps,
        // about 4100 ms, even if the file still exists.
        int sleepTime = 100;
        try {
            Log.d("min77","checkUntilLoadDexSuccess: >>> ");
            while (tempFile.exists()) {
                Thread.sleep(sleepTime);
                count++;
                Log.d("min77","checkUntilLoadDexSuccess: sleep count = "+count);
                if (count > 40) {
                    Log.d("min77","checkUntilLoadDexSuccess: 超时，等待时间： "+sleepTime * count);
                    break;
                }
            }
            Log.d("min77","checkUntilLoadDexSuccess: 轮循结束，等待时间 "+sleepTime * count);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void initApplication(Application application) {
        delegate.initApplication(application);
        logResult("initApplication", 1, "ok");
    }

    /**
     * The delegate gets the callback even when it is null; the null only changes the logged state
     * to 0.
     */
    @Override
    public void init(Activity activity, ISSWLCallback callback) {
        delegate.init(activity, callback);
        if (callback == null) {
            logResult("init", 0, "init接口传入ISSWLCallback为空");
        } else {
            logResult("init", 1, "ok");
        }

    }

    @Override
    public void login(Activity activity) {
        delegate.login(activity);
        logResult("login", 1, "ok");
    }

    @Override
    public void logout(Activity activity) {
        delegate.logout(activity);
        logResult("logout", 1, "ok");
    }

    /**
     * The delegate is called before validation, so the checks only decide what is logged.
     */
    @Override
    public void pay(Activity activity, PayParam payParam) {
        delegate.pay(activity, payParam);
        // Each failed field check writes its own state-0 record, so a price of 0 and an empty
        // product name give two records and no "ok"; a null payParam logs one record and skips the
        // rest.
        boolean isError = false;
        if (payParam == null) {
            logResult("pay", 0, "pay接口传入payParam为空");
        } else {
            if (payParam.getPrice() < 1) {
                isError = true;
                logResult("pay", 0, "pay接口传入金额小于1");
            }

            if (TextUtils.isEmpty(payParam.getProductName())) {
                isError = true;
                logResult("pay", 0, "pay接口传入商品名为空");
            }

            if (TextUtils.isEmpty(payParam.getProductId())) {
                isError = true;
                logResult("pay", 0, "pay接口传入商品id为空");
            }

            if (TextUtils.isEmpty(payParam.getProductDesc())) {
                isError = true;
                logResult("pay", 0, "pay接口传入商品描述为空");
            }

            if (TextUtils.isEmpty(payParam.getRoleID())) {
                isError = true;
                logResult("pay", 0, "pay接口传入角色id为空");
            }

            if (TextUtils.isEmpty(payParam.getRoleName())) {
                isError = true;
                logResult("pay", 0, "pay接口传入角色名为空");
            }

            if (TextUtils.isEmpty(payParam.getCpOrderId())) {
                isError = true;
                logResult("pay", 0, "pay接口传入cp订单号为空");
            }

            if (TextUtils.isEmpty(payParam.getServerID())) {
                isError = true;
                logResult("pay", 0, "pay接口传入服务器id为空");
            }

            if (!isError) {
                logResult("pay", 1, "ok");
            }
        }
    }

    /**
     * Same pattern as pay: forward first, then log one state-0 record per problem, or a single
     * "ok" record.
     */
    @Override
    public void uploadUserData(Activity activity, RoleParam roleParam) {
        delegate.uploadUserData(activity, roleParam);
        boolean isError = false;
        if (roleParam == null) {
            logResult("uploadUserData", 0, "uploadUserData接口传入RoleParam为空");
        } else {
            if (TextUtils.isEmpty(roleParam.getType())) {
                isError = true;
                logResult("uploadUserData", 0, "uploadUserData接口传入type为空");
            }

            if (TextUtils.isEmpty(roleParam.getRoleId())) {
                isError = true;
                logResult("uploadUserData", 0, "uploadUserData接口" + roleParam.getType() + "传入roleId为空");
            }

            if (TextUtils.isEmpty(roleParam.getServerId())) {
                isError = true;
                logResult("uploadUserData", 0, "uploadUserData接口" + roleParam.getType() + "传入serverId为空");
            }

            // The level check applies only when the type is exactly "levelUp"; other types with a
            // level of 0 still pass.
            if (roleParam.getRoleLevel() < 1 && "levelUp".equals(roleParam.getType())) {
                isError = true;
                logResult("uploadUserData", 0, "uploadUserData接口角色升级的角色等级小于1");
            }

            if (!isError) {
                // The success key carries the type, for example "uploadUserData:levelUp", while
                // failure records use the plain method name.
                logResult("uploadUserData:" + roleParam.getType(), 1, "ok");
            }
        }
    }

    @Override
    public boolean exit(Activity activity) {
        // Logged before delegating so the delegate's return value can be passed straight back; the
        // record says "ok" whatever exit returns.
        logResult("exit", 1, "ok");
        return delegate.exit(activity);
    }


    @Override
    public void onLaunchCreate(Activity activity) {
        delegate.onLaunchCreate(activity);
    }

    /**
     * Lifecycle callbacks such as this one forward without logging; only the intent,
     * activity-result and permission callbacks write a record.
     */
    @Override
    public void onStart(Activity activity) {
        delegate.onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        delegate.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        delegate.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        delegate.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        delegate.onDestroy(activity);
    }

    @Override
    public void onLaunchNewIntent(Activity activity, Intent intent) {
        delegate.onLaunchNewIntent(activity, intent);
        logResult("onLaunchNewIntent", 1, "ok");
    }

    @Override
    public void onRestart(Activity activity) {
        delegate.onRestart(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        delegate.onNewIntent(activity, intent);
        logResult("onNewIntent", 1, "ok");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        delegate.onActivityResult(activity, requestCode, resultCode, data);
        logResult("onActivityResult", 1, "ok");
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        delegate.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        logResult("onRequestPermissionsResult", 1, "ok");
    }


    /**
     * Writes {type:{time,state,desc}} as one JSON string, with the time formatted in the device's
     * default time zone. Callers use state 1 for success and 0 for a failed check. A JSONException
     * is printed and nothing is written.
     */
    private void logResult(String type, int state, String desc) {
        try {
            JSONObject value = new JSONObject();
            value.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            value.put("state", state);
            value.put("desc", desc);
            JSONObject object = new JSONObject();
            object.put(type, value);
            LogUtil.writeSswlLog(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }


}
