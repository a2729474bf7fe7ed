package com.meizu.flyme.openidsdk;

/** Stand-in for the MSA SDK's Meizu ValueData, used only as a return type. */
public class ValueData {
}
