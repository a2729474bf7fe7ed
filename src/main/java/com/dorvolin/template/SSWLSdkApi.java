/*
 * Declares the SDK's abstract entry point: application setup, activity init with a callback,
 * login, pay, logout, role data upload and exit, plus the lifecycle methods from ILifecycle.
 * getInstance lazily builds one shared object, an SSWLSdkApiImpl wrapped in LoggingSdkApi, so
 * every caller goes through that wrapper.
 */
package com.dorvolin.template;

import android.app.Activity;
import android.app.Application;

import com.dorvolin.template.bean.PayParam;
import com.dorvolin.template.bean.RoleParam;
import com.dorvolin.template.callback.ISSWLCallback;
import com.dorvolin.template.lifecycle.ILifecycle;

public abstract class SSWLSdkApi implements ILifecycle {
    private static SSWLSdkApi instance;

    protected SSWLSdkApi() {
    }

    public static SSWLSdkApi getInstance() {
        // The second null check inside the lock keeps two racing threads from building two
        // wrappers.
        if (null == instance) {
            synchronized (SSWLSdkApi.class) {
                if (null == instance) {
                    instance = new LoggingSdkApi(new SSWLSdkApiImpl());
                }
            }
        }

        return instance;
    }


    public abstract void initApplication(Application application);

    public abstract void attachBaseContext(Application application);

    public abstract void init(Activity activity, final ISSWLCallback callback);

    public abstract void login(Activity activity);

    public abstract void pay(Activity activity, PayParam payParam);

    public abstract void logout(Activity activity);

    public abstract void uploadUserData(Activity activity, RoleParam roleParam);

    public abstract boolean exit(Activity activity);
}
