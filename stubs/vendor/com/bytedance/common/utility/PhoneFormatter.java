package com.bytedance.common.utility;

import android.telephony.PhoneNumberUtils;

/**
 * Stand-in for the ByteDance utility library's PhoneFormatter: Android's formatting for China, or
 * the input as is.
 */
public class PhoneFormatter {
    public static String format(String number) {
        String formatted = PhoneNumberUtils.formatNumber(number, "CN");
        return formatted != null ? formatted : number;
    }
}
