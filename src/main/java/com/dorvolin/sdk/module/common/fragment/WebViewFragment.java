/*
 * Shows a web page in MyWebView, full screen, with an optional title bar and optional JavaScript
 * bridge. initData reads the URL and display options from the arguments, and initViews applies
 * them, so initData has to run before initViews for them to take effect. initListeners routes page
 * callbacks to the progress bar, title and failure view, and then loads the URL. A page URL
 * containing "/result/" closes a PayActivity host.
 */
package com.dorvolin.sdk.module.common.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvolin.sdk.base.view.BaseFragment;
import com.dorvolin.sdk.callback2.X5WebViewListener;
import com.dorvolin.sdk.jsbridge.JsBridge;
import com.dorvolin.sdk.module.pay.activity.PayActivity;
import com.dorvolin.sdk.utils.LogUtils;
import com.dorvolin.sdk.utils.ResourceUtils;
import com.dorvolin.sdk.widget.x5.MyWebView;

/**
 * H5展示界面
 */

public class WebViewFragment extends BaseFragment {
    /**
     * Argument keys read by initData.
     */
    public static String KEY_URL = "url";
    public static String KEY_SHOW_TOP = "show_top";
    public static String KEY_TITLE_BG_COLOR = "title_bg_color";
    public static String KEY_TITLE_TEXT_COLOR = "title_text_color";
    public static String KEY_JS_INTERACTION = "js_interaction";

    private RelativeLayout rlTop;
    private TextView tvTitle;
    private ImageView ivClose;
    private ProgressBar progressBar;
    private MyWebView webView;
    private LinearLayout llFailure;

    private String mUrl;
    //自定义
    private boolean showTop = true;
    /**
     * A value of 0, which is also what a missing key gives, leaves the layout's own color.
     */
    private int titleBgColor;
    private int titleTextColor;
    private String jsInteractionName;

    @Override
    protected int getLayoutId() {
        return ResourceUtils.getLayoutId(getContext(), "com_dorvolin_fragment_webview");
    }

    @Override
    protected void initViews() {
        // The root view is forced to match its parent in both directions.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mView.setLayoutParams(params);
        tvTitle = findView("tv_title");
        ivClose = findView("iv_close");
        progressBar = findView("pb");
        webView = findView("wv");
        llFailure = findView("ll_failure");
        rlTop = findView("rl_top");

        if(titleBgColor != 0) {
            rlTop.setBackgroundColor(titleBgColor);
        }
        if(titleTextColor != 0) {
            tvTitle.setTextColor(titleTextColor);
        }
        if(showTop) {
            rlTop.setVisibility(View.VISIBLE);
        }else {
            rlTop.setVisibility(View.GONE);
        }

        // The bridge is added only when a non-empty name is given; the cast needs the context to
        // be an Activity.
        if(!TextUtils.isEmpty(jsInteractionName)) {
            JsBridge jsBridge = new JsBridge((Activity) getContext());
            webView.addJavascriptInterface(jsBridge, jsInteractionName);
        }
    }

    @Override
    protected void initData() {
        try {
            // With no arguments getArguments returns null and the call throws; the catch then
            // leaves mUrl null and the other fields at their defaults.
            Bundle bundle = getArguments();
            mUrl = bundle.getString(KEY_URL);
            // The title bar shows unless the caller passes false explicitly.
            showTop = bundle.getBoolean(KEY_SHOW_TOP, true);
            titleBgColor = bundle.getInt(KEY_TITLE_BG_COLOR);
            titleTextColor = bundle.getInt(KEY_TITLE_TEXT_COLOR);
            jsInteractionName = bundle.getString(KEY_JS_INTERACTION);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListeners() {
        ivClose.setOnClickListener(this);
        llFailure.setOnClickListener(this);
        webView.setCallback(new X5WebViewListener() {
            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                LogUtils.logInfo("加载失败");
                // The failure view stays visible until the user taps it to retry.
                llFailure.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                progressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                tvTitle.setText(title);
            }
        });
        LogUtils.logInfo("webview : "+mUrl );
        webView.setResultResolve(new MyWebView.ResultCallback() {
            @Override
            public void onResult(String url) {
                // For example, ".../pay/result/ok" finishes a PayActivity host, while the same URL
                // under another activity is ignored.
                if (!TextUtils.isEmpty(url) && url.contains("/result/")
                        && getActivity() != null && getActivity() instanceof PayActivity) {
                    getActivity().finish();
                }
            }
        });
        // Loading starts only after the callbacks are set, so the first start and progress events
        // reach them.
        webView.loadUrl(mUrl);
    }

    @Override
    public String getPageName() {
        return "H5页面";
    }

    @Override
    public void onClick(View v) {
        if(v == ivClose) {
            goBack();
        }else if(v == llFailure) {
            // The failure view is hidden right after reload; a new error shows it again through
            // onReceivedError.
            webView.reload();
            llFailure.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.logError("=====> onDestroyView");

    }
}
