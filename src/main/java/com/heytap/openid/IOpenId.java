/*
 * Binder interface whose Stub.asInterface and proxy methods are declared native. The proxy's
 * queryOpenId call, taking an SSO id, package name and token, runs in native code, and so does
 * asBinder.
 */
package com.heytap.openid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IOpenId extends IInterface {

    abstract class Stub extends Binder implements IOpenId {

        public static native IOpenId asInterface(IBinder obj);

        private static class Proxy implements IOpenId {

            public native String queryOpenId(String loginSsoId, String packageName, String loginToken);

            public native IBinder asBinder();

            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }
        }
    }

}
