/*
 * Shows a push notification's target page in an in-app web view, or sends the user to the app's
 * launch activity when the notification has no "url" extra. onCreate inflates the layout and binds
 * the views. It also installs web-view callbacks that drive the progress bar, title and failure
 * panel. onSysNoticeOpened reads the URL from the notification extras. The close button steps back
 * through web history before leaving. Leaving through goToGame starts the launch activity first
 * whenever this screen is the only one in its task.
 */
package com.dorvolin.sdk.alipush;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.webkit.WebView;

import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.dorvolin.sdk.callback2.X5WebViewListener;
import com.dorvolin.sdk.utils.LauncherUtil;
import com.dorvolin.sdk.utils.LogUtils;
import com.dorvolin.sdk.utils.ResourceUtils;
import com.dorvolin.sdk.widget.x5.MyWebView;

import java.util.HashMap;
import java.util.Map;

public class PopupActivity extends AndroidPopupActivity implements View.OnClickListener {

    private ImageView ivClose;
    private ProgressBar progressBar;
    private TextView tvTitle;
    private MyWebView webView;
    private LinearLayout llFailure;
    private RelativeLayout rlTop;

    private Map<String, String> map = new HashMap<String, String>();
    private String mUrl;
    private String tag = "";

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout is looked up by its resource name through ResourceUtils instead of a
        // generated R constant, like every view in findView.
        setContentView(ResourceUtils.getLayoutId(this, "com_dorvolin_fragment_webview"));
        initViews();
        initListeners();
    }

    /**
     * 接受点击通知的回调方法
     *
     * @param title 推送的标题
     * @param summary 推送的内容
     * @param extraMap 额外参数
     */
    @Override
    protected void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap) {
        // A missing "url" key gives null, and TextUtils.isEmpty treats null the same as an empty
        // string, so both cases go to the launch activity.
        mUrl = extraMap.get("url");
        Log.d("dev42", "Receive XiaoMi notification, title: " + title + ", content: " + summary
                + ", extraMap: " + extraMap);

        // 没有URL 启动外部main
        if(TextUtils.isEmpty(mUrl)) {
            Intent in = new Intent();
            // An explicit intent to the launch activity, whose class name LauncherUtil resolves
            // for this package; finish then removes this screen so back does not return to it.
            in.setComponent(new ComponentName(getPackageName(), LauncherUtil.getLaunchActivityName(this, getPackageName())));
            startActivity(in);
            finish();
        }
    }

    protected void initViews() {
        tvTitle = (TextView) findView("tv_title");
        ivClose = (ImageView) findView("iv_close");
        progressBar = (ProgressBar) findView("pb");
        webView = (MyWebView) findView("wv");
        llFailure = (LinearLayout) findView("ll_failure");
        rlTop = (RelativeLayout) findView("rl_top");
    }

    protected void initListeners() {
        ivClose.setOnClickListener(this);
        llFailure.setOnClickListener(this);

        // These callbacks keep the header in step with loading: the bar appears on page start,
        // follows the 0–100 progress value, and hides on finish. Any load error shows the failure
        // panel, which stays until it is tapped.
        webView.setCallback(new X5WebViewListener() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                LogUtils.i("加载失败");
                llFailure.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                tvTitle.setText(title);
            }
        });
        LogUtils.i("webview : " + mUrl);
        webView.loadUrl(mUrl);
    }

    @Override
    public void onClick(View view) {
        // Close works as a back step: after following one link, the first tap returns to the
        // previous page, and only a tap with no history left exits.
        if (view == ivClose) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                goToGame();
            }
        } else if (view == llFailure) {
            // Tapping the failure panel reloads the same page and hides the panel; a new error
            // shows it again through onReceivedError.
            webView.reload();
            llFailure.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        goToGame();
        super.onBackPressed();
    }

    private void goToGame() {
        try {
            // isTaskRoot is true when nothing sits below this activity in its task, as when it is
            // opened straight from a notification. The launch activity is then started before
            // finishing. Otherwise finish alone uncovers the screen beneath.
            if(isTaskRoot()) {
                // Task 非叠加状态  启动main 再finish
                Intent in = new Intent();
                in.setComponent(new ComponentName(getPackageName(), LauncherUtil.getLaunchActivityName(this, getPackageName())));
                startActivity(in);
                finish();
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves the id from the view's resource name and returns the result uncast; each caller
     * casts it to the widget type it expects.
     */
    public View findView(String name) {
        return findViewById(ResourceUtils.getViewId(this, name));
    }
}
