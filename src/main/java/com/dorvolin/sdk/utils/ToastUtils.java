/*
 * Static pass-throughs to the template layer's ToastUtil. show and showToast make the same call
 * with text, and showToastById passes an activity and a string resource id.
 */
package com.dorvolin.sdk.utils;

import android.app.Activity;
import android.content.Context;

import com.dorvolin.template.util.ToastUtil;

/**
 * SDK 内部提示，转给模板层的 ToastUtil。
 */
public class ToastUtils {

    public static void show(Context context, String msg) {
        ToastUtil.showToast(context, msg);
    }

    public static void showToast(Context context, String msg) {
        ToastUtil.showToast(context, msg);
    }

    public static void showToastById(Activity activity, int strId) {
        ToastUtil.showToastById(activity, strId);
    }
}
