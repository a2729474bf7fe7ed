/*
 * Opens the H5 payment page in a WebViewFragment, built from the payment fields passed in the
 * launching Intent. While the page is in front, TalkingDataAnalytics records its time. The order
 * number from the Intent is kept so that, when the activity is destroyed, a PayResult carrying it
 * is sent to the SDK-wide callback if one is registered, whatever happened in the page.
 */
package com.dorvolin.sdk.module.pay.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dorvolin.sdk.base.view.BaseActivity;
import com.dorvolin.sdk.callback2.CallbackHolder;
import com.dorvolin.sdk.platform.model.PayResult;
import com.dorvolin.sdk.module.common.fragment.WebViewFragment;
import com.dorvolin.sdk.net.request.PayWebRequest;
import com.dorvolin.sdk.thirdparty.TalkingDataAnalytics;
import com.dorvolin.sdk.utils.LogUtils;
import com.dorvolin.sdk.utils.ResourceUtils;

public class PayActivity extends BaseActivity {

    /**
     * Read from the order_sn extra; it is null if the launcher did not set it, and then the
     * destroy-time PayResult carries null.
     */
    private String mOrderSn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPayWebView();
    }

    public void showPayWebView() {

        Intent intent = getIntent();

        String game_role_id = intent.getStringExtra("game_role_id");
        String game_role_name = intent.getStringExtra("game_role_name");
        String game_role_level = intent.getStringExtra("game_role_level");
        String cp_trade_sn = intent.getStringExtra("cp_trade_sn");
        String money = intent.getStringExtra("money");
        String extinfo = intent.getStringExtra("extinfo");
        String goods_id = intent.getStringExtra("goods_id");
        String goods_name = intent.getStringExtra("goods_name");
        String goods_desc = intent.getStringExtra("goods_desc");
        String server = intent.getStringExtra("server");
        String h5Url = intent.getStringExtra("h5_url");
        mOrderSn = intent.getStringExtra("order_sn");

        LogUtils.i("payActivity mOrderSn = " + mOrderSn);
        //CNY 人民币
        PayWebRequest payWebRequest = new PayWebRequest(this, game_role_id, game_role_name, game_role_level, cp_trade_sn, money, "CNY", goods_id,
                goods_name, goods_desc, server, extinfo);
        // A non-empty h5_url replaces the built URL outright; otherwise the signed query is joined
        // to the request's own URL with an ampersand.
        if (!TextUtils.isEmpty(h5Url)) {
            payWebRequest.setUrl(h5Url);
        } else {
            payWebRequest.setUrl(payWebRequest.getUrl() + "&" + payWebRequest.buildSignedQuery());
        }

        WebViewFragment wvFragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(WebViewFragment.KEY_URL, payWebRequest.getUrl());
        // The title bar colour comes from a colour resource looked up by name, so that resource
        // must exist in the host app.
        args.putInt(WebViewFragment.KEY_TITLE_BG_COLOR, getResources().getColor(ResourceUtils.getColorId(this, "com_dorvolin_color_pay_title")));
        args.putInt(WebViewFragment.KEY_TITLE_TEXT_COLOR, Color.WHITE);// 白色
        args.putString(WebViewFragment.KEY_JS_INTERACTION, "Android"); //js注入对象名
        wvFragment.setArguments(args);

        addFragment(wvFragment, "webview_tag", false);
    }

    /**
     * Looks up a view by its resource name through ResourceUtils.
     */
    public View findView(String name) {
        return findViewById(ResourceUtils.getViewId(this, name));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so each visit is timed.
        TalkingDataAnalytics.onPageStart(this, "H5支付");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TalkingDataAnalytics.onPageEnd(this, "H5支付");
    }

    @Override
    protected void onDestroy() {
        // Runs on every destroy, however the page was left, so the SDK callback gets this same
        // result each time.
        if (CallbackHolder.sdkCallback != null){
            CallbackHolder.sdkCallback.onPayResult(new PayResult("", mOrderSn, true));
        }
        super.onDestroy();
    }
}
