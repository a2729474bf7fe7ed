/*
 * Presents a fixed-size update prompt whose close icon is hidden, leaving the update and ignore
 * buttons as its actions. Pressing update stores the expected checksum on ApkDownloader, then
 * hands the download URL and a file name derived from it to UpdateHelper. Ignore simply dismisses.
 */
package com.dorvolin.sdk.widget.dialog;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.dorvolin.sdk.utils.ApkDownloader;
import com.dorvolin.sdk.utils.ResourceUtils;
import com.dorvolin.sdk.utils.ScreenUtils;
import com.dorvolin.sdk.utils.UpdateHelper;

public class UpdateDialog extends BaseDialog {


    private ImageView closeButton;

    private Button updateButton;
    private Button ignoreButton;

    private String mUrl;
    private String updateParam;

    public UpdateDialog(Activity activity, String mUrl, String updateParam) {
        super(activity);
        this.mUrl = mUrl;
        this.updateParam = updateParam;
    }

    @Override
    protected void initView() {

        View rootView = LayoutInflater.from(getContext()).inflate(
                ResourceUtils.getLayoutId(getContext(), "com_dorvolin_dialog_update"),
                null
        );

        getWindow().setContentView(rootView);

        // The window is fixed at 300 x 210 dp, with both values converted through
        // ScreenUtils.dp2px.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ScreenUtils.dp2px(getContext(), 300);
        params.height = ScreenUtils.dp2px(getContext(), 210);
        getWindow().setAttributes(params);

        updateButton = (Button) rootView.findViewById(ResourceUtils.getViewId(getContext(), "btn_update"));
        ignoreButton = (Button) rootView.findViewById(ResourceUtils.getViewId(getContext(), "btn_ignore"));
        closeButton = (ImageView) rootView.findViewById(ResourceUtils.getViewId(getContext(), "iv_back"));
        // The layout's back icon is hidden, so the prompt is answered through its two buttons.
        closeButton.setVisibility(View.GONE);
    }

    @Override
    protected void bindListeners() {

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // updateParam 是 APK 的 MD5，供下载完成后校验；文件名取自下载地址
                    ApkDownloader.apkMd5 = updateParam;
                    UpdateHelper.downloadApk(mActivity, mUrl, Uri.parse(mUrl).getLastPathSegment());
                } catch (Exception e) {
                    e.printStackTrace();
                    dismiss();
                }
            }
        });

        ignoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
