/*
 * Adds a WebView, built in code, to base_content once the base frame exists, and loads whatever
 * getUrl returns.
 */
package com.telrevo.qltv.common;

import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telrevo.qltv.R;

/**
 * The shared web screen: loads the link it is handed (extra "URL") below the title bar and shows
 * the page's title. The other link screens only name where their link comes from.
 */
public class BaseAdWeb extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		// A plain WebViewClient keeps link taps inside this WebView.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				// The title arrives as a String, so it takes BaseActivity's overload, which also
				// shows the back button.
				setTitle(title);
			}
		});
		((ViewGroup) findViewById(R.id.base_content)).addView(webView);
		// getUrl runs during onCreate, so overrides can read only the intent.
		webView.loadUrl(getUrl());
	}

	protected String getUrl() {
		return getIntent().getStringExtra("URL");
	}
}
