/*
 * Lets a caller be notified through onFinished when a loading step completes.
 */
package com.dorvolin.template.dex;

public interface DexLoadCallback {
    void onFinished();
}
