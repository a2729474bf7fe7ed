package com.dorvolin.sdk.jsbridge;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * 提供给网页调用的本地方法（支付页注入名为 "Android"，其他网页为 "bridge"）
 */
public class JsBridge {

    private final Activity activity;

    public JsBridge(Activity activity) {
        this.activity = activity;
    }

    /**
     * 关闭当前页面；支付页关闭后由 PayActivity 上报支付结果并查询订单
     */
    @JavascriptInterface
    public void closePage() {
        // With a null activity the call does nothing. JavascriptInterface methods run on a WebView
        // background thread, so finish is posted to the UI thread.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            });
        }
    }
}
