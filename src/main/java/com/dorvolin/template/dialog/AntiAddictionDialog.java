/*
 * Shows an anti-addiction notice for the user identified by unionUid. The played time and limit
 * are read from PreferenceStore once, in the constructor, so later changes to the stored values do
 * not affect a dialog that already exists. initView chooses the message from those two numbers and
 * the remindOnly flag. show first clears the fragment back stack when the host is a
 * PageContainerActivity. The confirm button either just closes the dialog or closes it and logs
 * out through SSWLSdkApi.
 */
package com.dorvolin.template.dialog;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorvolin.sdk.module.login.activity.PageContainerActivity;
import com.dorvolin.sdk.utils.PreferenceStore;
import com.dorvolin.sdk.utils.ResourceUtils;
import com.dorvolin.sdk.utils.ScreenUtils;
import com.dorvolin.sdk.widget.dialog.BaseDialog;
import com.dorvolin.template.SSWLSdkApi;

/**
 * 防沉迷弹窗
 */
public class AntiAddictionDialog extends BaseDialog {

    private int totalPlayTime;
    private int totalLimitTime;
    /**
     * graceTime is used only by the confirm handler. A value of zero or less forces logout even
     * when play time is still under the limit.
     */
    private float graceTime;
    /**
     * When remindOnly is true, the fixed remind1 text is shown whatever the times are, with a
     * larger font and extra line spacing.
     */
    private boolean remindOnly;

    public AntiAddictionDialog(Activity context, String unionUid,
                               boolean remindOnly, float graceTime) {
        super(context);
        totalPlayTime = PreferenceStore.getPlayDuration(getContext(), unionUid);
        totalLimitTime = PreferenceStore.getTotalLimitPlayDuration(getContext(), unionUid);
        this.graceTime = graceTime;
        this.remindOnly = remindOnly;
    }

    @Override
    protected void initView() {
        Log.i("playTime", "AntiAddictionDialog show... ," +
                "mTotalPlayTime = " + totalPlayTime
                + " , mTotalLimitTime = " + totalLimitTime);
        View root = LayoutInflater.from(getContext()).inflate(
                ResourceUtils.getLayoutId(getContext(), "com_dorvolin_dialog_anti_addiction"), null);
        getWindow().setContentView(root);
        TextView tvRemind = (TextView) root.findViewById(ResourceUtils.getViewId(getContext(), "tv_remind"));

        String remindInfo = "";
        // Four outcomes are possible. Under the limit, pre_remind is formatted with play time and
        // remaining time, so 60 played of 90 gives the arguments (60, 30). At or over the limit,
        // remind is formatted with play time only. In both cases, remindOnly overrides this with
        // remind1.
        if (totalPlayTime < totalLimitTime) {
            if (remindOnly) {
                remindInfo = ResourceUtils.getStringByName(getContext(), "com_dorvolin_anti_addiction_remind1");
                tvRemind.setTextSize(17);
                tvRemind.setLineSpacing(ScreenUtils.dp2px(getContext(), 5), 1.0f);
            } else {
                remindInfo = String.format(ResourceUtils.getStringByName(getContext(), "com_dorvolin_anti_addiction_pre_remind"), totalPlayTime, totalLimitTime - totalPlayTime);
            }
        } else {
            if (remindOnly) {
                remindInfo = ResourceUtils.getStringByName(getContext(), "com_dorvolin_anti_addiction_remind1");
                tvRemind.setTextSize(17);
                tvRemind.setLineSpacing(ScreenUtils.dp2px(getContext(), 5), 1.0f);
            } else {
                remindInfo = String.format(ResourceUtils.getStringByName(getContext(), "com_dorvolin_anti_addiction_remind"), totalPlayTime);
            }
        }
        tvRemind.setText(remindInfo);

        // The window is fixed at 300dp wide, converted to pixels for the current screen, and its
        // height follows the content.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = ScreenUtils.dp2px(getContext(), 300);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(attributes);
        // With cancelling turned off, the back key cannot close the dialog, so it is closed
        // through the confirm button.
        setCancelable(false);
    }

    @Override
    public void show() {
        // The instanceof test already rejects null, and the cast assumes that
        // PageContainerActivity is a FragmentActivity.
        if (mActivity != null && mActivity instanceof PageContainerActivity) {
            FragmentManager fragmentManager = ((FragmentActivity) mActivity).getSupportFragmentManager();
            // The count is read once because popBackStack is asynchronous and pops one entry per
            // call. Looping count times queues a pop for every entry present at this moment.
            int count = fragmentManager.getBackStackEntryCount();
            // Pop all fragments
            for (int i = 0; i < count; i++) {
                fragmentManager.popBackStack();
            }
        }
        super.show();
    }

    @Override
    protected void bindListeners() {
        findViewById(ResourceUtils.getViewId(getContext(), "btn_confirm_exit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout happens when the limit is reached or no grace time remains. For example,
                // with 60 played of 90, a grace of 0 logs out, while a grace of 5 only closes the
                // dialog.
                if (totalPlayTime >= totalLimitTime || graceTime <= 0) {
                    //游戏时长已经达到限制时长，退出登录
                    Log.i("playTime", "到了限制时长");
                    dismiss();
                    // The dialog is dismissed before logout is called, so it is no longer showing
                    // when logout runs.
                    SSWLSdkApi.getInstance().logout(mActivity);
                } else {
                    Log.i("playTime", "没到限制时长");
                    //游戏时长未达到限制时长
                    dismiss();
                }
            }
        });
    }
}
