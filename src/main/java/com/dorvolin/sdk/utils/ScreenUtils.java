/*
 * Pixel-level screen helpers for an activity: display width and height, dp and sp conversions from
 * the resource display metrics, the status bar height, screenshots of the window's decor view, and
 * window transparency. The screenshot methods use the size getters to clamp their crop to the
 * smaller of the display size and the captured bitmap. getScreenHeight also logs cutout insets and
 * comparison heights on every call without changing its result.
 */
package com.dorvolin.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

public class ScreenUtils {
    private ScreenUtils() {
        /* cannot be instantiated */
    }

    /**
     * 获取屏幕宽度(PX)
     */
    public static int getScreenWidth(Activity activity) {
        // From API 17, getRealMetrics measures the whole physical display including system bars.
        // Older releases fall back to the resource metrics, which can leave out system decoration.
        DisplayMetrics metric = new DisplayMetrics();
        int width;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(metric);
            width = metric.widthPixels;  // 屏幕宽度（像素）
        } else {
            // 旧设备方法
            width = getDisplayMetrics(activity).widthPixels;
        }

        return width;
    }

    /**
     * 获取屏幕高度(PX)
     */
    public static int getScreenHeight(Activity activity) {
        DisplayMetrics metric = new DisplayMetrics();
        int height;

        // Same split as getScreenWidth. On Android P and later the cutout is only logged; its
        // insets are not subtracted from the height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(metric);

            height = metric.heightPixels;  // 屏幕高度（像素）

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // getRootWindowInsets returns null until the decor view is attached, so a call
                // made too early logs no cutout.
                WindowInsets windowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
                if (windowInsets != null) {
                    DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                    if (displayCutout != null) {
                        Log.d("hao", "**controlView**boundRectListSize = " + displayCutout.getBoundingRects().size());
                        Log.d("hao", "**controlView**getInsetBottom: " + displayCutout.getSafeInsetBottom());
                        Log.d("hao", "**controlView**getInsetLeft: " + displayCutout.getSafeInsetLeft());
                        Log.d("hao", "**controlView**getInsetRight: " + displayCutout.getSafeInsetRight());
                        Log.d("hao", "**controlView**getInsetTop: " + displayCutout.getSafeInsetTop());
                    }
                }
            }

        } else {
            // 旧设备方法
            height = getDisplayMetrics(activity).heightPixels;
        }
        // These logs run on every call and compute the status bar height and the legacy height a
        // second time.
        Log.e("hao", "状态栏的高度：" + getStatusBarHeight(activity.getApplicationContext()));
        Log.e("hao", "传统方法screenHeight:" + getDisplayMetrics(activity).heightPixels);
        Log.e("hao", "api17以上的方法screenHeight:" + height);

        return height;
    }

    /**
     * 获取手机密度
     */
    public static float getDensity(Context context) {
        return getDisplayMetrics(context).density;
    }

    /**
     * 获取手机显示密度
     */
    public static float getScaledDensity(Context context) {
        return getDisplayMetrics(context).scaledDensity;
    }

    /**
     * dp转换为px
     */
    public static int dp2px(Context context, int dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 is 27.5 + 0.5, giving 28 px. Negative input is truncated toward zero
        // instead.
        return (int) (dp * getDensity(context) + 0.5f);
    }

    /**
     * px转换为dp
     */
    public static int px2dp(Context context, int px) {
        // For example, 100 px at density 2.75 is 36.36 + 0.5, giving 36 dp.
        return (int) (px / getDensity(context) + 0.5f);
    }

    /**
     * sp转换为px
     */
    public static int sp2px(Context context, int sp) {
        // Uses scaledDensity, which includes the user's font scale, so text sizes follow that
        // setting.
        return (int) ((sp * getScaledDensity(context)) + 0.5f);
    }

    /**
     * px转换为sp
     */
    public static int px2sp(Context context, int px) {
        return (int) (px / getScaledDensity(context) + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        // Stays -1 when any reflective step fails.
        int statusBarHeight = -1;
        try {
            // Reads the status_bar_height id from the platform's internal dimen class by
            // reflection, then resolves that id to pixels through the app's resources.
            Class<?> aClass = Class.forName("com.android.internal.R$dimen");
            Object o = aClass.newInstance();
            int height = Integer.parseInt(aClass.getField("status_bar_height").get(o).toString());

            statusBarHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return statusBarHeight;
    }

    public static Bitmap getScreenshot(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // The drawing cache must be enabled and built before getDrawingCache returns the rendered
        // window. It can be null if the view has not been drawn, and getWidth below would then
        // throw.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();

        Bitmap bitmap = view.getDrawingCache();
        // The real display can be larger than the decor view, as with a navigation bar.
        int width = Math.min(getScreenWidth(activity), bitmap.getWidth());
        int height = Math.min(getScreenHeight(activity), bitmap.getHeight());

        // 全屏
        Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, width, height);

        view.destroyDrawingCache();

        return bmp;
    }

    public static Bitmap getScreenshotWithoutStatusBar(Activity activity) {
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();

        Bitmap bitmap = view.getDrawingCache();
        Rect frame = new Rect();

        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible display frame is taken as the status bar height, and the crop
        // starts just below it. For example, a 1080 x 2340 capture with a top of 80 yields a 1080
        // x 2260 bitmap starting at row 80.
        int statusBarHeight = frame.top;
        int width = Math.min(getScreenWidth(activity), bitmap.getWidth());
        int height = Math.min(getScreenHeight(activity), bitmap.getHeight());
        // 去掉标题栏
        Bitmap bmp = Bitmap.createBitmap(bitmap, 0, statusBarHeight, width, height - statusBarHeight);
        view.destroyDrawingCache();

        return bmp;
    }

    /**
     * 旧设备获取屏幕参数的方法
     *
     * @return DisplayMetrics
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * alpha runs from 0 (transparent) to 1 (opaque); the changed attributes only take effect once
     * they are passed back through setAttributes.
     */
    public static void setWindowAlpha(Activity context, float alpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = alpha;
        context.getWindow().setAttributes(lp);
    }


}
