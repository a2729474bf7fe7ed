package com.qq.gdt.action.report;

import com.qq.gdt.action.ActionData;

/**
 * Stand-in for the GDT action SDK's ActionSender. Tencent's ad-tracking service cannot be reached
 * here, so nothing is sent over the network: every send answers at once, on the calling thread,
 * with exactly one onError("-1", "no ad service here").
 */
public class ActionSender {

    /** @param extra not used by the stand-in (callers pass null). */
    public static void send(ActionData data, Object extra, SendCallback callback) {
        callback.onError("-1", "no ad service here");
    }

    public interface SendCallback {
        void onResponse(int httpStatusCode, String httpStatusMsg, int responseCode, String responseMsg,
                String traceId);

        void onError(String errCode, String errMsg);
    }
}
