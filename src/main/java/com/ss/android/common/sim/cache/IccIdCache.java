/*
 * Serves ICCIDs from IccIdReader through a static array shared by every instance, so the device is
 * read once and later calls reuse that result.
 */
package com.ss.android.common.sim.cache;

import android.content.Context;

import com.ss.android.common.sim.telephony.IccIdReader;

public class IccIdCache implements IccIdProvider {

    private static String[] cachedIccIds;

    private final Context appContext;

    /**
     * The application context is kept so the cache does not hold on to a shorter-lived context.
     */
    IccIdCache(Context context) {
        appContext = context.getApplicationContext();
    }

    @Override
    public String[] getIccIds() {
        String[] iccIds = null;

        // An empty cached array counts as not cached, so a device with no readable ICCIDs is read
        // again on each call.
        if (cachedIccIds != null && cachedIccIds.length > 0) {
            iccIds = cachedIccIds;
        } else {
            try {
                iccIds = IccIdReader.getIccIds(appContext);
                // A null result is stored as an empty array.
                if (iccIds == null) {
                    iccIds = new String[0];
                }
                cachedIccIds = iccIds;
            } catch (Exception e) {
                e.printStackTrace();
                iccIds = null;
            }
        }

        return iccIds;
    }

}
