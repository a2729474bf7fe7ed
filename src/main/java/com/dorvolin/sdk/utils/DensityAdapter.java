/*
 * Rescales display density so that layouts sized in dp match a design template across screens.
 * initDensity, run once from the Application, computes a target density from the template width
 * and density, overwrites the application's DisplayMetrics, and registers a callback that tracks
 * font-scale changes. applyDensity then copies the same three values onto each Activity's metrics
 * and throws if initDensity has not run yet. Both methods share the target values through static
 * fields.
 */
package com.dorvolin.sdk.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.Log;

import lombok.SneakyThrows;

/**
 * 屏幕密度适配工具类
 */
public class DensityAdapter {
    //系统的scaledDensity
    public static float currentScaledDensity;

    /**
     * Stay 0 until initDensity runs; applyDensity relies on that zero to detect missing
     * initialisation.
     */
    private static float targetDensity;
    private static int targetDensityDpi;
    private static float targetScaledDensity;

    /**
     * 初始化参数，在您的Application中的onCreate()方法中调用此方法
     * <p>
     * 竖屏时以屏幕宽度、横屏时以屏幕高度为基准，按templateWidth和templateDensity计算targetDensity
     */
    public static void initDensity(Application application, int templateWidth, int templateHeight, float templateDensity) {
        Log.w("sswl", "--> templateWidth = " + templateWidth + " ,templateHeight = " + templateHeight + " ,templateDensity =" + templateDensity);
        // 拿到app的DisplayMetrics
        DisplayMetrics appDisplayMetrics = application.getResources().getDisplayMetrics();
        // Captured before the metrics are overwritten below, so targetScaledDensity keeps the
        // user's original font-scale ratio.
        final float systemDensity = appDisplayMetrics.density;

        // 监听字体改变
        currentScaledDensity = appDisplayMetrics.scaledDensity;
        application.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                if (newConfig != null && newConfig.fontScale > 0) {
                    // Only currentScaledDensity is refreshed here; the target values computed
                    // earlier are left as they are.
                    currentScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
                }
            }

            @Override
            public void onLowMemory() {

            }
        });

        Log.w("sswl", "--> appDisplayMetrics.widthPixels = " + appDisplayMetrics.widthPixels + " ,appDisplayMetrics.heightPixels = " + appDisplayMetrics.heightPixels);
        Log.w("sswl", "--> appDisplayMetrics.density = " + appDisplayMetrics.density + " ,appDisplayMetrics.densityDpi = " + appDisplayMetrics.densityDpi + " ,appDisplayMetrics.scaledDensity = " + appDisplayMetrics.scaledDensity);
        // 计算目标值density
        if (appDisplayMetrics.widthPixels < appDisplayMetrics.heightPixels) {
            // Portrait divides the width and landscape divides the height, so the shorter side is
            // always scaled against templateWidth; templateHeight is only logged. With
            // templateDensity 1.0, templateWidth 360 and a 1080-pixel short side, the target is
            // 3.0.
            targetDensity = templateDensity * appDisplayMetrics.widthPixels / templateWidth;
        } else {
            targetDensity = templateDensity * appDisplayMetrics.heightPixels / templateWidth;
        }

        // DENSITY_DEFAULT is 160, so a target of 3.0 gives 480 dpi; the cast truncates any
        // fraction.
        targetDensityDpi = (int) (DisplayMetrics.DENSITY_DEFAULT * targetDensity);

        // Keeps the font scale: system density 2.75 with scaledDensity 3.025 (font scale 1.1) and
        // target 3.0 gives 3.0 × 3.025 / 2.75 = 3.3.
        targetScaledDensity = targetDensity * currentScaledDensity / systemDensity;

        appDisplayMetrics.density = targetDensity;
        appDisplayMetrics.densityDpi = targetDensityDpi;
        appDisplayMetrics.scaledDensity = targetScaledDensity;

        Log.w("sswl", "--> targetDensity = " + targetDensity + " ,targetDensityDip = " + targetDensityDpi + " targetScaledDensity =" + targetScaledDensity);
    }

    /**
     * 调整Activity的Density，须在Application中调用了 initDensity()方法后调用此方法，否则抛出异常
     */
    @SneakyThrows
    public static void applyDensity(Activity activity) {
        if (targetDensity <= 0) {
            // @SneakyThrows lets this checked Exception escape without a throws clause.
            throw new Exception("please invoke McSdk.initApplication() in your Application onCreate()");
        }

        DisplayMetrics activityDisplayMetrics = activity.getResources().getDisplayMetrics();
        // 修改activity中的参数
        activityDisplayMetrics.scaledDensity = targetScaledDensity;
        activityDisplayMetrics.density = targetDensity;
        activityDisplayMetrics.densityDpi = targetDensityDpi;

        Log.w("sswl", "--> activityDisplayMetrics.density = " + activityDisplayMetrics.density + " ,activityDisplayMetrics.densityDpi = " + activityDisplayMetrics.densityDpi + " activityDisplayMetrics.scaledDensity =" + activityDisplayMetrics.scaledDensity);
    }


}
