package com.qq.gdt.action.util;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/** Stand-in for the GDT action SDK's validator, knowing the action types this SDK reports. */
public class ActionValidator {
    private static final Set<String> TYPES =
            new HashSet<String>(Arrays.asList("START_APP", "REGISTER", "PURCHASE"));

    public static boolean isValidActionType(String actionType) {
        return TYPES.contains(actionType);
    }

    /** No param is valid; otherwise every value must be a string, number or boolean. */
    public static boolean isValidActionParam(JSONObject actionParam) {
        if (actionParam == null) {
            return true;
        }
        for (Iterator<String> keys = actionParam.keys(); keys.hasNext(); ) {
            Object value = actionParam.opt(keys.next());
            if (!(value instanceof String || value instanceof Number || value instanceof Boolean)) {
                return false;
            }
        }
        return true;
    }

    /** Nothing to prepare: the stand-in keeps no per-type state. */
    public static void prepareActionType(String actionType) {
    }

    /**
     * False for every type, so GDTAction takes its "直接发送" branch and sends through ActionSender;
     * the stand-in has no session logic that would need ActionManager's route.
     */
    public static boolean isDirectReport(String actionType) {
        return false;
    }
}
