/*
 * Shows a web page in a WebView with JavaScript enabled, taking the address and an optional title
 * from the intent. Back steps through the page history before leaving the screen.
 */
package com.syrovio.auct.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syrovio.auct.R;
import com.syrovio.auct.base.BaseHideRightButtonActivity;

/**
 * 网页浏览 (extras: title, url)
 */
public class BrowserActivity extends BaseHideRightButtonActivity {
	protected WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.browser);
		String title = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(title)) {
			initCenterTextView(title);
		}
		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Loading the link in this view and returning true keeps followed links inside the WebView
		// instead of handing them elsewhere.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		String url = getIntent().getStringExtra("url");
		if (!TextUtils.isEmpty(url)) {
			mWebView.loadUrl(url);
		}
	}

	@Override
	public void onBackPressed() {
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
