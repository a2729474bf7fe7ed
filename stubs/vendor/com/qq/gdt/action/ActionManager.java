package com.qq.gdt.action;

import android.content.Context;
import android.text.TextUtils;

import com.qq.gdt.action.util.GdtLog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the GDT action SDK's ActionManager (Tencent's ad-tracking service cannot be reached
 * here). It remembers init: isInitialized is true once init got a context and a non-empty app id and
 * secret key; a failed init leaves the earlier state as it was.
 */
public class ActionManager {
    private static final ActionManager instance = new ActionManager();

    private volatile Context context;
    private volatile boolean initialized;

    public static ActionManager getInstance() {
        return instance;
    }

    /**
     * @param callback a GDTAction.ActionCallback, typed Object so the stand-ins compile apart from the
     *                 tree; the project passes null, and the stand-in does not answer it.
     */
    public synchronized void init(Context context, String appId, String secretKey, Object callback) {
        if (context == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(secretKey)) {
            GdtLog.warn("init failed: context, appId or secretKey is empty");
            return;
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        initialized = true;
        GdtLog.log("init ok, appId=" + appId);
    }

    public boolean isInitialized() {
        return initialized;
    }

    public Context getContext() {
        return context;
    }

    /** Nothing is sent: there is no ad service here. */
    public void reportAction(boolean immediately, JSONObject actionParam, JSONArray eventIds) {
        GdtLog.logError("reportAction not sent, no ad service here; eventIds=" + eventIds);
    }
}
