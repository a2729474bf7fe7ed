/*
 * Screen helpers built on the resources' DisplayMetrics: size and density lookups, dp/sp/px
 * conversions rounded to the nearest integer, the status bar height read through reflection, and
 * screenshots cropped from the window decor view's drawing cache.
 */
package com.dorvolin.template.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import java.lang.reflect.Field;

public class ScreenUtil {
	
	public static boolean isPortrait(Activity activity){
		// The orientation comes from a boolean resource named "isPortrait", found by name through
		// `ResourceUtil.getBoolId`.
		return activity.getResources().getBoolean(ResourceUtil.getBoolId(activity, "isPortrait"));
	}
	
	/*
	 * 获取屏幕宽度
	 */
	public static int getScreenWidth(Context context) {
		return getDisplayMetrics(context).widthPixels;
	}
	/*
	 * 获取屏幕高度
	 */
	public static int getScreenHeight(Context context) {
		return getDisplayMetrics(context).heightPixels;
	}
	/**
	 * 获取手机屏幕密度,即1dp等于多少px
	 */
	public static float getDensity(Context context) {
		return getDisplayMetrics(context).density;
	}
	public static float getScaledDensity(Context context) {
		return getDisplayMetrics(context).scaledDensity;
	}
	
	/**
	 * @param dp
	 * @return pix
	 */
	public static int dp2px(Context context, int dp) {
		float density = ScreenUtil.getDensity(context);
		// Adding 0.5 before the int cast rounds positive results to the nearest integer: density
		// 2.75 and dp 10 give 27.5 + 0.5, which is 28. Negative values are truncated toward zero
		// instead.
		return (int) (dp * density + 0.5f);
	}
	
	/**
	 * @param pix
	 * @return dp
	 */
	public static int px2dp(Context context, int pix) {
		float density = ScreenUtil.getDensity(context);
		// The reverse rounding: 28 px at density 2.75 is 10.18 + 0.5, which truncates to 10.
		return (int) (pix / density + 0.5f);
	}
	/**
	 * @param sp
	 * @return px
	 */
	public static int sp2px(Context context, int sp) {
		// `scaledDensity` includes the user's font-size setting, so sp results change with that
		// setting while dp results do not.
		float density = ScreenUtil.getScaledDensity(context);
		return (int) (sp * density + 0.5f);
	}
	
	/**
	 * @param px
	 * @return sp
	 */
	public static int px2sp(Context context, int px) {
		float density = ScreenUtil.getScaledDensity(context);
		return (int) (px / density + 0.5f);
	}
	
	/**
	 * 获取顶部状态栏高度
	 * */
	public static int getStatusBarHeight(Context context) {
		// Looks up the internal `status_bar_height` dimension id by reflection and converts it to
		// pixels; returns -1 if any step throws.
		Class<?> c = null;
		Object obj = null;
		Field field = null;
		int x = 0, statusBarHeight = -1;
		try {
			c = Class.forName("com.android.internal.R$dimen");
			obj = c.newInstance();
			field = c.getField("status_bar_height");
			x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusBarHeight;
	}
	
	/**
	 * Crops from the very top of the drawing cache, so the status bar area is included; the crop
	 * size is the full screen width and height.
	 */
	public static Bitmap captureScreen(Activity activity) {
		Bitmap bitmap = null;
		View view = activity.getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap drawingCache = view.getDrawingCache();
		int statusBarHeight = 0;
		int width = getScreenWidth(activity);
		int height = getScreenHeight(activity);
		bitmap = Bitmap.createBitmap(drawingCache, 0, statusBarHeight, width, height);
		view.destroyDrawingCache();
		return bitmap;
	}
	
	public static Bitmap captureScreenNoStatusBar(Activity activity) {
		Bitmap bitmap = null;
		View view = activity.getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap drawingCache = view.getDrawingCache();
		Rect frame = new Rect();
		activity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		// Example: with a screen height of 1920 and `frame.top` of 72, the bitmap keeps rows 72 to
		// 1919, which is 1848 pixels tall.
		int statusBarHeight = frame.top;// 状态栏高度
		int width = ScreenUtil.getScreenWidth(activity);
		int height = ScreenUtil.getScreenHeight(activity);
		bitmap = Bitmap.createBitmap(drawingCache, 0, statusBarHeight, width, height
				- statusBarHeight);
		view.destroyDrawingCache();
		return bitmap;
	}

	public static DisplayMetrics getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}
}
