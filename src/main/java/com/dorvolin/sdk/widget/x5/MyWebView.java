/*
 * Wraps the platform WebView with the SDK's page handling: a JavaScript bridge, fixed settings,
 * URL routing for payment apps and result pages, an optional loading spinner, and forwarding of
 * page events to an X5WebViewListener. Every constructor configures the settings, which also
 * installs the chrome client, and then the WebViewClient. Only the (Context, listener) constructor
 * sets the listener; the others need setCallback. shouldOverrideUrlLoading decides whether a URL
 * leaves the app, goes to the result callback or loads in place. clearAndDestroy ends the
 * instance's use.
 */
package com.dorvolin.sdk.widget.x5;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorvolin.sdk.jsbridge.JsBridge;
import com.dorvolin.sdk.callback2.X5WebViewListener;
import com.dorvolin.sdk.utils.LogUtils;
import com.dorvolin.sdk.widget.dialog.LoadingDialog;

public class MyWebView extends WebView {

    /**
     * When true, onPageStarted shows a LoadingDialog that onPageFinished or an SSL error
     * dismisses. It is false by default.
     */
    private boolean showLoading;
    private LoadingDialog loadingDialog;
    /**
     * Set from onReceivedTitle or setTitle, and returned by getTitle in place of the WebView's own
     * title.
     */
    private String pageTitle;

    /**
     * Receives URLs containing /result/ instead of having them loaded.
     */
    private ResultCallback resultResolve;

    protected static boolean ignoreSslErrors = false;

    private X5WebViewListener callback;

    public MyWebView(Context context, X5WebViewListener callback) {
        super(context);
        this.callback = callback;
        setupWebSettings();
        setupWebViewClient();
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupWebSettings();
        setupWebViewClient();
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupWebSettings();
        setupWebViewClient();
    }

    public void setCallback(X5WebViewListener callback) {
        this.callback = callback;
    }


    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }

    private void setupWebSettings() {

        // 对话框中的 WebView 的 Context 是包装过的 Activity，需逐层取出
        Context context = getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // The bridge receives the Activity found, or null when the chain ends at a context that is
        // not a wrapper. Page scripts reach it under the name bridge.
        addJavascriptInterface(new JsBridge(context instanceof Activity ? (Activity) context : null), "bridge");

        WebSettings mWebSettings = this.getSettings();
        mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setSupportZoom(false);
        mWebSettings.setSaveFormData(false);// 保存表单数据
        mWebSettings.setSavePassword(false);// 保存密码
        mWebSettings.setAllowFileAccess(false);
        mWebSettings.setTextSize(WebSettings.TextSize.NORMAL);
        mWebSettings.setSupportMultipleWindows(true);
        // Raises the minimum font size by 8 over the current value, e.g. 8 becomes 16.
        mWebSettings.setMinimumFontSize(mWebSettings.getMinimumFontSize() + 8);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setDomStorageEnabled(true);
        this.setVerticalScrollbarOverlay(true);

        // The chrome client is installed here, so every constructor gets it through
        // setupWebSettings.
        setupChromeClient();
    }

    /**
     * 禁用缓存，每次都从网络加载
     */
    public void disableAppCache() {
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    private void setupWebViewClient() {
        setWebViewClient(new WebViewClient() {

            /**
             * 加载地址
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.i("webview url = " + url);

                // 支付宝支付
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    } catch (Exception e) {
                        new AlertDialog.Builder(getContext())
                            .setMessage("未检测到支付宝客户端，请安装后重试。")
                            .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                    getContext().startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                }
                            }).setNegativeButton("取消", null).show();
                    }
                    return true;
                }
                else if (url.startsWith("weixin:")) {
                    try {
                        getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    } catch (Exception e) {
                        new AlertDialog.Builder(getContext())
                            .setMessage("未检测到微信客户端，请安装后重试。")
                            .setNegativeButton("确定", null).show();
                    }
                    return true;
                }
                else if (url.contains("/result/")) {
                    if (null != resultResolve) {
                        resultResolve.onResult(url);
                    }
                }
                else if (url.contains("wx.tenpay.com") || url.contains(".apk")) {
                    LogUtils.i("外部浏览器：" + url);
                    return super.shouldOverrideUrlLoading(view, url);
                }
                else {
                    // Other URLs are loaded into this view explicitly and true is returned, so
                    // this navigation stays inside the WebView.
                    view.loadUrl(url);
                }
                return true;
            }

            /**
             * 页面开始加载
             */
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (callback != null) {
                    callback.onPageStarted(view, url, favicon);
                }
                // 重定向时上一个加载框仍在显示，沿用它，页面加载完毕时关闭
                if (showLoading && (loadingDialog == null || !loadingDialog.isShowing())) {
                    LoadingDialog.Builder builder = new LoadingDialog.Builder(getContext());
                    loadingDialog = builder.build();
                    loadingDialog.show();
                }
            }

            /**
             * 页面加载完毕
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (callback != null) {
                    callback.onPageFinished(view, url);
                }
            }

            // Uses the older error callback that carries an int code. Only the listener is
            // informed; the loading dialog is not touched here.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (callback != null) {
                    callback.onReceivedError(view, errorCode, description, failingUrl);
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
                // Closes the spinner shown in onPageStarted, because the load is cancelled just
                // below.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // never load a page whose certificate failed validation
                handler.cancel();
            }
        });
    }

    private void setupChromeClient() {
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                pageTitle = title;
                LogUtils.i("webview title = " + title);
                if (callback != null) {
                    callback.onReceivedTitle(view, title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (callback != null) {
                    callback.onProgressChanged(view, newProgress);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }


    /**
     * Returns pageTitle, which is null until a title is received or set.
     */
    @Override
    public String getTitle() {
        return pageTitle;
    }

    public void setTitle(String title) {
        this.pageTitle = title;
    }


    public ResultCallback getResultResolve() {
        return resultResolve;
    }

    public void setResultResolve(ResultCallback resultResolve) {
        this.resultResolve = resultResolve;
    }

    public interface ResultCallback {
        void onResult(String url);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back navigates the page history first. Only when no history is left does the key reach
        // the default handling, so the host can close.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (canGoBack()) {
                goBack();
                return true; // 已处理
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Tear-down runs in this order: history and cache are cleared, the view loads about:blank to
     * drop the current page, timers are paused, loading is stopped, and destroy() releases the
     * view. pauseTimers applies to every WebView in the process, and the instance must not be used
     * afterwards.
     */
    public void clearAndDestroy() {
        clearHistory();
        clearCache(true);
        loadUrl("about:blank");
        pauseTimers();
        stopLoading();
        destroy();
    }

}
