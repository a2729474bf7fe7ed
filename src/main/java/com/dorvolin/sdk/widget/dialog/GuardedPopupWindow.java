/*
 * PopupWindow whose dismiss is ignored unless setDismissRequested(true) has been called, or the
 * call comes directly from a method named dispatchKeyEvent.
 */
package com.dorvolin.sdk.widget.dialog;

import android.view.View;
import android.widget.PopupWindow;

public class GuardedPopupWindow extends PopupWindow {

	private boolean dismissRequested = false;

	public GuardedPopupWindow(View contentView, int width, int height, boolean focusable) {
		super(contentView, width, height, focusable);
	}

	@Override
	public void dismiss() {
		if (dismissRequested) {
			// 本次 dismiss 是允许的
			dismissInternal();
		} else {
			// 检查当前堆栈的第二层，是否来自 dispatchKeyEvent
			StackTraceElement[] trace = new Exception().getStackTrace();
			// trace[0] is this dismiss and trace[1] its direct caller, so a key handler that calls
			// dismiss itself is let through.
			if (trace.length >= 2 && "dispatchKeyEvent".equals(trace[1].getMethodName())) {
				dismissInternal();
			}
		}
	}

	private void dismissInternal() {
		super.dismiss();
	}

	/**
	 * 设置是否允许 dismiss 被执行
	 */
	public void setDismissRequested(boolean requested) {
		// The flag stays set until changed again. While it is true, every dismiss call closes the
		// popup.
		this.dismissRequested = requested;
	}
}
