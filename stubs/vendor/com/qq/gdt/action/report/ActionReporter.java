package com.qq.gdt.action.report;

import com.qq.gdt.action.util.GdtLog;

import org.json.JSONArray;
import org.json.JSONObject;

/** Stand-in for the GDT action SDK's ActionReporter: each outcome is written to the log only. */
public class ActionReporter {

    /** A check failed before sending; actionTime is in seconds. */
    public static void report(JSONArray eventIds, String actionType, JSONObject actionParam, long actionTime,
            String msg) {
        GdtLog.logError("report " + actionType + " at " + actionTime + "s: " + msg + ", eventIds=" + eventIds
                + ", param=" + actionParam);
    }

    /** The service answered. */
    public static void report(JSONArray eventIds, String actionType, JSONObject actionParam, String dataId,
            long startTime, int httpStatusCode, String httpStatusMsg, int responseCode, String traceId,
            String responseMsg) {
        GdtLog.log("report " + actionType + " " + dataId + " in " + (System.currentTimeMillis() - startTime)
                + " ms: http " + httpStatusCode + " " + httpStatusMsg + ", code " + responseCode + " "
                + responseMsg + ", traceId=" + traceId + ", eventIds=" + eventIds + ", param=" + actionParam);
    }

    /** The send failed. */
    public static void report(JSONArray eventIds, String actionType, JSONObject actionParam, String dataId,
            long startTime, String errMsg, String errCode) {
        GdtLog.logError("report " + actionType + " " + dataId + " failed in "
                + (System.currentTimeMillis() - startTime) + " ms: " + errCode + " " + errMsg + ", eventIds="
                + eventIds + ", param=" + actionParam);
    }
}
