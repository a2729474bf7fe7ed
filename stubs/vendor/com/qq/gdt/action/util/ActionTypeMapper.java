package com.qq.gdt.action.util;

import android.util.Base64;

/** Stand-in for the GDT action SDK's type mapper and Base64 helper. */
public class ActionTypeMapper {

    /** The stand-in has no session state, so a type is sent under its own name. */
    public static String map(String actionType) {
        return actionType;
    }

    /** Base64 on one line. */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** Base64; line breaks in the input are skipped. */
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
