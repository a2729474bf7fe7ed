/*
 * Reacts to the soft keyboard by watching global layout passes on the activity's content view and
 * comparing the visible window height with the root view height. In whole-content mode it sets the
 * first content child's height to the visible height. In target mode it lifts a given view with a
 * negative top margin. The anonymous listener registered in each constructor keeps the instance
 * reachable, which is why attach and attachToView can discard the object they create.
 */
package com.dorvolin.sdk.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * 根据软键盘的显示和隐藏调整内容高度或指定View的位置
 */
public class KeyboardAdjuster {

    private View contentView;

    /**
     * Starts at 0, so the first layout pass always does the calculation.
     */
    private int previousVisibleHeight;

    private FrameLayout.LayoutParams contentLayoutParams;

    private Activity activity;

    private View targetView;

    /**
     * 一开始就是屏幕，默认是整个屏幕内容都会随着键盘的显示和隐藏而调整尺寸
     */
    public static void attach(Activity act) {
        new KeyboardAdjuster(act);
    }

    /**
     * 如果开始设置了非全屏参数，则应该是指定一个具体的View，只让这个View随着键盘移动
     */
    public static void attachToView(Activity act, View target) {
        new KeyboardAdjuster(act, target);
    }

    private KeyboardAdjuster(Activity activity) {
        this.activity = activity;
        // The content frame must already hold a child. That child carries FrameLayout params from
        // its parent, so the cast below holds.
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                resizeContentHeight();
            }
        });
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private KeyboardAdjuster(Activity activity, View shiftView) {
        this.activity = activity;
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                shiftTargetMargin();
            }
        });
        targetView = shiftView;
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        // The target must sit directly in a RelativeLayout, or this cast throws
        // ClassCastException.
        targetLayoutParams = (RelativeLayout.LayoutParams) targetView.getLayoutParams();
    }
    private RelativeLayout.LayoutParams targetLayoutParams;

    private void resizeContentHeight() {
        int visibleHeight = computeVisibleHeight();
        if (visibleHeight != previousVisibleHeight) {
            // Before KitKat the decor frame's top offset is taken off the screen height. This
            // pairs with computeVisibleHeight, which adds that offset back only on KitKat and
            // later.
            int screenHeight = contentView.getRootView().getHeight();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                Rect frame = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                screenHeight = screenHeight - frame.top;
            }
            int heightDiff = screenHeight - visibleHeight;

            // A loss of more than a quarter of the screen counts as the keyboard. With a 1920 px
            // screen and 1100 px visible, 820 > 480, so height becomes 1100; with 1900 px visible,
            // the 20 px gap keeps 1920.
            if (heightDiff > screenHeight/4) {
                // keyboard probably just became visible
                contentLayoutParams.height = screenHeight - heightDiff;
            } else {
                // keyboard probably just became hidden
                contentLayoutParams.height = screenHeight;
            }
            // The params were changed in place, so a layout request is needed for the new size to
            // apply.
            contentView.requestLayout();
            previousVisibleHeight = visibleHeight;
        }
    }

    private void shiftTargetMargin() {
        int visibleHeight = computeVisibleHeight();
        if (visibleHeight != previousVisibleHeight) {
            int screenHeight = contentView.getRootView().getHeight();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                Rect frame = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                screenHeight = screenHeight - frame.top;
            }
            int heightDiff = screenHeight - visibleHeight;

            // Same threshold as resizeContentHeight: an 820 px gap gives topMargin -820, lifting
            // the target by that much, and a small gap resets the margin to 0.
            if (heightDiff > screenHeight/4) {
                // keyboard probably just became visible
               targetLayoutParams.topMargin = -heightDiff;
            } else {
                // keyboard probably just became hidden
               targetLayoutParams.topMargin = 0;
            }
            contentView.requestLayout();
            previousVisibleHeight = visibleHeight;
        }
    }


    /**
     * On KitKat and later the decor frame's top offset is added back, so with no keyboard the
     * result equals the root height. For example, a frame from 60 to 1920 gives 1860 + 60 = 1920.
     */
    private int computeVisibleHeight() {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int offset = frame.top;
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return (r.bottom - r.top) + offset;
        } else {
            return (r.bottom - r.top);
        }
    }
}
