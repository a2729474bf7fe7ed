/*
 * Static getters for app, device and telephony identifiers and properties; most of them catch
 * failures and fall back to an empty string, "-1" or null instead of throwing. getDeviceId builds
 * a persistent id kept in two places: it reads app-private storage first, then a file on external
 * storage, generates a new id with IdGenerator only when both are empty, and writes the result
 * back to both places on every call. getImsi reads telephony data only when PermissionUtils
 * reports the phone-state permission granted. The MAC lookup tries network interfaces before
 * WifiManager.
 */
package com.dorvolin.sdk.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;

public class DeviceInfo {

    /***
     *
     * 获取应用版本号 code
     */
    public static String getVersionCode(Context cont) {
        PackageManager packmanager = cont.getPackageManager();
        PackageInfo packInfo;
        // Stays -1 if the package lookup fails and is returned as the string "-1".
        int versionCode = -1;
        try {
            packInfo = packmanager.getPackageInfo(cont.getPackageName(), 0);
            versionCode = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode + "";
    }

    /***
     *
     * 获取应用版本号 name
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;

    }

    /** 包名 */
    public static String getPackageName(Context context) {
        String packageName = "";
        try {
            packageName = context.getPackageName();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageName;
    }

    /**
     *  如果手机root了，返回1，否则是0
     * @return
     */
   public static String isRooted(){
       // Reports "1" if either of two su binary paths exists; any exception during the check
       // leaves "0". The result is a string, not a boolean.
       String s = "0";
       try{
           if ((new File("/system/bin/su")).exists() || (new File("/system/xbin/su")).exists()) {
                s = "1";
           }
       }catch(Exception e ){

       }

       return s;
   }

    /**
     * 获取屏幕分辨率
     *
     * @param cont
     * @return
     */
    public static String getScreenResolution(Context cont) {

        DisplayMetrics displaymetrics = cont.getResources().getDisplayMetrics();

        int width = 0;
        int height = 0;
        //获取Display所有
        WindowManager windowManager = (WindowManager) cont.getSystemService(Context.WINDOW_SERVICE);

        // From API 17, getRealMetrics gives the full physical display size; older versions fall
        // back to the app's metrics, which can exclude system decorations.
        if (windowManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            //17
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getRealMetrics(metrics);
            width = metrics.widthPixels;
            height = metrics.heightPixels;
        } else {
            //老版本
            width = displaymetrics.widthPixels;
            height = displaymetrics.heightPixels;
        }

        // Height comes first, so a portrait 1080×2340 screen reads "2340*1080"; the values follow
        // the current orientation.
        return height + "*" + width;
    }

    // 获得手机的应用名
    public static String getAppName(Context context) {
        String appName = "";
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            appName =
                    packageInfo.applicationInfo.loadLabel(packageManager).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }

    // 获取IMSI
    public static String getImsi(Context cont) {
        String IMSI = "";
        // Without the permission this returns "" without ever touching TelephonyManager.
        if (PermissionUtils.isPhoneStateGranted(cont)) {
            try {
                TelephonyManager telManager = (TelephonyManager) cont.getSystemService(Context.TELEPHONY_SERVICE);
                IMSI = telManager.getSubscriberId();
            } catch (Exception e) {
                IMSI = "";
                e.printStackTrace();
            }

            // getSubscriberId can return null, for example with no SIM, so the result is
            // normalised to "".
            if (null == IMSI) {
                IMSI = "";
            }

        }

        return IMSI;
    }

    // 获取Mac地址
    public static String getMacAddress(final Context context) {
        try {
            String ret = null;
            //android 6.0以上
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                ret = getMacFromNetworkInterfaces(context);
                // A null or empty result from the interface scan falls through to the WifiManager
                // path.
                if (!TextUtils.isEmpty(ret)){
                    return ret;
                }
            }
            WifiManager wifiMgr = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            if (wifiInfo == null) {
                return null;
            }
            return wifiInfo.getMacAddress();
        }catch (Throwable e){
            return null;
        }
    }

    private static String getMacFromNetworkInterfaces(final Context context) {
        try {
            for (Enumeration<NetworkInterface> nifs = NetworkInterface.getNetworkInterfaces(); nifs.hasMoreElements(); ) {
                NetworkInterface nif = nifs.nextElement();
                byte[] mac = nif.getHardwareAddress();
                // Interfaces without a hardware address, such as loopback, are skipped.
                if (mac == null || mac.length == 0) continue;

                StringBuilder buf = new StringBuilder();
                // Each byte becomes two uppercase hex digits followed by a colon, and the trailing
                // colon is removed, so bytes 0x0A and 0xFF give "0A:FF".
                for (byte b : mac) buf.append(String.format("%02X:", b));
                if (buf.length() > 0) buf.deleteCharAt(buf.length() - 1);
                String macStr = buf.toString();
                String interfaceName = nif.getName();
                // Only the interface named wlan0 is returned; if none matches, the result is null
                // even when other interfaces have addresses.
                if (interfaceName.equals("wlan0")) {
                    return macStr;
                }
            }
            return null;
        } catch (SocketException e) {
            return null;
        }
    }

    // 获取AndroidId
    public static String getAndroidId(Context cont) {
        String androidId = "";
        try {
            // Any Throwable is only printed, leaving the initial "" as the result.
            androidId = Settings.System.getString(cont
                    .getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return androidId;
    }


    /**
     * 获取IMEI
     *
     * @param context
     * @return String
     */
    public static String getImei(Context context) {
        String imei = "";
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Below Lollipop getDeviceId is used; newer versions call a no-argument getImei found
            // by reflection at runtime. A missing method or a denied permission lands in the catch
            // and yields "".
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                imei = tm.getDeviceId();
            } else {
                Class<?> cls = tm.getClass();
                Method method = cls.getMethod("getImei");
                imei = (String) method.invoke(tm);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Normalises a null IMEI to "".
        return TextUtils.isEmpty(imei) ? "" : imei;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static void logSimInfo(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        int phoneCount = tm.getPhoneCount();
        int activeSubscriptionInfoCount = SubscriptionManager.from(context).getActiveSubscriptionInfoCount();
        List<SubscriptionInfo> subInfoLists = SubscriptionManager.from(context).getActiveSubscriptionInfoList();
        if (subInfoLists == null) return;

        for (SubscriptionInfo subInfo : subInfoLists) {
            LogUtils.d("sim卡槽位置：" + subInfo.getSimSlotIndex());

            try {
                // Looks up getImei(int) by reflection for each active slot; reflection failures
                // are printed and the loop moves on to the next slot.
                Method method = tm.getClass().getMethod("getImei", int.class);
                String imei_new = (String) method.invoke(tm, subInfo.getSimSlotIndex());
                LogUtils.d("sim卡imei：" + imei_new);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e1) {
                e1.printStackTrace();
            } catch (InvocationTargetException e2) {
                e2.printStackTrace();
            }
        }

        LogUtils.d("卡槽数量：" + phoneCount);
        LogUtils.d("当前SIM卡数量：" + activeSubscriptionInfoCount);
    }

    /**
     * 读取已保存的设备id，没有则生成新的，并备份
     *
     * @param context
     * @return
     */
    public synchronized static String getDeviceId(Context context) {
        // synchronized on the class so that two threads in this process cannot each generate and
        // save a different new id.
        String deviceid = readStoredDeviceId(context);


        if (TextUtils.isEmpty(deviceid)) {
            deviceid = IdGenerator.generateDeviceId();
        }

        //备份deviceid
        saveDeviceId(context, deviceid);

        return deviceid;
    }

    /**
     * 本机是否没有储存账号
     *
     * @param context
     * @return
     */
    public static boolean isStoredDataEmpty(Context context) {
        // True when AccountStore holds no accounts.
        return AccountStore.getAccounts(context).size() == 0;
    }

    private static String readStoredDeviceId(Context context) {
        //读取
        String filename = HashUtils.md5String("min77_sdk_deviceId");
        String SD_PATH = "Android" + File.separator + "min77" + File.separator + context.getPackageName()
                + File.separator + filename;
        //读取本地存储
        String deviceid = FileStorage.readFile(context, filename);
        if (TextUtils.isEmpty(deviceid)) {
            //读取sdcard
            deviceid = SdCardFileUtils.readSdCardFile(context, SD_PATH);
        }
        return deviceid;
    }

    private static void saveDeviceId(Context context, String deviceid) {
        //保存
        String filename = HashUtils.md5String("min77_sdk_deviceId");
        String SD_PATH = "Android" + File.separator + "min77" + File.separator + context.getPackageName()
                + File.separator + filename;
        //保存本地存储
        FileStorage.writeFile(context, filename, deviceid);
        //保存sdcard
        SdCardFileUtils.writeSdCardFile(context, SD_PATH, deviceid);
    }

    /**
     * 得到手机系统号
     *
     * @return
     */
    public static String getOsVersion() {
        String version = "";
        try {
            version = android.os.Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    public static String getModel() {
        String model = "";
        try {
            model = Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    public static String getBrand() {
        String brand = "";
        try {
            brand = Build.BRAND;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return brand;
    }

}
