package com.miririx.carowner.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.miririx.carowner.widget.ProgressWebView;

import org.pelvotro.ee.app.ActivityBase;

/**
 * Shows the web page of the "url" extra (agreement, rules, bank list) in a ProgressWebView, the
 * page's title above it; back goes back in the page's history, then closes the screen.
 */
public class WebViewActivity extends ActivityBase {

	private ProgressWebView webView;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_agreement_webview);
		title = (TextView) findViewById(R.id.webview_title);
		webView = (ProgressWebView) findViewById(R.id.webView);
		findViewById(R.id.back_img).setOnClickListener(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new ProgressWebView.WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String text) {
				super.onReceivedTitle(view, text);
				title.setText(text);
			}
		});
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.back_img) {
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}
}
