/*
 * Builds a zoomable WebView for the stored address, appends it to the flipper and steps forward.
 * showNext moves to the child after the current one, which is the new WebView only when the
 * flipper was showing its last child.
 */
package com.dorterio.utility;

import android.content.Context;
import android.webkit.WebView;
import android.widget.ViewFlipper;

/**
 * 向 Flipper 中加入一个加载指定网址的 WebView 并显示
 */
public class AddWebView {
	private Context context;
	private ViewFlipper viewFlipper;
	private String url;

	public AddWebView(Context context, ViewFlipper viewFlipper, String url) {
		this.context = context;
		this.viewFlipper = viewFlipper;
		this.url = url;
	}

	public void setWebView() {
		WebView webView = new WebView(context);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		// Pinch zoom stays on while the on-screen zoom buttons are hidden.
		webView.getSettings().setDisplayZoomControls(false);
		webView.loadUrl(url);
		viewFlipper.addView(webView);
		viewFlipper.showNext();
	}
}
