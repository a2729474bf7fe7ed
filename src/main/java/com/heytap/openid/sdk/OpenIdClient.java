/*
 * Client-side state for a bound service: the IOpenId interface, id and token fields, and a lock
 * object. One instance lives in a holder class that the JVM initializes on first access, and the
 * private constructor blocks other instances. Fetching, binding and the connection callbacks are
 * native.
 */
package com.heytap.openid.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.heytap.openid.IOpenId;

public class OpenIdClient {

    public IOpenId openIdService = null;
    public String openId = null;
    public String token = null;
    public final Object lock = new Object();

    private static class SingletonHolder {
        public static final OpenIdClient INSTANCE = new OpenIdClient();
    }

    private OpenIdClient() {
    }

    /**
     * synchronized makes concurrent fetchOpenId calls on the shared instance run one at a time.
     */
    public synchronized native String fetchOpenId(Context context, String packageName);

    public final native String fetchSsoId(Context context, String packageName);

    public native boolean bindService(Context context);

    public ServiceConnection connection = new ServiceConnection() {

        public native void onServiceConnected(ComponentName name, IBinder service);

        public native void onServiceDisconnected(ComponentName name);
    };
}
