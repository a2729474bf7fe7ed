/*
 * Base for the SDK's dialogs: it keeps the owning activity and, in onCreate, runs the subclass
 * hooks initView and then bindListeners once each. Because of that order, listeners can use views
 * looked up in initView. The one-argument constructor uses a translucent theme with no title bar.
 */
package com.dorvolin.sdk.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.dorvolin.sdk.utils.ResourceUtils;

public abstract class BaseDialog extends Dialog {

	protected Activity mActivity;

	public BaseDialog(Activity activity) {
		super(activity, android.R.style.Theme_Translucent_NoTitleBar);
		this.mActivity = activity;
	}

	public BaseDialog(Activity activity, int style) {
		super(activity, style);
		this.mActivity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化布局
		initView();
		// 初始化控件监听
		bindListeners();
	}

	/**
	 * 根据控件的R文件中名称 获取其在布局中的实例
	 */
	public View findViewByName(View view, String name) {
		// Resolves the view id by its resource name through ResourceUtils, using mActivity as the
		// context.
		return view.findViewById(ResourceUtils.getViewId(mActivity, name));
	}

	/**
	 * 初始化布局
	 */
	protected abstract void initView();

	/**
	 * 绑定控件监听器
	 */
	protected abstract void bindListeners();
}
