/*
 * Resizes the activity's content to the visible window height while the soft keyboard shows, and
 * back to the full root height when it hides. The check runs on every global layout pass, and work
 * is done only when the visible height changes. Generic layout params are kept, so no cast is
 * needed.
 */
package com.dorvolin.sdk.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class LayoutKeyboardAdjuster {

    private View contentView;

    private int previousVisibleHeight;

    private ViewGroup.LayoutParams contentLayoutParams;

    private Activity activity;

    private boolean usesFrameAsContent = false;

    public static void attach(Activity act) {
        new LayoutKeyboardAdjuster(act);
    }

    private LayoutKeyboardAdjuster(Activity activity) {
        this.activity = activity;
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        // With no child set yet, the content frame itself is resized, and usesFrameAsContent
        // records that case.
        if (contentView == null) {
            contentView = activity.findViewById(android.R.id.content);
            usesFrameAsContent = true;
        }
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                resizeContentHeight();
            }
        });
        contentLayoutParams = contentView.getLayoutParams();
    }

    private void resizeContentHeight() {
        int visibleHeight = computeVisibleHeight();
        if (visibleHeight != previousVisibleHeight) {
            int screenHeight = contentView.getRootView().getHeight();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                Rect frame = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                screenHeight = screenHeight - frame.top;
            }
            int heightDiff = screenHeight - visibleHeight;
            // Here the visible height excludes the status bar on every release. With root 1920 and
            // a frame from 60 to 1920, the 60 px gap is below 480 and height stays 1920. A frame
            // from 60 to 1100 gives 1040, which becomes the height.
            if (heightDiff > screenHeight / 4) {
                // keyboard probably just became visible
                contentLayoutParams.height = screenHeight - heightDiff;
            } else {
                // keyboard probably just became hidden
                contentLayoutParams.height = screenHeight;
            }

            // Setting the params back on the view, then requesting layout, applies the changed
            // height.
            contentView.setLayoutParams(contentLayoutParams);
            contentView.requestLayout();
            previousVisibleHeight = visibleHeight;
        }
    }


    private int computeVisibleHeight() {
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        LogUtils.log("---> toShortString frame = " + r.toShortString());
        return (r.bottom - r.top);
    }
}
