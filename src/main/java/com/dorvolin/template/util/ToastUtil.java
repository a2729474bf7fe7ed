/*
 * Shows long toasts for text or string resource ids, skipping empty input and printing exceptions
 * instead of throwing them.
 */
package com.dorvolin.template.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtil {
	public static void showToast(Context context, CharSequence msg) {
		try {
			if (TextUtils.isEmpty(msg))
				return;
			// Any context shows the toast (a receiver's context too); a null context is skipped.
			if (context != null) {
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows nothing for ids of 0 or below or for non-Activity contexts; an id with no string
	 * resource is caught and printed.
	 */
	public static void showToastById(Context context, int strId) {
		try {
			if (strId <= 0)
				return;
			if (context != null && context instanceof Activity) {
				Toast.makeText(context, strId, Toast.LENGTH_LONG).show();
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}

	}
}
