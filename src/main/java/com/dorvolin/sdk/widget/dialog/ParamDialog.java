/*
 * Shows a fixed-size diagnostic panel listing the device ID, IMEI, channel ID and app ID, with one
 * button per value that copies the displayed text to the clipboard. initView inflates the layout,
 * sizes the window and fills the text views; bindListeners attaches handlers to the views initView
 * looked up, so it depends on initView having run first. The clear button wipes cached SDK data,
 * closes the dialog and its host activity, then notifies the global SDK callback. The back icon
 * only dismisses.
 */
package com.dorvolin.sdk.widget.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvolin.sdk.callback2.CallbackHolder;
import com.dorvolin.sdk.utils.CacheUtils;
import com.dorvolin.sdk.utils.ClipboardUtils;
import com.dorvolin.sdk.utils.DeviceInfo;
import com.dorvolin.sdk.utils.ResourceUtils;
import com.dorvolin.sdk.utils.ScreenUtils;
import com.dorvolin.sdk.utils.SdkConfig;
import com.dorvolin.sdk.utils.ToastUtils;

public class ParamDialog extends BaseDialog {

    /**
     * Each text view is paired with a copy button, and the button copies whatever that text view
     * currently shows.
     */
    private TextView deviceIdText;
    private Button copyDeviceIdButton;

    private TextView imeiText;
    private Button copyImeiButton;

    private TextView channelIdText;
    private Button copyChannelIdButton;

    private TextView appIdText;
    private Button copyAppIdButton;

    private View clearButton;

    private ImageView backButton;

    public ParamDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void initView() {

        View rootView = LayoutInflater.from(getContext()).inflate(
                ResourceUtils.getLayoutId(getContext(), "com_dorvolin_dialog_param"),
                null
        );

        getWindow().setContentView(rootView);

        // The window is fixed at 300 x 260 dp, with both values converted through
        // ScreenUtils.dp2px before being applied.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ScreenUtils.dp2px(getContext(), 300);
        params.height = ScreenUtils.dp2px(getContext(), 260);
        getWindow().setAttributes(params);

        deviceIdText = (TextView) findViewByName(rootView, "tv_deviceid");
        copyDeviceIdButton = (Button) findViewByName(rootView, "btn_copy_deviceid");

        imeiText = (TextView) findViewByName(rootView, "tv_imei");
        copyImeiButton = (Button) findViewByName(rootView, "btn_copy_imei");

        channelIdText = (TextView) findViewByName(rootView, "tv_channel_id");
        copyChannelIdButton = (Button) findViewByName(rootView, "btn_copy_channel_id");

        clearButton = findViewByName(rootView, "btn_clear");
        appIdText = (TextView) findViewByName(rootView, "tv_appid");
        copyAppIdButton = (Button) findViewByName(rootView, "btn_copy_appid");

        backButton = (ImageView) findViewByName(rootView, "iv_back");

        // The values are read once when the view is built and are not refreshed while the dialog
        // stays open.
        deviceIdText.setText(DeviceInfo.getDeviceId(getContext()));
        imeiText.setText(DeviceInfo.getImei(getContext()));
        channelIdText.setText(SdkConfig.getChannelId(getContext()));
        appIdText.setText(SdkConfig.getAppId(getContext()));
    }

    @Override
    protected void bindListeners() {

        copyDeviceIdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming removes surrounding whitespace from the displayed text before it is
                // copied.
                ClipboardUtils.copyToClipboard(mActivity, deviceIdText.getText().toString().trim());
                ToastUtils.show(mActivity, "Device ID已复制到剪贴板");
            }
        });

        copyImeiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardUtils.copyToClipboard(mActivity, imeiText.getText().toString().trim());
                ToastUtils.show(mActivity, "IMEI已复制到剪贴板");
            }
        });

        copyChannelIdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardUtils.copyToClipboard(mActivity, channelIdText.getText().toString().trim());
                ToastUtils.show(mActivity, "channelId已复制到剪贴板");
            }
        });

        copyAppIdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardUtils.copyToClipboard(mActivity, appIdText.getText().toString().trim());
                ToastUtils.show(mActivity, "appId已复制到剪贴板");
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All steps share one try block, so if clearing the data throws, the dialog stays
                // open, the activity is not finished and no callback fires; the exception is only
                // printed.
                try {
                    // Clearing runs against the application context rather than the dialog's
                    // activity context, which is finished right after.
                    CacheUtils.clearAllData(getContext().getApplicationContext());
                    dismiss();
                    if (mActivity != null) {
                        mActivity.finish();
                    }
                    // sdkCallback is a static field that may be unset, so the clear is reported
                    // only when a callback has been registered.
                    if (CallbackHolder.sdkCallback != null) {
                        CallbackHolder.sdkCallback.onDataCleared();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Leaving through the back icon only dismisses the dialog; the data and the activity are
        // untouched.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
