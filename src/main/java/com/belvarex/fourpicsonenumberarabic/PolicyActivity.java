/*
 * Screen that shows a web page on a transparent background, with a loading bar and a back image.
 * The page address comes from StringDecoder.decode, and the bar is hidden when the WebViewClient
 * reports the page finished. The back image closes the screen; MyFunction, onResume and onDestroy
 * add nothing to MainClass.
 */
package com.belvarex.fourpicsonenumberarabic;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.belvarex.Beans.TaniosBean;

public class PolicyActivity extends MainClass implements View.OnClickListener {

	private ProgressBar bar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.policy_layout);

		SetupView();
	}

	private void SetupView() {

		bar = (ProgressBar) findViewById(R.id.loading);

		WebView webView = (WebView) findViewById(R.id.webview);
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.loadUrl(StringDecoder.decode(""));
		// A WebViewClient keeps link navigation inside this WebView, and its onPageFinished hides
		// the progress bar.
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, final String url) {
				bar.setVisibility(View.GONE);

			}
		});

		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back: {
			finish();
			break;
		}

		// Clicks on any view other than the back image do nothing.
		default:
			break;
		}
	}

	@Override
	public void MyFunction(TaniosBean bean) {

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
