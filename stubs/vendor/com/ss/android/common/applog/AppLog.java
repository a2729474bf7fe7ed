package com.ss.android.common.applog;

import java.util.HashMap;

/**
 * Stand-in for the ByteDance AppLog SDK's AppLog. Header values are kept in memory only (nothing is
 * sent); the current total amount is the last "total_currency_amount" put into the header, 0 before.
 */
public class AppLog {
    private static final HashMap<String, Object> header = new HashMap<String, Object>();

    public static synchronized int getCurrentTotalAmount() {
        Object total = header.get("total_currency_amount");
        return total instanceof Number ? ((Number) total).intValue() : 0;
    }

    public static synchronized void setHeaderInfo(HashMap<String, Object> info) {
        if (info != null) {
            header.putAll(info);
        }
    }
}
