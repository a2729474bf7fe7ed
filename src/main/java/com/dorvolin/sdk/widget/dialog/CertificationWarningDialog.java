/*
 * Warns about missing real-name verification and offers to certify, exit or switch account.
 * rechargeMode changes the dialog. In recharge mode the exit button is relabelled and closes this
 * dialog and parentDialog. Outside it, exit launches the home screen and kills the process. The
 * switch-account button appears only with more than one stored account outside recharge mode, and
 * the window height (270 or 260 dp) and button margins follow that choice. The certify button only
 * dismisses, leaving whatever lies underneath.
 */
package com.dorvolin.sdk.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvolin.sdk.module.login.activity.PageContainerActivity;
import com.dorvolin.sdk.module.login.fragment.QuickLoginFragment;
import com.dorvolin.sdk.utils.AccountStore;
import com.dorvolin.sdk.utils.ResourceUtils;
import com.dorvolin.sdk.utils.ScreenUtils;
import com.dorvolin.sdk.core.SdkManager;

public class CertificationWarningDialog extends BaseDialog {

	private Button exitButton;
	private Button certificateButton;
	private Button switchAccountButton;
	private String warningMessage;
	private TextView warningText;
	private View contentView;

	// 是否为充值产生的弹窗
	private boolean rechargeMode;
	// 充值模式下点击退出时一并关闭的弹窗
	private Dialog parentDialog;

	/**
	 * An empty message keeps the layout's default text. dialog may be null and is checked before
	 * use.
	 */
	public CertificationWarningDialog(Activity activity, String message, boolean rechargeMode, Dialog dialog) {
		super(activity);
		this.warningMessage = message;
		this.rechargeMode = rechargeMode;
		this.parentDialog = dialog;
	}

	@Override
	protected void initView() {
		contentView = LayoutInflater.from(getContext()).inflate(ResourceUtils.getLayoutId(getContext(), "com_dorvolin_dialog_certificaition_warning"), null);
		getWindow().setContentView(contentView);

		WindowManager.LayoutParams params = getWindow().getAttributes();
		// 横竖屏 适配
		params.width = ScreenUtils.dp2px(getContext(), 320);
		// The width starts at 320 dp and is replaced by the smaller screen side when that side is
		// below 320. For example, a smaller side of 300 gives width 300.
		int min = Math.min(ScreenUtils.getScreenHeight(mActivity), ScreenUtils.getScreenWidth(mActivity));
		if (min < 320) {
			params.width = min;
		}
		// 隐藏底部
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// IMMERSIVE_STICKY exists from API 19. These flags hide the navigation bar and lay
			// content out behind the system bars.
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
		}

		certificateButton = (Button) contentView.findViewById(ResourceUtils.getViewId(getContext(), "btn_certificate"));
		exitButton = (Button) contentView.findViewById(ResourceUtils.getViewId(getContext(), "btn_exit"));
		switchAccountButton = (Button) contentView.findViewById(ResourceUtils.getViewId(getContext(), "btn_switch_account"));
		warningText = (TextView) contentView.findViewById(ResourceUtils.getViewId(getContext(), "tv_waring_msg"));

		if(!TextUtils.isEmpty(warningMessage)){
			warningText.setText(warningMessage);
		}
		// 如果登录多个账号 有切换账号 且非充值产生的弹窗
		if (AccountStore.getAccountList(getContext()).size() > 1 && !rechargeMode) {
			// The third button needs the taller 270 dp window.
			switchAccountButton.setVisibility(View.VISIBLE);
			params.height = ScreenUtils.dp2px(getContext(), 270);
		} else {
			// 获取LinearLayout.LayoutParams params
			LinearLayout.LayoutParams p1 = (LinearLayout.LayoutParams) certificateButton.getLayoutParams();
			// Without the switch button, the remaining two get larger top margins (20 and 18 dp)
			// in a 260 dp window.
			p1.topMargin = ScreenUtils.dp2px(getContext(), 20);  // 设置新的 topMargin
			certificateButton.setLayoutParams(p1);

			LinearLayout.LayoutParams p2 = (LinearLayout.LayoutParams) exitButton.getLayoutParams();
			p2.topMargin = ScreenUtils.dp2px(getContext(), 18);  // 设置新的 topMargin
			exitButton.setLayoutParams(p2);
			switchAccountButton.setVisibility(View.GONE);
			params.height = ScreenUtils.dp2px(getContext(), 260);
		}
		// Applied only after both width and height have been chosen.
		getWindow().setAttributes(params);
		if (rechargeMode) {
			exitButton.setText(ResourceUtils.getStringByName(getContext(), "com_dorvolin_btn_exit_recharge"));
		}

	}

	@Override
	protected void bindListeners() {

		certificateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only closes the warning. In the recharge path the CertificationDialog underneath
				// becomes visible again.
				dismiss();
			}
		});

		exitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 游戏充值界面的弹窗
				if (rechargeMode) {
					// 关闭上层弹窗
					if (parentDialog != null) {
						parentDialog.dismiss();
					}
					dismiss();
				} else {

					// Sends the user to the home screen and then kills this process immediately.
					Intent home = new Intent(Intent.ACTION_MAIN);
					home.addCategory(Intent.CATEGORY_HOME);
					home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mActivity.startActivity(home);
					android.os.Process.killProcess(android.os.Process.myPid());

				}
			}
		});

		switchAccountButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hosted by a PageContainerActivity, the back stack is queued for clearing and a
				// QuickLoginFragment replaces the current page under "quick_login_tag". Any other
				// host is finished and logged out.
				PageContainerActivity activity = null;
				if (mActivity instanceof PageContainerActivity) {

					activity = (PageContainerActivity) mActivity;
					FragmentManager fm = activity.getSupportFragmentManager();
					int count = fm.getBackStackEntryCount();
					for (int i = 0;i<count;i++){
						fm.popBackStack();
					}
				}
				dismiss();
				if (activity != null) {
					activity.replaceFragment(new QuickLoginFragment(), "quick_login_tag");
				} else {
					if (mActivity != null) {
						mActivity.finish();
					}
					SdkManager.getInstance().logout(mActivity);
				}
			}
		});
	}
}
