/*
 * Returns one ICCID per active subscription on API 22 and above, or on older systems the single
 * SIM serial number from TelephonyManager.
 */
package com.ss.android.common.sim.telephony;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.util.List;

public class IccIdReader {

    @SuppressLint("HardwareIds")
    public static String[] getIccIds(Context context) {

        String[] iccIds = null;

        // A null context yields null before any system service is touched.
        if (context == null) {
            return null;
        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                SubscriptionManager subscriptionManager = SubscriptionManager.from(context);
                List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
                // With no active subscriptions, or a null list, the result is null rather than an
                // empty array.
                if (subscriptionInfoList == null || subscriptionInfoList.isEmpty()) {
                    return null;
                }

                // Array slots follow the order of the subscription list.
                iccIds = new String[subscriptionInfoList.size()];
                for (int i = 0; i < subscriptionInfoList.size(); i++) {
                    iccIds[i] = subscriptionInfoList.get(i).getIccId();
                }
            } else {
                // The array is returned even if reading the serial number fails
                iccIds = new String[1];
                TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                iccIds[0] = telMgr.getSimSerialNumber();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return iccIds;
    }

}
