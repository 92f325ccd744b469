/*
 * Runs a JavaScript string in a WebView: from KitKat on through evaluateJavascript with no result
 * callback, and on older releases by loading a javascript: URL.
 */
package com.longtailvideo.jwplayer.util;

import android.os.Build;
import android.webkit.WebView;

public final class WebViewJsBridge {
	public static void evaluateScript(WebView webView, String script){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webView.evaluateJavascript(script, null);
		} else {
			webView.loadUrl("javascript:" + script);
		}
	}
}
