/*
 * Shows a play-time notice that cannot be cancelled. Its text depends on whether the stored play
 * duration has reached the stored limit, and on reminderMode. The constructor reads both durations
 * for the given mobile from PreferenceStore once, so later changes in storage are not reflected.
 * show clears the fragment back stack of a hosting PageContainerActivity before the dialog
 * appears. The confirm button always dismisses and finishes that activity, and it also logs out
 * when the limit is reached or remainingTime is zero or less.
 */
package com.dorvolin.sdk.widget.dialog;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorvolin.sdk.core.SdkManager;
import com.dorvolin.sdk.module.login.activity.PageContainerActivity;
import com.dorvolin.sdk.utils.PreferenceStore;
import com.dorvolin.sdk.utils.ResourceUtils;
import com.dorvolin.sdk.utils.ScreenUtils;

public class AntiAddictionDialog extends BaseDialog {
	
	/**
	 * 用户单次已游戏总时长
	 */
	private int totalPlayTime;
	/**
	 * 总限制时长
	 */
	private int totalLimitTime;
	
	private float remainingTime;
	
	/**
	 * 是否弹防沉迷的提示弹窗。
	 */
	private boolean reminderMode;
	 
	/**
	 * remainingTime is used only by the confirm button's logout decision, and reminderMode only
	 * chooses the text.
	 */
	public AntiAddictionDialog(Activity activity, String mobile, boolean reminderMode, float remainingTime) {
		super(activity);
		totalPlayTime = PreferenceStore.getPlayDuration(getContext(),mobile);
		totalLimitTime = PreferenceStore.getTotalLimitPlayDuration(getContext(),mobile);
		this.remainingTime=remainingTime;
		this.reminderMode=reminderMode;
	}

	@Override
	protected void initView() {
		Log.i("playTime","AntiAddictionDialog show... ,mTotalPlayTime = " + totalPlayTime + " , mTotalLimitTime = " + totalLimitTime);
		View v = LayoutInflater.from(getContext()).inflate(ResourceUtils.getLayoutId(getContext(), "com_dorvolin_dialog_anti_addiction"), null);
		getWindow().setContentView(v);

		TextView remind = (TextView) v.findViewById(ResourceUtils.getViewId(getContext(), "tv_remind"));
		String remindText = "";
		
		// For example, with 30 played and a limit of 60 outside reminder mode, the pre-remind text
		// is formatted with 30 played and 30 left. In reminder mode both branches show the same
		// remind1 text at 17sp with 5dp extra line spacing.
		if(totalPlayTime < totalLimitTime){
			// 未到限制时长
			if(! reminderMode){// 提前提示已玩时长与剩余时长
				remindText = String.format(ResourceUtils.getStringByName(getContext(), "com_dorvolin_anti_addiction_pre_remind"), totalPlayTime, totalLimitTime - totalPlayTime);
			}else{// 防沉迷的提示弹窗
				remindText = ResourceUtils.getStringByName(getContext(), "com_dorvolin_anti_addiction_remind1");
				remind.setTextSize(17);
				remind.setLineSpacing(ScreenUtils.dp2px(getContext(), 5), 1.0f);
			}
		}
		else{//到了限制时长
			if(! reminderMode){
				// Once the limit is reached, only the played time is formatted into the text.
				remindText = String.format(ResourceUtils.getStringByName(getContext(), "com_dorvolin_anti_addiction_remind"), totalPlayTime);
			}else{// 防沉迷的提示弹窗
				remindText = ResourceUtils.getStringByName(getContext(), "com_dorvolin_anti_addiction_remind1");
				remind.setTextSize(17);
				remind.setLineSpacing(ScreenUtils.dp2px(getContext(), 5), 1.0f);
			}
		}
		
		remind.setText(remindText);
		
		
		
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = ScreenUtils.dp2px(getContext(), 300);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(params);

		// Back and outside touches do not close the dialog, so the confirm button is the only way
		// out.
		setCancelable(false);
	}

	public void show() {

		if (mActivity != null && mActivity instanceof PageContainerActivity) {

			FragmentManager fm = ((FragmentActivity)mActivity).getSupportFragmentManager();
			int count = fm.getBackStackEntryCount();
			// popBackStack is asynchronous, so this queues one pop per current entry and leaves
			// the container's stack empty once they run.
			for (int i = 0;i<count;i++){
				fm.popBackStack();
			}
		}
		super.show();
	}

	@Override
	protected void bindListeners() {
		findViewById(ResourceUtils.getViewId(getContext(), "btn_confirm_exit")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Both conditions must hold to skip logout. With totalPlayTime 30, totalLimitTime
				// 60 and remainingTime 0.0, the else branch runs and the user is logged out.
				if (totalPlayTime < totalLimitTime&&!(remainingTime<=0)) {
                //没到限制时长
					Log.i("playTime","没到限制时长");
					dismiss();
					if (mActivity != null && mActivity instanceof PageContainerActivity) {
						mActivity.finish();
					}
				} else {
                 //到了限制时长
                	Log.i("playTime","到了限制时长");
					dismiss();
					if (mActivity != null && mActivity instanceof PageContainerActivity) {
						mActivity.finish();
					}
					// Logout receives mActivity even after it was finished just above as a
					// PageContainerActivity.
					SdkManager.getInstance().logout(mActivity);
				}
			}
		});
	}
}
