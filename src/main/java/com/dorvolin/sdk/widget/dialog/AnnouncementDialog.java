/*
 * Shows a fixed-size dialog that loads an announcement page into a web view and pages through it
 * with one button. BaseDialog.onCreate calls initView and then bindListeners. initView inflates
 * the layout, sets the first button label from the page count, sizes the window and loads the URL.
 * bindListeners ties the web view's progress to the progress bar and the button to paging. The
 * position is kept in mCurrentPage, which each click increments and compares with mPageCount. The
 * page is turned by calling a nextPage function inside the loaded page through a javascript: URL.
 */
package com.dorvolin.sdk.widget.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.webkit.WebView;

import com.dorvolin.sdk.callback2.X5WebViewListener;
import com.dorvolin.sdk.utils.ResourceUtils;
import com.dorvolin.sdk.utils.ScreenUtils;
import com.dorvolin.sdk.widget.x5.MyWebView;

public class AnnouncementDialog extends BaseDialog {

	private Button mKnowButton;
	private ProgressBar mProgressBar;
	
	/**
	 * 记录当前公告webview页面
	 */
	private int mCurrentPage = 0;
	/**
	 * 公告总共多少页
	 */
	private int mPageCount;
	/**
	 * 公告url
	 */
	private String mUrl;
	/**
	 * 公告WebView
	 */
	private MyWebView mWebView;

	/**
	 * pageCount sets the button's first label and how many clicks pass before the dialog closes.
	 */
	public AnnouncementDialog(Activity activity, String url, int pageCount) {
		super(activity);
		this.mUrl = url;
		this.mPageCount = pageCount;
	}

	@Override
	protected void initView() {
		View v = LayoutInflater.from(getContext()).inflate(
				ResourceUtils.getLayoutId(getContext(),
						"com_dorvolin_dialog_announcement_webview"), null);

		mProgressBar = (ProgressBar) v.findViewById(ResourceUtils.getViewId(
				getContext(), "pb"));
		mWebView = (MyWebView) v.findViewById(ResourceUtils.getViewId(
				getContext(), "wv"));
		mWebView.disableAppCache();
		mKnowButton = (Button) v.findViewById(ResourceUtils.getViewId(
				getContext(), "btn_know"));
		// With more than one page the button starts as "next". Otherwise it shows the "know" text
		// at once, and the first click dismisses.
		if (mPageCount > 1) {
			mKnowButton.setText(ResourceUtils.getStringByName(getContext(),
					"com_dorvolin_btn_next"));
		} else {
			mKnowButton.setText(ResourceUtils.getStringByName(getContext(),
					"com_dorvolin_btn_know"));
		}
		
		// The window attributes are read and written back only after the content view is set,
		// giving a fixed 300 x 330 dp window.
		getWindow().setContentView(v);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = ScreenUtils.dp2px(getContext(), 300);
		params.height = ScreenUtils.dp2px(getContext(), 330);
		getWindow().setAttributes(params);

		// A null or empty URL skips loading. The button still pages and dismisses, but its
		// nextPage calls then run against a blank web view.
		if (!TextUtils.isEmpty(mUrl)) {
			mWebView.loadUrl(mUrl);
		}
	}

	@Override
	protected void bindListeners() {
		mWebView.setCallback(new X5WebViewListener() {
			
			@Override
			public void onReceivedTitle(WebView view, String title) {
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode, String description,
					String failingUrl) {
				
			}
			
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar is shown when a page starts, filled with each reported progress value,
				// and hidden when the page finishes.
				mProgressBar.setProgress(newProgress);
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				mProgressBar.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				mProgressBar.setVisibility(View.GONE);
			}
		});

		mKnowButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCurrentPage++;
				// With mPageCount 3, the first click makes mCurrentPage 1 and calls nextPage('1'),
				// the second makes it 2, calls nextPage('2') and switches the label to the "know"
				// text, and the third dismisses. With mPageCount 1 or less, the first click dismisses.
				if (mCurrentPage == mPageCount - 1) {
					// The page index is passed as a quoted string, so the page's nextPage receives
					// '2' rather than the number 2.
					mWebView.loadUrl("javascript:nextPage('" + mCurrentPage + "')");
					mKnowButton.setText(ResourceUtils.getStringByName(
							getContext(), "com_dorvolin_btn_know"));
				} else if (mCurrentPage < mPageCount - 1) {
					mWebView.loadUrl("javascript:nextPage('" + mCurrentPage
							+ "" + "')");
				} else {
					dismiss();
				}
			}
		});
	}

}
