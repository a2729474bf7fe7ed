package com.bun.miitmdid.core;

import android.content.Context;

/**
 * Stand-in for the MSA OAID SDK's MdidSdkHelper. No device here has an OAID provider, so InitSdk
 * answers "device not supported" (1008612) at once and never calls the listener; the caller handles
 * that code as its one and only answer.
 */
public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        return 1008612;
    }
}
