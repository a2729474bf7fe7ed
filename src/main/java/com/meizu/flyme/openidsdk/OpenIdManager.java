/*
 * Keeps one OpenId record per id kind, named udid, oaid, aaid and vaid, along with a
 * tracking-limited flag and a broadcast receiver field. The instance accessor, lookup, init,
 * support check, query and cursor parsing are all native.
 */
package com.meizu.flyme.openidsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.database.Cursor;

public class OpenIdManager {
    public static boolean enabled = false;
    /**
     * volatile, so a reference written by one thread is seen fully by other threads reading the
     * shared instance.
     */
    public static volatile OpenIdManager instance = null;
    public Boolean trackingLimited;
    public BroadcastReceiver receiver;
    public OpenId udidInfo = new OpenId("udid");
    public OpenId oaidInfo = new OpenId("oaid");
    public OpenId aaidInfo;
    public OpenId vaidInfo = new OpenId("vaid");

    public OpenIdManager() {
        aaidInfo = new OpenId("aaid");
    }

    public static final native OpenIdManager getInstance();

    public native OpenId findOpenId(String idName);

    public final synchronized native void init(Context context);

    public final native boolean isSupported(Context context, boolean receiverCompatibility);

    public final native String queryIdFrom(Context context, OpenId openId);

    public native static ValueData readValueData(Cursor cursor);

    public native static void setLogTag(String logTag);
}
