package com.qq.gdt.action.util;

/** Stand-in for the GDT action SDK's type mapper. */
public class ActionTypeMapper {

    /** The stand-in has no session state, so a type is sent under its own name. */
    public static String map(String actionType) {
        return actionType;
    }
}
