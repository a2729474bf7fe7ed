package com.qq.gdt.action;

import org.json.JSONObject;

import java.util.UUID;

/** Stand-in for the GDT action SDK's ActionData: one action with its own id. */
public class ActionData {
    private final String id = UUID.randomUUID().toString().replace("-", "");
    final String actionType;
    final JSONObject actionParam;

    public ActionData(String actionType, JSONObject actionParam) {
        this.actionType = actionType;
        this.actionParam = actionParam;
    }

    public String getId() {
        return id;
    }
}
