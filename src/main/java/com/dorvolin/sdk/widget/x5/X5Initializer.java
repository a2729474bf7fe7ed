package com.dorvolin.sdk.widget.x5;

import android.app.Application;

/**
 * Stand-in for starting the Tencent X5 web engine. The SDK's web views are the system WebView
 * (MyWebView), so no engine is started; the X5 core, a renderer fetched at run time, is not used.
 */
public class X5Initializer {

    /**
     * The body is empty, so calling this any number of times starts nothing.
     */
    public static void init(Application application) {
    }
}
