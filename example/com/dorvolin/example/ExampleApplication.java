package com.dorvolin.example;

import android.app.Application;

import com.dorvolin.template.SSWLSdkApi;

/**
 * The example game's Application: the SDK starts with the game's process.
 */
public class ExampleApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs once per process, before any activity is created.
        SSWLSdkApi.getInstance().initApplication(this);
    }
}
