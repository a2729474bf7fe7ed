package com.dorvolin.sdk.callback2;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * 网页加载回调，由 MyWebView 转发页面开始、结束、出错、进度与标题。
 */
public interface X5WebViewListener {

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    /**
     * newProgress is the page load progress, from 0 to 100, as WebChromeClient reports it.
     */
    void onProgressChanged(WebView view, int newProgress);

    void onReceivedTitle(WebView view, String title);
}
