/*
 * Static debug and initialization flags, both starting false, plus a native method that takes a
 * Context and returns a Context.
 */
package com.heytap.openid.sdk;

import android.content.Context;

public class OpenIdSdk{

    public static boolean debugEnabled = false;
    public static boolean initialized = false;

    public static native Context wrapContext(Context context);
}
