package com.miririx.carowner.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * A WebView with a thin progress bar along its top while a page loads. The bar follows the
 * progress that a ProgressWebView.WebChromeClient set on it hears (its subclasses still get
 * onProgressChanged and the other callbacks).
 */
public class ProgressWebView extends WebView {

	private final ProgressBar progressBar;

	public ProgressWebView(Context context) {
		this(context, null);
	}

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
		addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, height, 0, 0));
	}

	/** The bar shows progress (0 to 100) and goes away at 100. */
	void setProgress(int progress) {
		progressBar.setProgress(progress);
		progressBar.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
	}

	public static class WebChromeClient extends android.webkit.WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if (view instanceof ProgressWebView) {
				((ProgressWebView) view).setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	}
}
