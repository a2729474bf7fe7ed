/*
 * Binder interface exposing an id string and a tracking-limited flag. Its nested Proxy keeps the
 * remote binder and implements all three interface methods as native methods.
 */
package com.huawei.android.hms.pps.binder;

import android.os.IBinder;
import android.os.IInterface;

public interface IdService extends IInterface {

    abstract class IdServiceImpls {

        public static final class Proxy implements IdService {

            public final native String getOpenId();

            public final native boolean isTrackingLimited();

            public final native IBinder asBinder();

            private IBinder remote;

            public Proxy(IBinder proxyBinder) {
                this.remote = proxyBinder;
            }
        }
    }

    public String getOpenId();

    public boolean isTrackingLimited();
}
