package com.ss.android.common.sim.cache;

/** Stand-in for the ByteDance AppLog SDK's IccIdProvider. */
public interface IccIdProvider {
    String[] getIccIds();
}
