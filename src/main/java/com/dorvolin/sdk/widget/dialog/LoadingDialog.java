/*
 * Provides a full-screen translucent dialog holding a continuously rotating indicator. The nested
 * Builder inflates the layout, starts the spin animation and returns the dialog without showing
 * it, so callers must show and dismiss it themselves.
 */
package com.dorvolin.sdk.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.dorvolin.sdk.utils.ResourceUtils;

public class LoadingDialog extends Dialog {

    /**
     * Uses a translucent, title-less full-screen platform theme so only the inflated layout is
     * visible over the caller's screen.
     */
    public LoadingDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    public static class Builder {
        private Context context;
        private ImageView loadingCircle;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Resolves the layout, the indicator view and the animation by resource name at run time.
         * Each call creates a new dialog and rebinds loadingCircle to that dialog's indicator,
         * with the animation already set on it before show() is called.
         */
        public LoadingDialog build() {
            LayoutInflater inflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LoadingDialog dialog = new LoadingDialog(context);

            View layout = inflater.inflate(ResourceUtils.getLayoutId(context, "com_dorvolin_dialog_loading"), null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            loadingCircle = (ImageView) layout.findViewById(ResourceUtils.getViewId(context, "com_dorvolin_loading_circle"));
            Animation rotate = AnimationUtils.loadAnimation(context, ResourceUtils.getAnimId(context, "com_dorvolin_loading_anim"));
            // The linear interpolator replaces whatever interpolator the loaded animation had, so
            // the rotation keeps a constant speed.
            rotate.setInterpolator(new LinearInterpolator());
            loadingCircle.clearAnimation();
            loadingCircle.startAnimation(rotate);
            // Touches outside the content do not close the dialog, but the back key does.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(true);
            dialog.setContentView(layout);
            return dialog;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
