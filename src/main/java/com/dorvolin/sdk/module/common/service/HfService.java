/*
 * Service that accepts no binding: onBind returns null and nothing else is overridden.
 */
package com.dorvolin.sdk.module.common.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HfService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
