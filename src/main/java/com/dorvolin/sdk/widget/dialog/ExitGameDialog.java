/*
 * Exit prompt over a dimmed background with four actions: gift, recommended games, continue and
 * exit. The gift and recommend actions open UserCenterActivity with a web URL in the
 * WebViewFragment.KEY_URL extra and leave the dialog open. Gift first requires a stored token.
 * Continue only dismisses. Exit stops AntiAddictionService, launches the home screen and kills the
 * process 300 ms later.
 */
package com.dorvolin.sdk.widget.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvolin.sdk.module.common.fragment.WebViewFragment;
import com.dorvolin.sdk.module.usercenter.UserCenterActivity;
import com.dorvolin.sdk.net.request.H5IndexRequest;
import com.dorvolin.sdk.services.AntiAddictionService;
import com.dorvolin.sdk.utils.H5UrlBuilder;
import com.dorvolin.sdk.utils.PreferenceStore;
import com.dorvolin.sdk.utils.ResourceUtils;
import com.dorvolin.sdk.utils.ScreenUtils;
import com.dorvolin.sdk.utils.ToastUtils;

public class ExitGameDialog extends BaseDialog {

	private TextView giftText;
	private RelativeLayout recommendLayout;
	private Button continueButton;
	private Button exitButton;

	public ExitGameDialog(Activity activity) {
		// The style is resolved by resource name rather than passed in by the caller.
		super(activity, ResourceUtils.getStyleId(activity, "com_dorvolin_dim_enable_dialog_style"));
	}

	@Override
	protected void initView() {

		View v = LayoutInflater.from(mActivity).inflate(ResourceUtils.getLayoutId(mActivity, "com_dorvolin_dialog_exit_game"), null);
		getWindow().setContentView(v);

		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = ScreenUtils.dp2px(mActivity, 340);
		params.height = ScreenUtils.dp2px(mActivity, 240);
		getWindow().setAttributes(params);
		// Darkens the content behind the dialog to half, when the window's dim flag is on.
		getWindow().setDimAmount(0.5f);

		giftText = (TextView) v.findViewById(ResourceUtils.getViewId(mActivity, "tv_gift"));
		recommendLayout = (RelativeLayout) v.findViewById(ResourceUtils.getViewId(mActivity, "rl_recommand"));
		continueButton = (Button) v.findViewById(ResourceUtils.getViewId(mActivity, "btn_continue"));
		exitButton = (Button) v.findViewById(ResourceUtils.getViewId(mActivity, "btn_exit"));
	}

	@Override
	protected void bindListeners() {
		giftText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// A null or empty token means no login, so the user gets a toast and the dialog
				// closes without opening anything.
				String token = PreferenceStore.getToken(mActivity);
				if (!TextUtils.isEmpty(token)) {
					// 跳转礼包
					Intent intent = new Intent(mActivity, UserCenterActivity.class);

					H5IndexRequest request = new H5IndexRequest(mActivity);
					// Built as the request URL, "?", the signed query, then "&index=gift" appended
					// after signing.
					String url = request.getUrl() + "?" + request.buildSignedQuery() + "&index=gift";

					intent.putExtra(WebViewFragment.KEY_URL, url);
					mActivity.startActivity(intent);

				} else {
					ToastUtils.show(mActivity,"请先登录游戏！");
					dismiss();
				}
			}
		});

		recommendLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(mActivity, UserCenterActivity.class);
				// The URL comes from H5UrlBuilder with no login check, unlike the gift action.
				String url = H5UrlBuilder.getInstance().getExitShowGameUrl(mActivity);
				 intent.putExtra(WebViewFragment.KEY_URL, url);
				 mActivity.startActivity(intent);
			}
		});

		continueButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		exitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(mActivity, AntiAddictionService.class);
				// Stops the anti-addiction service before leaving the app.
				mActivity.stopService(intent);

				Intent home = new Intent(Intent.ACTION_MAIN);
				home.addCategory(Intent.CATEGORY_HOME);
				home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mActivity.startActivity(home);

				// The kill runs 300 ms later on the main thread, after the home screen launch has
				// already been requested.
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

					@Override
					public void run() {

						android.os.Process.killProcess(android.os.Process.myPid());
					}
				}, 300);
			}
		});
	}
}
