/*
 * Sends named analytics events to TeaAgent under the "event_v3" category, tagging every payload
 * with "_event_v3" set to 1; an empty event name is dropped without sending.
 */
package com.ss.android.common.lib;

import android.os.Bundle;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.common.applog.TeaAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class AppLogNewUtils {

    /**
     * 新版本applog上报
     */
    public static void onEventV3(String event, JSONObject args) {
        if (StringUtils.isEmpty(event)) {
            return;
        }

        // A null payload is replaced so the tag can still be added; a non-null payload is the
        // caller's own object and gets the tag written into it.
        if (args == null) {
            args = new JSONObject();
        }
        try {
            args.put("_event_v3", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        TeaAgent.onEvent(null, "event_v3", event, null, 0, 0, args);
    }

    public static void onEventV3Bundle(String event, Bundle bundle) {
        if (StringUtils.isEmpty(event)) {
            return;
        }
        JSONObject jo = new JSONObject();
        try {
            jo.put("_event_v3", 1);
            if (bundle != null) {
                // Bundle values are copied as they are; if a put throws, the event is still sent
                // with the keys copied before the failure.
                for (String key : bundle.keySet()) {
                    jo.put(key, bundle.get(key));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        TeaAgent.onEvent(null, "event_v3", event, null, 0, 0, jo);
    }
}
