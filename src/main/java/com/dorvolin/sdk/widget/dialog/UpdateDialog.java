package com.dorvolin.sdk.widget.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.dorvolin.sdk.utils.ResourceUtils;
import com.dorvolin.sdk.utils.ScreenUtils;
import com.dorvolin.sdk.utils.UpdateHelper;

public class UpdateDialog extends BaseDialog {


    private ImageView closeButton;

    private Button updateButton;
    private Button ignoreButton;

    private String mUrl;
    private String updateParam;

    private Activity activity;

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

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ScreenUtils.dp2px(getContext(), 300);
        params.height = ScreenUtils.dp2px(getContext(), 210);
        getWindow().setAttributes(params);

        updateButton = (Button) rootView.findViewById(ResourceUtils.getViewId(getContext(), "btn_update"));
        ignoreButton = (Button) rootView.findViewById(ResourceUtils.getViewId(getContext(), "btn_ignore"));
        closeButton = (ImageView) rootView.findViewById(ResourceUtils.getViewId(getContext(), "iv_back"));
        closeButton.setVisibility(View.GONE);
    }

    @Override
    protected void bindListeners() {

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    UpdateHelper.downloadApk(activity, mUrl, updateParam);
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
