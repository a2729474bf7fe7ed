/*
 * Hosts a WebViewFragment for the URL given in the launching Intent, with the fragment's top bar
 * turned off.
 */
package com.dorvolin.sdk.module.usercenter;

import android.os.Bundle;

import com.dorvolin.sdk.base.view.BaseActivity;
import com.dorvolin.sdk.module.common.fragment.WebViewFragment;

public class UserCenterActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WebViewFragment wvFragment = new WebViewFragment();
        Bundle args = new Bundle();
        // The URL is passed through unchanged; if the extra is missing, the fragment gets null.
        String url = getIntent().getStringExtra(WebViewFragment.KEY_URL);
        args.putString(WebViewFragment.KEY_URL, url);
        args.putBoolean(WebViewFragment.KEY_SHOW_TOP, false);
        wvFragment.setArguments(args);
        this.replaceFragment(wvFragment, "webview_tag");
    }
}
