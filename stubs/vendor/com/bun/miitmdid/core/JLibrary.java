package com.bun.miitmdid.core;

import android.content.Context;

/** Stand-in for the MSA OAID SDK's JLibrary: there is no native MSA library here to load. */
public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
